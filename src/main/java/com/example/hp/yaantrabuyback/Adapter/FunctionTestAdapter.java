/*
 * Lists function tests, each with an icon, a label and pass and fail buttons. A tap removes any
 * earlier entry for that label from the static CheckStore.checkItems. It then sets the matching
 * issue flag in the AppSettings instance to "N" for pass or "Y" for fail, swaps the two icons, and
 * adds a new entry with result 1 or 0. When the list reaches the completion count, it shows
 * CheckStore.nextButton. The pass and fail listeners share that list and the settings, so a row's
 * latest tap replaces its earlier result.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;
import com.example.hp.yaantrabuyback.fragment.CheckStore;

public class FunctionTestAdapter extends RecyclerView.Adapter<FunctionTestAdapter.ViewHolder> {
    /**
     * Held by reference. The listeners look items up again on each tap through
     * getAdapterPosition().
     */
    public ArrayList<Stats> items;

    /**
     * Only the list is kept; the context argument is not stored.
     */
    public FunctionTestAdapter( Context context,ArrayList<Stats> items) {
        this.items = items;
    }

    @Override
    public FunctionTestAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                                  .inflate(R.layout.function_test_adapter, viewGroup, false);
        FunctionTestAdapter.ViewHolder viewHolder = new FunctionTestAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FunctionTestAdapter.ViewHolder holder, int position)
    {
        // The item's icon goes to setBackgroundResource, so it must hold a drawable resource id.
        // The same value is later passed to CheckStore.addItem.
        holder.testImage.setBackgroundResource(items.get(position).getIcon());
        holder.testName.setText(items.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * A non-static inner class, so its listeners can read the adapter's items list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView passIcon, failIcon;
        public ImageView testImage;
        public TextView testName;


        public ViewHolder(View view) {
            super(view);
            passIcon = (ImageView) view.findViewById(R.id.pass_condition);
            // Field initializers run after super(view) and before the rest of the constructor
            // body, so passClickListener is already assigned here.
            passIcon.setOnClickListener(passClickListener);
            failIcon = (ImageView) view.findViewById(R.id.fail_condition);
            failIcon.setOnClickListener(failClickListener);
            testImage = (ImageView) view.findViewById(R.id.test_image);
            testName = (TextView) view.findViewById(R.id.test_name);

        }

        /**
         * Each holder owns its own pass and fail listener objects, and neither holds a fixed row.
         * A tap resolves the row from getAdapterPosition() when it happens.
         */
        View.OnClickListener passClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // drop any earlier result for this test
                for (int i = 0; i < CheckStore.checkItems.size(); i++) {
                    if (CheckStore.checkItems.get(i).getLabel().equals(items
                            .get(getAdapterPosition()).getLabel())) {
                        CheckStore.checkItems.remove(i);
                    }
                }

                // Labels are matched exactly. A test whose label is not one of the eight below
                // changes no issue flag, but it is still recorded in checkItems.
                AppSettings appSettings = AppSettings.getInstance2();
                if (items.get(getAdapterPosition()).getLabel().equals("Wifi")) {
                    appSettings.setWifiIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Bluetooth")) {
                    appSettings.setBluetoothIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("GPS")) {
                    appSettings.setGpsIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Network")) {
                    appSettings.setNetworkIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Front Camera")) {
                    appSettings.setFrontCameraIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Back Camera")) {
                    appSettings.setBackCameraIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Flashlight")) {
                    appSettings.setFlashLightIssue("N");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Battery")) {
                    appSettings.setBatteryHealthIssue("N");
                }
                // Selected check icon and unselected close icon mark this row as passed.
                passIcon.setBackgroundResource(R.drawable.check);
                failIcon.setBackgroundResource(R.drawable.close_unselected);
                // Records the pass as result 1, using the same icon value the row was bound with.
                CheckStore.addItem(items.get(getAdapterPosition()).getLabel(), items.get(getAdapterPosition())
                        .getIcon(), 1);
                // show the done button once every test has a result
                if (appSettings.isExecutiveMode()) {
                    // The done threshold is 8 results when isExecutiveMode is true and 7 otherwise. The
                    // check uses equality, and nothing here hides the layout again once it is
                    // shown.
                    if (CheckStore.checkItems.size() == 8) {
                        CheckStore.nextButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (CheckStore.checkItems.size() == 7) {
                        CheckStore.nextButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        /**
         * Same steps as the pass listener, but with "Y" flags and result 0.
         */
        View.OnClickListener failClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < CheckStore.checkItems.size(); i++) {
                    if (CheckStore.checkItems.get(i).getLabel().equals(items
                            .get(getAdapterPosition()).getLabel())) {
                        CheckStore.checkItems.remove(i);
                    }
                }
                AppSettings appSettings = AppSettings.getInstance2();
                if (items.get(getAdapterPosition()).getLabel().equals("Wifi")) {
                    appSettings.setWifiIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Bluetooth")) {
                    appSettings.setBluetoothIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("GPS")) {
                    appSettings.setGpsIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Network")) {
                    appSettings.setNetworkIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Front Camera")) {
                    appSettings.setFrontCameraIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Back Camera")) {
                    appSettings.setBackCameraIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Flashlight")) {
                    appSettings.setFlashLightIssue("Y");
                }
                if (items.get(getAdapterPosition()).getLabel().equals("Battery")) {
                    appSettings.setBatteryHealthIssue("Y");
                }
                // Unselected check icon and selected close icon mark this row as failed.
                passIcon.setBackgroundResource(R.drawable.check_unselected);
                failIcon.setBackgroundResource(R.drawable.close);
                CheckStore.addItem(items.get(getAdapterPosition()).getLabel(), items.get(getAdapterPosition())
                        .getIcon(), 0);
                // Same completion check as for pass. For example, outside executive mode, giving
                // each of seven tests one result makes the size 7 and shows the button.
                if (appSettings.isExecutiveMode()) {
                    if (CheckStore.checkItems.size() == 8) {
                        CheckStore.nextButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (CheckStore.checkItems.size() == 7) {
                        CheckStore.nextButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };


    }
}
