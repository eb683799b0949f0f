/*
 * Shows the Wi-Fi and Bluetooth flags read from the AppSettings singleton through getInstance2. On
 * each resume it schedules a one-second delayed read of the Bluetooth flag that sets a RESULT_OK
 * result and finishes.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.example.hp.yaantrabuyback.model.AppSettings;

import yaantra.phoneCash.app.R;

/**
 * Shows the two AppSettings flags as check or cross icons. The result depends only on
 * isBluetoothOn(): "BluetoothPass" if it is true, else "BluetoothFail".
 */
public class BluetoothCheckingActivity extends AppCompatActivity {
    ImageView testImageView;
    ImageView condition1View;
    ImageView condition2View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluethooth_layout);
        condition1View = (ImageView) findViewById(R.id.image_condition1);
        condition2View = (ImageView) findViewById(R.id.image_condition2);
        testImageView = (ImageView) findViewById(R.id.test_image);

        testImageView.setBackgroundResource(R.drawable.wifi_white);
        // The flags are read once here for the icons. finishWithResult reads the singleton again
        // after its delay, so a flag that changes in between is shown one way and reported
        // another.
        AppSettings appSettings = AppSettings.getInstance2();
        if(appSettings.isWifiOn()){
            condition1View.setBackgroundResource(R.drawable.check);
        }else{
            condition1View.setBackgroundResource(R.drawable.cross);
        }

        if(appSettings.isBluetoothOn()){
            condition2View.setBackgroundResource(R.drawable.check);
        }else {
            condition2View.setBackgroundResource(R.drawable.cross);
        }
    }

    /**
     * Back does nothing here. The only exit in this class is the delayed finish.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Every resume posts another timer, so returning to the screen can queue a second finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        finishWithResult();
    }

    void finishWithResult(){
        // The try covers only the posting. An exception thrown inside run() later, on the main
        // looper, falls outside it.
        try {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppSettings.getInstance2().isBluetoothOn()) {
                        Intent intent = new Intent();
                        intent.putExtra("result", "BluetoothPass");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("result", "BluetoothFail");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            },1000);

        }catch (Exception e){}
    }
}
