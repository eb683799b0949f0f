/*
 * Waits for the phone to be plugged in. A receiver on the battery-changed broadcast reports
 * chargingPass as soon as the plug state is AC or USB. The skip button reports chargingSkip, and
 * back reports RESULT_CANCELED. The receiver is registered in onCreate and onRestart and removed
 * in onStop and on a pass.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import yaantra.phoneCash.app.R;

public class ChargerTestActivity extends AppCompatActivity {
    public LinearLayout firstLayout;
    public TextView skipButton;
    public String chargingState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charger_test_activity);

        firstLayout = (LinearLayout) findViewById(R.id.first_layout);
        // Hidden at the start and not shown again anywhere in this class.
        firstLayout.setVisibility(View.GONE);

        skipButton = (TextView) findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(skipClickListener);

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state right away, and
        // a phone that is already charging passes at once.
        this.registerReceiver(this.batteryReceiver, ifilter);

    }

    //    Repeated Broadcast Receiver
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // This is 0 when the extra is absent, which falls to "not plugged". Other plug
                // types, such as wireless, also fall to the default.
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                switch(plugged) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        chargingState = "plugged AC";
                        finishWithPass(chargingState);
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        chargingState = "plugged USB";
                        finishWithPass(chargingState);
                        break;
                    default:
                        // Nothing is reported here. The receiver stays registered and waits for
                        // the next battery broadcast.
                        chargingState = "not plugged";
                        break;
                }
            }catch (Exception e){}
        }
    };

    void finishWithPass(String chargingState){
        // Unregistering first keeps further broadcasts from finishing again. onStop then
        // unregisters a second time, which throws, and its try absorbs that.
        unregisterReceiver(this.batteryReceiver);
        Intent intent = new Intent();
        intent.putExtra("result", "chargingPass");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabled so that a second tap before the activity closes cannot set the result
            // again.
            skipButton.setEnabled(false);
            Intent intent = new Intent();
            intent.putExtra("result", "chargingSkip");
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Listens again after onStop removed the receiver; the sticky broadcast passes a phone
        // plugged in meanwhile at once.
        this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This throws when finishWithPass has already removed the receiver, so it is wrapped.
        try {
            unregisterReceiver(this.batteryReceiver);
        }catch (Exception e){}
    }
}
