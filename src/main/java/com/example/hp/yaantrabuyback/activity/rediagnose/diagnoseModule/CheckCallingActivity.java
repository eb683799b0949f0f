/*
 * Drives the calling test from call-state changes. onCreate checks the SIM, offers the dialer and
 * registers callListener. The listener passes the test when the phone goes off hook and later
 * returns to idle. The fail button works in every state, even when the SIM or permission check has
 * hidden the call button. onDestroy removes the listener so no state change reaches a finished
 * screen.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Calling test: with a SIM ready, the executive places a call from the dialer; the test passes
 * once a call has gone off hook and ended. Returns "result" = "Pass", or "Fail" without a usable
 * SIM or when the executive says the call failed.
 */
public class CheckCallingActivity extends AppCompatActivity {
    TelephonyManager telephonyManager;
    /**
     * Set on the first off-hook state. Without it, the idle state reported right after
     * registration would pass the test before any call was made.
     */
    boolean callStarted;
    PhoneStateListener callListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                callStarted = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE && callStarted) {
                BuybackUtil.finishWithResult(CheckCallingActivity.this, "Pass");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_module_layout);
        TextView message = (TextView) findViewById(R.id.txt_message);
        Button callButton = (Button) findViewById(R.id.btn_pass);
        Button failButton = (Button) findViewById(R.id.btn_fail);
        failButton.setText("Call failed");
        failButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.finishWithResult(CheckCallingActivity.this, "Fail");
            }
        });
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager, or any SIM state other than ready, leaves only the fail button, since no
        // call could be placed to observe.
        if (telephonyManager == null || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            message.setText("No SIM ready: calling cannot be checked.");
            callButton.setVisibility(View.GONE);
            return;
        }
        message.setText("Place a short call from the dialer, then end it.");
        callButton.setText("Call");
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL with an empty tel: URI opens the dialer with no number and needs no
                // call permission. The executive dials, and the call itself is what the listener
                // sees.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
            }
        });
        try {
            // listen can throw SecurityException when the phone-state permission is missing. The
            // call button is then hidden, as when no SIM is ready.
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            message.setText("Phone state permission missing: calling cannot be checked.");
            callButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (telephonyManager != null)
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
    }
}
