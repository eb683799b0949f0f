/*
 * Decides once, in onCreate, whether the device has usable mobile service and shows the verdict on
 * the shared device-check layout. One second later it passes "networkPass" or "networkFail" to
 * BuybackUtil.finishWithResult; the back key returns RESULT_CANCELED instead.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Checks the mobile network: a ready SIM registered on an operator. After 1 s it returns
 * "networkPass" or "networkFail".
 */
public class NetworkCheckingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_check_layout);
        ((ImageView) findViewById(R.id.test_image)).setBackgroundResource(R.drawable.network_white);
        TextView statusText = (TextView) findViewById(R.id.test_name);

        boolean networkFound;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Both checks must hold. A SIM that is absent, locked or otherwise not READY fails
            // even when an operator is known. A ready SIM fails while getNetworkOperator gives an
            // empty or null code, as it does when not registered. Any exception, such as a null
            // service, also counts as not found.
            networkFound = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                    && !TextUtils.isEmpty(telephonyManager.getNetworkOperator());
        } catch (Exception e) {
            networkFound = false;
        }
        statusText.setText(networkFound ? "Mobile network found" : "Mobile network not found");

        // Captured as final here, so a change in service during the one-second wait does not alter
        // the result.
        final String result = networkFound ? "networkPass" : "networkFail";
        // postDelayed on a main-thread Handler makes the finish run on the UI thread 1000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BuybackUtil.finishWithResult(NetworkCheckingActivity.this, result);
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
