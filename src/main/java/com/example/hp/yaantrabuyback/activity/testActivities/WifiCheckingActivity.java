/*
 * Reads whether Wi-Fi is enabled, shows a check or cross on the layout and, one second later,
 * reports the result through BuybackUtil.finishWithResult. The decision passes through the
 * AppSettings singleton: the value is written in onCreate and read back when the delayed runnable
 * runs.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.model.AppSettings;

import yaantra.phoneCash.app.R;

/**
 * Reads whether Wi-Fi is on, stores it as the wifiOn flag that the hosts read as the Wi-Fi
 * result, and after 1 s returns "WiFiPass" or "WiFiFail".
 */
public class WifiCheckingActivity extends AppCompatActivity {
    ImageView testImageView;
    ImageView condition1View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluethooth_layout);
        condition1View = (ImageView) findViewById(R.id.image_condition1);
        testImageView = (ImageView) findViewById(R.id.test_image);
        testImageView.setBackgroundResource(R.drawable.wifi_white);

        boolean wifiOn;
        try {
            // On older Android versions a WifiManager obtained from an activity context can hold
            // on to that activity, so the application context is used. A null manager or any
            // exception counts as Wi-Fi off.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiOn = wifiManager.isWifiEnabled();
        } catch (Exception e) {
            wifiOn = false;
        }
        AppSettings.getInstance2().setWifiOn(wifiOn);
        condition1View.setBackgroundResource(wifiOn ? R.drawable.check : R.drawable.cross);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read again at this point, so a write to wifiOn by other code during
                // the one-second wait changes the result; wifiEnabled is a separate field and has
                // no effect here.
                BuybackUtil.finishWithResult(WifiCheckingActivity.this, AppSettings.getInstance2().isWifiOn() ? "WiFiPass" : "WiFiFail");
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
