/*
 * Lists pickup dates as tappable rows and, when one is tapped, fills a second list with that
 * date's time slots. Each LabelValue holds the date text as its label and a JSON array of slot
 * strings as its text. The adapter shares state with DateTimeFragment through the fragment's
 * static nextButton, timeSlotLayout and timeList views, which must be set before rows bind or are
 * tapped. selectedPosition, held here, decides which date row is drawn highlighted.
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
import com.example.hp.yaantrabuyback.model.LabelValue;

import java.util.ArrayList;

import org.json.JSONArray;

import yaantra.phoneCash.app.R;

public class DateTimeAdapter extends RecyclerView.Adapter<DateTimeAdapter.DateTimeViewHolder> {

    public Context context;
    /**
     * Stays -1 until the first tap. While it is -1, every bind also hides the fragment's time-slot
     * panel.
     */
    private int selectedPosition = -1;
    public ArrayList<LabelValue> dates;

    public DateTimeAdapter(Context context, ArrayList<LabelValue> dates) {
        this.dates = dates;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.dates.size();
    }


    /**
     * Parses the slot JSON, for example ["10 AM","2 PM"], into two LabelValues whose text is the
     * slot and whose label is empty. It then resets Next to disabled and gray, shows the slot
     * panel and installs a DateTimeAdapter2 for the date. A parse failure is only logged, and the
     * panel stays hidden, as the tap handler left it.
     */
    void loadTimeSlots(Context context,String timeJsonString,String date)
    {
        try {

            JSONArray jsonArray=new JSONArray(timeJsonString);
            ArrayList<LabelValue> timeLabes=new ArrayList();
            for (int i=0;i<jsonArray.length();i++)
            {
                String timing=jsonArray.getString(i);
                BuybackUtil.logDebugText("TAG","Time "+timing);
                LabelValue  slot= new LabelValue();
                slot.setLabel("");
                slot.setText(timing);
                timeLabes.add(slot);
            }

            // Next is reset here as well as in the tap handler, so every caller of this method
            // leaves Next disabled.
            DateTimeFragment.nextButton.setEnabled(false);
            DateTimeFragment.nextButton.setBackgroundColor(this.context.getResources().getColor(R.color.gray));
            DateTimeFragment.timeSlotLayout.setVisibility(View.VISIBLE);
            DateTimeFragment.timeList.setAdapter(new DateTimeAdapter2(context,timeLabes,date));

        } catch (Exception e) {

            BuybackUtil.logDebugText("TAG","Exception "+ e.toString());

        }

    }


    @Override
    public void onBindViewHolder(DateTimeViewHolder holder, int position) {
        holder.bind(this.dates.get(position));
    }

    @Override
    public DateTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_list_date_time_layout, parent, false));
    }

    class DateTimeViewHolder extends RecyclerView.ViewHolder {

        TextView dateTimeText;
        RelativeLayout dateTimeLayout;

        DateTimeViewHolder(View itemView) {
            super(itemView);
            this.dateTimeText = itemView.findViewById(R.id.txtDateTime);
            this.dateTimeLayout = itemView.findViewById(R.id.btnDateTime);
        }

        void bind(LabelValue date) {



            // Holders are recycled, so every branch sets both the background and the text color.
            // The -1 branch also hides the slot panel, which is why it is kept apart from the
            // plain else.
            if (selectedPosition == -1) {
                this.dateTimeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_radius_gray));
                this.dateTimeText.setTextColor(context.getResources().getColor(R.color.black_color_text));
                DateTimeFragment.timeSlotLayout.setVisibility(View.GONE);
            } else if (selectedPosition == getAdapterPosition()) {
                this.dateTimeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_round_btn));
                this.dateTimeText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                this.dateTimeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_radius_gray));
                this.dateTimeText.setTextColor(context.getResources().getColor(R.color.black_color_text));
            }


            this.dateTimeText.setText(date.getLabel());
            this.dateTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tapped row is highlighted directly rather than waiting for a rebind.
                    // Next and the slot panel are reset first, so loadTimeSlots is the only step
                    // that shows the panel again for the new date.
                    DateTimeFragment.nextButton.setEnabled(false);
                    DateTimeFragment.nextButton.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    DateTimeFragment.timeSlotLayout.setVisibility(View.GONE);
                    dateTimeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_round_btn));
                    dateTimeText.setTextColor(context.getResources().getColor(R.color.white));
                    // notifyItemChanged gets the old selectedPosition before it is overwritten. The
                    // reads below index dates with the new value, so this order must hold.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();

                    BuybackUtil.logDebugText("TAG", "Date  " + dates.get(selectedPosition).getLabel());
                    BuybackUtil.logDebugText("TAG", "Time " + dates.get(selectedPosition).getText());
                    // The row's text holds the slot JSON and its label holds the date, which is
                    // passed on to DateTimeAdapter2.
                    loadTimeSlots(context, dates.get(selectedPosition).getText(), dates.get(selectedPosition).getLabel());

                }
            });
        }
    }


}
