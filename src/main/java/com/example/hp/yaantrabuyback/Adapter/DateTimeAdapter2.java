/*
 * Lists time slots as selectable pill buttons and tracks one selected slot. A click restyles the
 * tapped row at once and asks the adapter to redraw the previously selected row. It then records
 * the new index and enables the static next button on DateTimeFragment. It also stores the date
 * plus the slot text as the pickup date in the AppSettings singleton. Rebinding uses
 * selectedPosition, so the highlight follows the index after recycling rather than the view.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.fragment.DateTimeFragment;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.LabelValue;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class DateTimeAdapter2 extends RecyclerView.Adapter<DateTimeAdapter2.DateTimeHolder> {

    /**
     * -1 means no slot has been chosen yet, so every row binds unselected and the next button is
     * left untouched.
     */
    private int selectedPosition = -1;
    public Context context;

    /**
     * Each LabelValue's getText() is both the visible label and the slot part of the stored pickup
     * text.
     */
    public ArrayList<LabelValue> dateTimes;

    /**
     * The day shown on this list, used as the first line of the stored pickup date.
     */
    String date = "";

    public DateTimeAdapter2(Context context, ArrayList<LabelValue> dateTimes, String date) {
        this.dateTimes = dateTimes;
        this.context = context;
        this.date = date;
    }

    @Override
    public int getItemCount() {
        return this.dateTimes.size();
    }

    @Override
    public void onBindViewHolder(final DateTimeHolder holder, final int position) {
        LabelValue dayHour = dateTimes.get(position);
        holder.bind(dayHour);
    }


    @Override
    public DateTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cstm_time_layout, parent, false);

        return new DateTimeHolder(itemView);
    }

    class DateTimeHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        RelativeLayout container;

        DateTimeHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.txtDateTime);
            container = (RelativeLayout) itemView.findViewById(R.id.btnDateTime);
        }

        void bind(LabelValue dateTime) {
            // The selected style applies only when a slot has been chosen and it sits at this
            // holder's current adapter position. Every other row gets the gray style, so recycled
            // views lose a stale highlight.
            if (selectedPosition != -1 && selectedPosition == getAdapterPosition()) {
                //selected
                container.setBackground(context.getResources().getDrawable(R.drawable.cstm_round_btn));
                dateText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                //another
                container.setBackground(context.getResources().getDrawable(R.drawable.cstm_radius_gray));
                dateText.setTextColor(context.getResources().getColor(R.color.black_color_text));
            }
            dateText.setText(dateTime.getText());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //selected
                    container.setBackground(context.getResources().getDrawable(R.drawable.cstm_round_btn));
                    dateText.setTextColor(context.getResources().getColor(R.color.white));
                    if (selectedPosition != getAdapterPosition()) {
                        // Redraws the old selection with the value it still holds, so that row
                        // falls back to the gray style on rebind.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = getAdapterPosition();
                        AppSettings mSettings = AppSettings.getInstance2();
                        // The fragment's button is reached statically, so the fragment's button
                        // must exist before a slot is tapped.
                        DateTimeFragment.nextButton.setEnabled(true);
                        DateTimeFragment.nextButton.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        // selectedPosition already holds the new row here. The stored text is the
                        // date and the slot on two lines, e.g. date "Mon 5" and slot "10-11 AM"
                        // give "Mon 5\n10-11 AM".
                        mSettings.setPickupDate(date + "\n" + dateTimes.get(selectedPosition).getText());
                        BuybackUtil.logDebugText("TAG ", "SELECTED DATE " + mSettings.getPickupDate());
                    }
                }
            });
        }

    }

}
