/*
 * Binds each Stats label to one row. A tap writes that label into a view found by id in the host
 * activity, saves it through store, and collapses the given bottom sheet. store is the one step a
 * subclass overrides, so ScratchAdapter reuses the rows and the tap flow but saves the answer
 * differently.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.adapter;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

/**
 * The phone's age choices in the report card's bottom sheet. A picked row is shown in the text
 * view given by id, stored as the device age, and the sheet collapses.
 */
public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.OptionViewHolder> {
    Activity activity;
    ArrayList<Stats> ages;
    BottomSheetBehavior bottomSheet;
    /**
     * A view id looked up in activity at tap time, so the view must belong to that activity's
     * current layout.
     */
    int textId;

    public AgeAdapter(Activity activity, ArrayList<Stats> ages, BottomSheetBehavior bottomSheet, int textId) {
        this.activity = activity;
        this.ages = ages;
        this.bottomSheet = bottomSheet;
        this.textId = textId;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diagnose_option_row, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        // The label is captured at bind time. Because each bind replaces the listener, a recycled
        // row reports the label it currently shows.
        final String label = ages.get(position).getLabel();
        holder.labelView.setText(label);
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) activity.findViewById(textId)).setText(label);
                store(label);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Saves the picked label as the device age. ScratchAdapter overrides this, so the click
     * handler stays the same for both adapters.
     */
    void store(String label) {
        AppSettings.getInstance2().setAge(label);
    }

    @Override
    public int getItemCount() {
        return ages.size();
    }

    /**
     * Static and package-visible so that StatusAdapter can reuse it with the same row layout; it
     * holds only the label view.
     */
    static class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        OptionViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.txt_label);
        }
    }
}
