/*
 * Reads battery health once and finishes with "batteryPass" or "batteryFail" as the result extra.
 * onCreate registers the receiver, and the first broadcast maps EXTRA_HEALTH, unregisters and
 * finishes, so a single reading decides. Only good health passes, plus one brand and model pair
 * that reports unknown health. Back returns RESULT_CANCELED.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import yaantra.phoneCash.app.R;

public class CheckingBatteryActivity extends AppCompatActivity {

    /**
     * Starts at fail, so a health value not listed in the switch, such as cold, stays a fail.
     */
    public String batteryResult = "batteryFail";
    public String batteryHealth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checking_battery_health_layout);

        registerHealthReceiver();
    }

    //    Repeated Broadcast Receiver
    private BroadcastReceiver healthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // This is 0 if the extra is missing. That matches no case and keeps the current
                // result, which is fail on the first reading.
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                switch(health) {
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        batteryHealth = "good";
                        batteryResult = "batteryPass";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        batteryHealth = "overheat";
                        batteryResult = "batteryFail";
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        batteryHealth = "dead";
                        batteryResult = "batteryFail";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        batteryHealth = "over voltage";
                        batteryResult = "batteryFail";
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        batteryHealth = "unspecified failure";
                        batteryResult = "batteryFail";
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        batteryHealth = "unknown";
                        batteryResult = "batteryFail";
                        // Both values are upper-cased so the match ignores case. Only this exact
                        // brand and model pair turns unknown health into a pass.
                        String deviceBrandName = android.os.Build.BRAND.toUpperCase();
                        String deviceModelName = android.os.Build.MODEL.toUpperCase();
                        if(deviceBrandName.equals("XIAOMI") && deviceModelName.equals("2201117TI")){
                            batteryHealth = "good";
                            batteryResult = "batteryPass";
                        }else{
                            batteryResult = "batteryFail";
                        }
                        break;
                }

                if(healthReceiver != null){
                    // Unregistering before finishing stops later broadcasts from running this
                    // again.
                    unregisterReceiver(healthReceiver);
                }
                finishWithResult(batteryResult);
            }catch (Exception e){
                // Any exception, including one from unregister, is reported as fail.
                batteryResult = "batteryFail";
                finishWithResult(batteryResult);
            }
        }
    };

    public void registerHealthReceiver(){
        // The broadcast is sticky, so the current state is delivered right after registering and
        // the test does not wait for a battery change.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(this.healthReceiver, ifilter);
    }

    void finishWithResult(String result){
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }
}
