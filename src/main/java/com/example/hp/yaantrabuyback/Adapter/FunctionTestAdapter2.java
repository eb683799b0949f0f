/*
 * Shows one row per physical test with pass and fail buttons, and turns each tap into a recorded
 * result. A tap first drops any earlier entry with the row's label from the static
 * CheckStore.checkItems list. It then records the label, the icon and 1 for pass or 0 for fail
 * through CheckStore.addItem, and writes the matching issue setting in AppSettings. Once the list
 * size reaches the count for the current flags, the static PhysicalTestFragment.nextButton is made
 * visible, so that field must be set before any row is tapped. Binding greys out the Fingerprint
 * and Face ID rows when their flags are off.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.fragment.CheckStore;
import com.example.hp.yaantrabuyback.fragment.PhysicalTestFragment;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class FunctionTestAdapter2 extends RecyclerView.Adapter<FunctionTestAdapter2.TestViewHolder> {

    /**
     * Rows are in adapter order. Both listeners index this list with getAdapterPosition() read at
     * click time, so a tap uses the row's current position rather than the position it was bound
     * at.
     */
    public ArrayList<Stats> items;
    public Context context;

    class TestViewHolder extends RecyclerView.ViewHolder {

        public ImageView testImage;
        public TextView testName;
        public ImageView passImage;
        public ImageView failImage;
        public View divider;

        /**
         * Field initializers, including both listeners below, run right after super(itemView)
         * returns, so the listeners already exist when this body attaches them.
         */
        public TestViewHolder(View itemView) {
            super(itemView);

            passImage = itemView.findViewById(R.id.pass_condition);
            passImage.setOnClickListener(passClickListener);
            failImage = itemView.findViewById(R.id.fail_condition);
            failImage.setOnClickListener(failClickListener);

            testImage = itemView.findViewById(R.id.test_image);
            testName = itemView.findViewById(R.id.test_name);

            divider = itemView.findViewById(R.id.viewId);

        }


        /**
         * Records a pass for this row. Because it removes before it adds, a row tapped twice or
         * switched from fail keeps a single entry, and the list size counts answered rows.
         */
        View.OnClickListener passClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes to standard output, not to the Android log.
                System.out.println("get Adapter Position " + getAdapterPosition());

                // Drops earlier entries whose label matches this row before addItem is called
                // again for it.
                for (int i = 0; i < CheckStore.checkItems.size(); i++) {
                    if (CheckStore.checkItems.get(i).getLabel().equals(items.get(getAdapterPosition()).getLabel())) {
                        CheckStore.checkItems.remove(i);
                    }
                }
                // Highlights pass and clears fail, the reverse of what the fail listener does.
                passImage.setBackgroundResource(R.drawable.check);
                failImage.setBackgroundResource(R.drawable.close_unselected);

                // Adding after the removal keeps this label only once. The third argument, 1,
                // marks a pass.
                CheckStore.addItem(items.get(getAdapterPosition()).getLabel(), items.get(getAdapterPosition()).getIcon(), 1);

                System.out.println("Array Count " + CheckStore.checkItems.size());

                // Each test label maps to its own setting. A pass writes "N" and a fail writes
                // "Y".
                AppSettings sl = AppSettings.getInstance2();

                // Labels are matched exactly and case-sensitively. A row whose label is none of
                // the nine below writes no setting but still counts toward the size checks.
                if (items.get(getAdapterPosition()).getLabel().equals("Touch")) {
                    sl.setTouchScreenIssue("N");
                }

                if (items.get(getAdapterPosition()).getLabel().equals("Speaker")) {

                    sl.setSpeakerIssue("N");

                }

                if (items.get(getAdapterPosition()).getLabel().equals("Charging")) {

                    sl.setChargingIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Fingerprint")) {

                    sl.setFingerTouchIdIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Volume +")) {

                    sl.setVolumeButtonsUpIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Volume -")) {

                    sl.setVolumeButtonsDownIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Vibration")) {

                    sl.setVibrationIssue("N");

                }
                if (items.get(getAdapterPosition()).getLabel().equals("Mic")) {

                    sl.setMicIssue("N");

                }
                if (items.get(getAdapterPosition()).getLabel().equals("Face ID")) {

                    sl.setFaceIdIssue("N");

                }

                // The count that shows the next button depends on the flags. It is 9 when
                // isExecutiveMode() is false. Otherwise it is 14 plus one for each of
                // isFingerTouchId() and isFaceId() that is true: both false gives 14, one
                // true gives 15, both true gives 16. This matches onBindViewHolder making
                // Fingerprint or Face ID unclickable when its flag is false.
                if (!sl.isExecutiveMode() && CheckStore.checkItems.size() == 9) {
                    // The return ends the click here. Any size other than 9 falls through to the
                    // flag checks below.
                    PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    return;
                }
                if (!sl.isFingerTouchId() && !sl.isFaceId()) {
                    if (CheckStore.checkItems.size() == 14) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (!sl.isFingerTouchId()) {
                    if (CheckStore.checkItems.size() == 15) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (!sl.isFaceId()) {
                    if (CheckStore.checkItems.size() == 15) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (CheckStore.checkItems.size() == 16) {
                    PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                }
            }
        };

        /**
         * Records a fail. Unlike the pass listener, it writes the settings before updating the
         * images and the list, and it ends with the same count.
         */
        View.OnClickListener failClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same removal as in the pass listener, so switching a row from pass to fail
                // replaces its entry instead of adding a second one.
                for (int i = 0; i < CheckStore.checkItems.size(); i++) {
                    if (CheckStore.checkItems.get(i).getLabel().equals(items.get(getAdapterPosition()).getLabel())) {
                        CheckStore.checkItems.remove(i);
                    }
                }

                AppSettings sl = AppSettings.getInstance2();

                // Same nine labels as the pass listener, each now set to Y.
                if (items.get(getAdapterPosition()).getLabel().equals("Touch")) {
                    sl.setTouchScreenIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Speaker")) {

                    sl.setSpeakerIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Charging")) {

                    sl.setChargingIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Fingerprint")) {

                    sl.setFingerTouchIdIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Volume +")) {

                    sl.setVolumeButtonsUpIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Volume -")) {

                    sl.setVolumeButtonsDownIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Vibration")) {

                    sl.setVibrationIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Mic")) {

                    sl.setMicIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Face ID")) {

                    sl.setFaceIdIssue("Y");
                }

                // Clears pass and highlights fail.
                passImage.setBackgroundResource(R.drawable.check_unselected);
                failImage.setBackgroundResource(R.drawable.close);

                // The third argument, 0, marks a fail. Failed rows count toward the thresholds
                // just as passed ones do, so the next button appears once every clickable row is
                // answered either way.
                CheckStore.addItem(items.get(getAdapterPosition()).getLabel(), items.get(getAdapterPosition()).getIcon(), 0);

                // Same thresholds as the pass listener.
                if (!sl.isExecutiveMode() && CheckStore.checkItems.size() == 9) {
                    PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                } else if (!sl.isFingerTouchId() && !sl.isFaceId()) {
                    if (CheckStore.checkItems.size() == 14) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (!sl.isFingerTouchId()) {
                    if (CheckStore.checkItems.size() == 15) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (!sl.isFaceId()) {
                    if (CheckStore.checkItems.size() == 15) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (CheckStore.checkItems.size() == 16) {
                    PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * The context is used only to read text colours during binding.
     */
    public FunctionTestAdapter2(Context context, ArrayList<Stats> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final TestViewHolder holder, final int position) {
        // getIcon() holds a drawable resource id. It is used as the row image and is also passed
        // to CheckStore.addItem.
        holder.testImage.setBackgroundResource(items.get(position).getIcon());
        holder.testName.setText(items.get(position).getLabel());

        // The flags are read on every bind, so a change to them shows the next time a row is
        // rebound.
        AppSettings sl = AppSettings.getInstance2();

        // A recycled holder may come from a greyed-out row, so each row starts answerable.
        holder.passImage.setClickable(true);
        holder.failImage.setClickable(true);
        holder.testName.setTextColor(context.getResources().getColor(R.color.black_color_text));

        // When isFingerTouchId() is false, the Fingerprint row is greyed out and its buttons stop
        // taking clicks. Its setting is written as "N", the same value a pass writes.
        if (!sl.isFingerTouchId() && items.get(position).getLabel().equals("Fingerprint")) {
            // This write repeats each time the row is bound, for example when it scrolls back into
            // view.
            sl.setFingerTouchIdIssue("N");
            holder.passImage.setClickable(false);
            holder.failImage.setClickable(false);
            holder.testName.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            // Every row other than a greyed-out Fingerprint row has all its views made visible.
            holder.testImage.setVisibility(View.VISIBLE);
            holder.testName.setVisibility(View.VISIBLE);
            holder.passImage.setVisibility(View.VISIBLE);
            holder.failImage.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The same applies to Face ID, with its own setting, when isFaceId() is false.
        if (!sl.isFaceId() && items.get(position).getLabel().equals("Face ID")) {
            sl.setFaceIdIssue("N");
            holder.passImage.setClickable(false);
            holder.failImage.setClickable(false);
            holder.testName.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            // As above, every row other than a greyed-out Face ID row is made fully visible, so
            // the Fingerprint row also passes through this branch.
            holder.testImage.setVisibility(View.VISIBLE);
            holder.testName.setVisibility(View.VISIBLE);
            holder.passImage.setVisibility(View.VISIBLE);
            holder.failImage.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each new holder attaches its own pass and fail listeners in its constructor, and binding
     * never replaces them.
     */
    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.function_test_adapter, parent, false);
        return new TestViewHolder(itemView);
    }

}
