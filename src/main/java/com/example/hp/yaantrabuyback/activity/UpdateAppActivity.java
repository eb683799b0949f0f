/*
 * Shows the update screen, and a tap on its button asks the system for an app that can view the
 * "url" extra; when no app exists, a toast says so and the screen stays open.
 */
package com.example.hp.yaantrabuyback.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Opened by the update check when a newer version is out: its button opens the store page given
 * in the extra "url".
 */
public class UpdateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        Button updateButton = (Button) findViewById(R.id.update_btn);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_VIEW lets the system pick the handler from the URI's scheme.
                    // ActivityNotFoundException is thrown when no installed app accepts it, and
                    // the catch below handles that case.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url"))));
                } catch (ActivityNotFoundException e) {
                    BuybackUtil.showToastSafe(UpdateAppActivity.this, "No app can open the update page");
                }
            }
        });
    }
}
