/*
 * Reads once, in onCreate, whether the GPS location provider is enabled and shows the verdict on
 * the shared device-check layout. One second later it hands "locationPass" or "locationFail" to
 * BuybackUtil.finishWithResult; the back key returns RESULT_CANCELED at once instead.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Checks that the GPS provider is switched on and after 1 s returns "locationPass" or
 * "locationFail".
 */
public class LocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_check_layout);
        ((ImageView) findViewById(R.id.test_image)).setBackgroundResource(R.drawable.ic_location_on_black_24dp);
        TextView statusText = (TextView) findViewById(R.id.test_name);

        boolean gpsOn;
        // Any failure is reported the same as GPS being off, including a null service that makes
        // isProviderEnabled throw.
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            gpsOn = false;
        }
        statusText.setText(gpsOn ? "GPS is on" : "GPS is off");

        // The result is fixed now and captured as final, so switching GPS during the one-second
        // wait does not change it.
        final String result = gpsOn ? "locationPass" : "locationFail";
        // The Handler is bound to the main thread's looper, so finishWithResult runs on the UI
        // thread 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BuybackUtil.finishWithResult(LocationActivity.this, result);
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
