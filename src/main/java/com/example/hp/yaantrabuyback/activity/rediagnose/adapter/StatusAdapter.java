/*
 * Shows each Stats entry as one coloured cell, reusing AgeAdapter's row holder and layout. It sets
 * no click listener, so the grid only displays results.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

/**
 * The report card's grid of the customer's test results: one cell per test, red when it failed
 * (count 1), green when it passed.
 */
public class StatusAdapter extends RecyclerView.Adapter<AgeAdapter.OptionViewHolder> {
    Context context;
    ArrayList<Stats> results;

    public StatusAdapter(Context context, ArrayList<Stats> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public AgeAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgeAdapter.OptionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.diagnose_option_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AgeAdapter.OptionViewHolder holder, int position) {
        Stats result = results.get(position);
        // Every occurrence of "Issue" is removed. For example, "Speaker Issue" shows as "Speaker
        // ", keeping its trailing space.
        holder.labelView.setText(result.getLabel().replace("Issue", ""));
        holder.labelView.setTextColor(context.getResources().getColor(R.color.white));
        // Only a count of exactly 1 is red; 0 and any other count are green. Both colours are ARGB
        // literals with full alpha.
        holder.labelView.setBackgroundColor(result.getCount() == 1 ? 0xFFC62828 : 0xFF2E7D32);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
