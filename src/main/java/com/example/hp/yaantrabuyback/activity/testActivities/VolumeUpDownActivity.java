/*
 * Waits for both hardware volume keys. onKeyDown records each key in its own flag and marks its
 * image; once both flags are set, finishWithResult reports "volumePass" once through BuybackUtil.
 * Skip sends "skipVolume" by the same guarded path.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Checks the volume keys: once both volume up and volume down have been pressed the result is
 * "volumePass"; skip gives "skipVolume"; back gives RESULT_CANCELED.
 */
public class VolumeUpDownActivity extends AppCompatActivity {
    public ImageView volumeUpImage;
    public ImageView volumeDownImage;
    public TextView skipButton;
    boolean volumeUpPressed;
    boolean volumeDownPressed;
    boolean resultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume_up_down_activity);
        volumeUpImage = (ImageView) findViewById(R.id.volume_up_image);
        volumeDownImage = (ImageView) findViewById(R.id.volume_down_image);
        skipButton = (TextView) findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult("skipVolume");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys return true without calling super, so the presses are consumed here instead
        // of reaching the default key handling; every other key goes to super unchanged.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUpPressed = true;
            volumeUpImage.setBackgroundColor(0xFF2E7D32);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeDownPressed = true;
            volumeDownImage.setBackgroundColor(0xFF2E7D32);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Order does not matter and repeats are harmless: pressing down, down, up passes on the
        // third press.
        if (volumeUpPressed && volumeDownPressed) {
            finishWithResult("volumePass");
        }
        return true;
    }

    void finishWithResult(String result) {
        // Both flags stay set, so any later volume press reaches here again; the guard keeps the
        // result to one.
        if (resultSent) {
            return;
        }
        resultSent = true;
        BuybackUtil.finishWithResult(this, result);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
