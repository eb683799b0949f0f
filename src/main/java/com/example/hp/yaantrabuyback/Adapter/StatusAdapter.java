/*
 * Shows each device check as a row with its label and a green or red icon. While binding, it
 * writes each check's result into the shared AppSettings as an issue flag, "N" for pass and "Y"
 * for issue. A row counts as passed when getCount() is 1. The constructor counts those rows once,
 * and passed rows copy that count to AppConstants.healthScore, AppSettings and the static
 * StatusActivity.healthScoreView. Flags are written only for rows that actually bind, so what
 * AppSettings holds depends on which rows RecyclerView has displayed.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.StatusActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;
import com.example.hp.yaantrabuyback.Util.AppConstants;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    /**
     * Changes to this list after construction do not change healthScoreCounter.
     */
    public ArrayList<Stats> items;
    /**
     * The number of passed rows, counted once here, so rebinding a row after a scroll or refresh
     * leaves it as it is.
     */
    int healthScoreCounter = 0;
    /**
     * Counts the passed rows. For example, 17 checks with 15 at count 1 give a score of 15. The
     * score is a count, not a percentage.
     */
    public StatusAdapter(Context context, ArrayList<Stats> items)
    {
        this.items = items;
        for (Stats item : items)
            if (item.getCount() == 1)
                healthScoreCounter++;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StatusViewHolder viewHolder, int i) {
        viewHolder.nameText.setText(items.get(i).getLabel());
        // getInstance2 returns the shared settings object, so the flags set below can be read by
        // code outside this adapter.
        AppSettings appSettings = AppSettings.getInstance2();
        // The shared score is the count of passed rows, whichever row binds.
        AppConstants.healthScore = healthScoreCounter;
        // Any count other than 1, such as 0 or 2, takes the failure branch.
        if (items.get(i).getCount() == 1)
        {
            // StatusActivity.healthScoreView is static and must already be set before any row
            // binds.
            appSettings.setHealthScore(AppConstants.healthScore);
            // Only passed rows update the text, so if no row passes, healthScoreView keeps
            // whatever text it had before.
            StatusActivity.healthScoreView.setText("Health Score " + String.valueOf(AppConstants.healthScore));
            // Labels are compared with case-sensitive equals. A label matching none of these sets
            // no flag and leaves the holder's previous icon in place.
            if (items.get(i).getLabel().equals("Wifi")) {
                appSettings.setWifiIssue("N");
                viewHolder.iconImage.setBackgroundResource(R.drawable.wifi_color_green);
            }
            if (items.get(i).getLabel().equals("Bluetooth")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.bluetooth_color_green);
                appSettings.setBluetoothIssue("N");
            }
            if (items.get(i).getLabel().equals("GPS")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.gps_color_green);
                appSettings.setGpsIssue("N");
            }
            if (items.get(i).getLabel().equals("Network")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.network_color_green);
                appSettings.setNetworkIssue("N");
            }
            if (items.get(i).getLabel().equals("Front Camera")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.camera_color_green);
                appSettings.setFrontCameraIssue("N");
            }
            if (items.get(i).getLabel().equals("Back Camera")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.back_camera_color_green);
                appSettings.setBackCameraIssue("N");
            }
            // Flashlight alone is matched by contains, so any label that includes "Flashlight"
            // gets this icon and flag.
            if (items.get(i).getLabel().contains("Flashlight")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.flash_color_green);
                appSettings.setFlashLightIssue("N");
            }
            if (items.get(i).getLabel().equals("Battery")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.battery_green_color_green);
                appSettings.setBatteryHealthIssue("N");
            }
            if (items.get(i).getLabel().equals("Touch")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.touch_color_green);
                appSettings.setTouchScreenIssue("N");
            }
            if (items.get(i).getLabel().equals("Speaker")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.speaker_color_green);
                appSettings.setSpeakerIssue("N");
            }
            if (items.get(i).getLabel().equals("Charging")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.charger_color_green);
                appSettings.setChargingIssue("N");
            }
            // In the pass branch the icon depends on isFingerTouchId(), but the flag is always
            // "N".
            if (items.get(i).getLabel().equals("Fingerprint")) {
                if (!appSettings.isFingerTouchId())
                    viewHolder.iconImage.setBackgroundResource(R.drawable.disable_finger);
                else
                    viewHolder.iconImage.setBackgroundResource(R.drawable.finger_sensor_green);
                appSettings.setFingerTouchIdIssue("N");
            }
            // The icon depends on isFaceId(), and the flag is still always "N".
            if (items.get(i).getLabel().equals("Face ID")) {
                if (!appSettings.isFaceId())
                    viewHolder.iconImage.setBackgroundResource(R.drawable.face_id_gray);
                else
                    viewHolder.iconImage.setBackgroundResource(R.drawable.face_id_green);
                appSettings.setFaceIdIssue("N");
            }
            if (items.get(i).getLabel().equals("Volume +")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.volume_up_color_green);
                appSettings.setVolumeButtonsUpIssue("N");
            }
            if (items.get(i).getLabel().equals("Volume -")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.volume_downcolor_green);
                appSettings.setVolumeButtonsDownIssue("N");

            }
            if (items.get(i).getLabel().equals("Vibration")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.vibrate_color_green);
                appSettings.setVibrationIssue("N");
            }
            if (items.get(i).getLabel().equals("Mic")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.mic_color_green);
                appSettings.setMicIssue("N");
            }
        } else {
            // The failure branch checks the same labels as the pass branch, but sets red icons and
            // "Y" flags.
            if (items.get(i).getLabel().equals("Wifi")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.wifi_color_red);
                appSettings.setWifiIssue("Y");
            }
            if (items.get(i).getLabel().equals("Bluetooth")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.bluetooth_color_red);
                appSettings.setBluetoothIssue("Y");
            }
            if (items.get(i).getLabel().equals("GPS")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.gps_color_red);
                appSettings.setGpsIssue("Y");
            }
            if (items.get(i).getLabel().equals("Network")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.network_color_red);
                appSettings.setNetworkIssue("Y");
            }
            if (items.get(i).getLabel().equals("Front Camera")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.camera_colorred);
                appSettings.setFrontCameraIssue("Y");
            }
            if (items.get(i).getLabel().equals("Back Camera")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.back_camera_color_red);
                appSettings.setBackCameraIssue("Y");
            }
            // As in the pass branch, Flashlight is matched by contains.
            if (items.get(i).getLabel().contains("Flashlight")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.flash_color_red);
                appSettings.setFlashLightIssue("Y");
            }
            if (items.get(i).getLabel().equals("Battery")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.battery_color_red);
                appSettings.setBatteryHealthIssue("Y");
            }
            if (items.get(i).getLabel().equals("Touch")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.touch_color_red);
                appSettings.setTouchScreenIssue("Y");
            }
            if (items.get(i).getLabel().equals("Speaker")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.speaker_color_red);
                appSettings.setSpeakerIssue("Y");
            }
            if (items.get(i).getLabel().equals("Charging")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.charger_color_red);
                appSettings.setChargingIssue("Y");
            }
            // When isFingerTouchId() is false, a failed Fingerprint is stored as "N", the same as
            // a pass, and shows the disable_finger icon. Only when it is true is the failure
            // stored as "Y".
            if (items.get(i).getLabel().equals("Fingerprint")) {
                if (!appSettings.isFingerTouchId()) {
                    viewHolder.iconImage.setBackgroundResource(R.drawable.disable_finger);
                    appSettings.setFingerTouchIdIssue("N");
                } else {
                    viewHolder.iconImage.setBackgroundResource(R.drawable.finger_sensor_colorred);
                    appSettings.setFingerTouchIdIssue("Y");
                }
            }
            // Same rule for Face ID: when isFaceId() is false, a failure is stored as "N"
            // with the gray icon.
            if (items.get(i).getLabel().equals("Face ID")) {
                if (!appSettings.isFaceId()) {
                    viewHolder.iconImage.setBackgroundResource(R.drawable.face_id_gray);
                    appSettings.setFaceIdIssue("N");
                } else {
                    viewHolder.iconImage.setBackgroundResource(R.drawable.face_id_red);
                    appSettings.setFaceIdIssue("Y");
                }
            }
            if (items.get(i).getLabel().equals("Volume +")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.volume_up_color_red);
                appSettings.setVolumeButtonsUpIssue("Y");

            }
            if (items.get(i).getLabel().equals("Volume -")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.volume_downcolor_red);
                appSettings.setVolumeButtonsDownIssue("Y");
            }
            if (items.get(i).getLabel().equals("Vibration")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.vibrate_red);
                appSettings.setVibrationIssue("Y");
            }
            if (items.get(i).getLabel().equals("Mic")) {
                viewHolder.iconImage.setBackgroundResource(R.drawable.mic_color_red);
                appSettings.setMicIssue("Y");
            }
        }
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, so RecyclerView can attach the row itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.status_adpter, viewGroup, false);
        return new StatusViewHolder(v);
    }

    /**
     * Holds the label text and the icon image that onBindViewHolder sets for each row.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconImage;
        public StatusViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.test_name);
            iconImage = (ImageView) v.findViewById(R.id.test_image);
        }
    }
}
