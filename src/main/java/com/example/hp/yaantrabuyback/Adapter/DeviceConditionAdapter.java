/*
 * Shows each Stats label as a radio button and lets the user pick one. The chosen label is written
 * to DeviceConditionActivity's static selectAgeText, stored with its spaces removed as the age in
 * the AppSettings instance, and the activity's static bottom sheet is then collapsed. Every holder
 * shares selectedPosition, and bind() sets each button's checked state from it. Calling
 * notifyItemChanged on the old row makes it rebind, which unticks it.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.example.hp.yaantrabuyback.activity.DeviceConditionActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class DeviceConditionAdapter extends RecyclerView.Adapter<DeviceConditionAdapter
        .ConditionViewHolder> {
    public ArrayList< Stats > conditions ;

    /**
     * -1 means no row is chosen yet, so every row binds unchecked until the first tap.
     */
    private int selectedPosition = -1;

    /**
     * The activity argument is not stored. The list is held by reference and read at bind time and
     * again at tap time.
     */
    public DeviceConditionAdapter( Activity activity,
                                   ArrayList< Stats > conditions) {

        this.conditions = conditions;
    }

    @Override
    public ConditionViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.age_dailog_layout, viewGroup, false);
        ConditionViewHolder conditionViewHolder = new ConditionViewHolder(view);
        return conditionViewHolder;
    }

    @Override
    public void onBindViewHolder( ConditionViewHolder holder, int position) {
        holder.bind(conditions.get(position));


    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    class ConditionViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        ConditionViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.btn_radio);

        }

        void bind( Stats state) {

            // Holders are recycled, so the checked state is set on every bind; without this a
            // reused view could keep an old tick. The -1 test stops a holder whose
            // getAdapterPosition() is also -1 from counting as selected.
            radioButton.setChecked(selectedPosition != -1 && selectedPosition == getAdapterPosition());
            radioButton.setText(state.getLabel());

            // Each bind replaces the button's listener, and the listener reads
            // getAdapterPosition() when tapped rather than a position captured at bind time.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    // Ticks the tapped button at once. The old row is unticked only later, when it
                    // rebinds.
                    radioButton.setChecked(true);

                    // Tapping the already selected row only re-checks it, unless the bill box
                    // was unticked since, which reset the label: then the age is stored again.
                    if (selectedPosition != getAdapterPosition()
                            || DeviceConditionActivity.selectAgeText.getText().toString().equals("Select Age")) {
                        // refresh the previously selected row
                        DeviceConditionAdapter.this.notifyItemChanged(selectedPosition);
                        // The old position is passed to notifyItemChanged() before it is
                        // overwritten, otherwise that index would be lost.
                        selectedPosition = getAdapterPosition();
                        AppSettings appSettings = AppSettings.getInstance2();
                        // The same label shown in the list becomes the text of the activity's age
                        // field.
                        DeviceConditionActivity.selectAgeText.setText(conditions.get
                                (selectedPosition).getLabel());
                        // The age is the label with all spaces removed, for example "Below 3
                        // months" becomes "Below3months".
                        appSettings.setAge(conditions.get
                                (selectedPosition).getLabel().replace(" ","").trim());
                        // collapse the bottom sheet
                        DeviceConditionActivity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
        }
    }
}
