/*
 * Listens for the wired-headset plug broadcast while the screen is in the foreground, and reports
 * a pass when the broadcast's "state" extra is 1. The only button left on screen lets the
 * executive report a fail.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Audio jack test: passes when the phone reports a wired headset plugged in. Returns "result" =
 * "Pass", or "Fail" when the executive says the jack does not respond.
 */
public class HeadphoneActivity extends AppCompatActivity {
    BroadcastReceiver plugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "state" of 0 means unplugged, and a missing extra also reads as 0, so only a
            // plug-in event passes.
            if (intent.getIntExtra("state", 0) == 1)
                BuybackUtil.finishWithResult(HeadphoneActivity.this, "Pass");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_module_layout);
        ((TextView) findViewById(R.id.txt_message)).setText("Plug earphones into the audio jack.");
        findViewById(R.id.btn_pass).setVisibility(View.GONE);
        Button failButton = (Button) findViewById(R.id.btn_fail);
        failButton.setText("Not detected");
        failButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.finishWithResult(HeadphoneActivity.this, "Fail");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The plug broadcast is sticky, so earphones already plugged in are reported at once.
        registerReceiver(plugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered in onResume and removed here, so the two calls stay balanced. While the
        // screen is paused no plug events are seen, and on return the sticky broadcast reports the
        // current state again.
        unregisterReceiver(plugReceiver);
    }
}
