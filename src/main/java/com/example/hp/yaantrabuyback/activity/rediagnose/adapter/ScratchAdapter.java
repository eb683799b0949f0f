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
 * The scratch levels in the report card's bottom sheet. A picked row is shown in the text view
 * given by id and stored as the small (FlagA) and big (FlagB) scratch answers; the sheet
 * collapses.
 */
public class ScratchAdapter extends RecyclerView.Adapter<AgeAdapter.OptionViewHolder> {
    Activity activity;
    ArrayList<Stats> levels;
    BottomSheetBehavior bottomSheet;
    int textId;

    public ScratchAdapter(Activity activity, ArrayList<Stats> levels, BottomSheetBehavior bottomSheet, int textId) {
        this.activity = activity;
        this.levels = levels;
        this.bottomSheet = bottomSheet;
        this.textId = textId;
    }

    @Override
    public AgeAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgeAdapter.OptionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diagnose_option_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AgeAdapter.OptionViewHolder holder, int position) {
        final String label = levels.get(position).getLabel();
        holder.labelView.setText(label);
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) activity.findViewById(textId)).setText(label);
                AppSettings settings = AppSettings.getInstance2();
                settings.setFlagA(label.startsWith("Minor") ? "Y" : "N");
                settings.setFlagB(label.startsWith("Major") ? "Y" : "N");
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }
}
