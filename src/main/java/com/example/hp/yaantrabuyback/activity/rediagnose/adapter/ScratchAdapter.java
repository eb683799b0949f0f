/*
 * Reuses AgeAdapter's rows and tap handling and replaces only how a picked label is saved.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.adapter;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;

import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

/**
 * The scratch levels in the report card's bottom sheet, shown and picked as AgeAdapter's rows are,
 * but stored as the SmallScratches and BigScratches answers.
 */
public class ScratchAdapter extends AgeAdapter {

    public ScratchAdapter(Activity activity, ArrayList<Stats> levels, BottomSheetBehavior bottomSheet, int textId) {
        super(activity, levels, bottomSheet, textId);
    }

    @Override
    void store(String label) {
        AppSettings settings = AppSettings.getInstance2();
        // Both answers are written on every pick, so picking again overwrites the earlier choice.
        // A label starting "Minor" gives SmallScratches Y and BigScratches N, "Major" gives the
        // reverse, and any other label sets both to N.
        settings.setSmallScratches(label.startsWith("Minor") ? "Y" : "N");
        settings.setBigScratches(label.startsWith("Major") ? "Y" : "N");
    }
}
