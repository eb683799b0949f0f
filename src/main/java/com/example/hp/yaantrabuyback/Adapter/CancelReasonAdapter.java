/*
 * Lists cancellation reasons as single-choice radio rows and records the one picked.
 * selectedPosition is the one piece of state shared by every row. bind checks a row's radio only
 * when its adapter position equals selectedPosition. A click moves selectedPosition, rebinds the
 * old row so it unchecks, saves the reason text to AppSettings, and shows or hides
 * CancelActivity's static comment views. Those static views must be set before any row is tapped.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.example.hp.yaantrabuyback.activity.userOrder.CancelActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Tag;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonAdapter.CancelReasonViewHolder> {
    /**
     * -1 means no reason has been picked yet, so every row binds unchecked.
     */
    private int selectedPosition = -1;
    AppSettings prefs;

    public ArrayList<Tag> reasons;

    public CancelReasonAdapter(Activity activity,ArrayList<Tag> reason) {
        this.reasons = reason;
        prefs=AppSettings.getInstance2();
    }


    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public void onBindViewHolder(CancelReasonViewHolder holder, final int position) {
       holder.bind(reasons.get(position));

    }

    @Override
    public CancelReasonViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cstm_cancel_reason_layout, parent, false);
        return new CancelReasonViewHolder(itemView);
    }
    class CancelReasonViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        CancelReasonViewHolder(View itemView){
            super(itemView);
            radioButton=itemView.findViewById(R.id.btn_radio);
        }
        void bind(final Tag reason) {
            // Only the row at selectedPosition binds checked. With selectedPosition 2, row 2 is
            // checked and all others are unchecked, which also clears any state left on a recycled
            // holder.
            radioButton.setChecked( (selectedPosition != -1 && selectedPosition == getAdapterPosition()) ?
                    true : false );
            radioButton.setText(reason.getReason());
            radioButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    radioButton.setChecked(true);

                    // Tapping the row that is already picked skips the rest, so nothing is saved
                    // again.
                    if( selectedPosition != getAdapterPosition() ){
                        // The rebind of the previous row happens on a later layout pass, after
                        // selectedPosition below has moved, so bind then unchecks that row.
                        notifyItemChanged( selectedPosition );
                        selectedPosition = getAdapterPosition();
                        BuybackUtil.logDebugText("TAG","reason "+reasons.get(selectedPosition).getReason());
                        // The chosen reason text is saved through setCancelReason.
                        prefs.setCancelReason(reasons.get(selectedPosition).getReason());
                        // An exact, case-sensitive match on Other opens the comment field. Any
                        // other reason empties and hides it, so a comment typed under Other is not
                        // left behind.
                        if (reasons.get(selectedPosition).getReason().equals("Other")){
                            CancelActivity.commentLayout.setVisibility(View.VISIBLE);
                        } else {
                            CancelActivity.commentField.setText("");
                            CancelActivity.commentLayout.setVisibility(View.GONE);
                        }
                    }

                }
            });

        }

    }
}
