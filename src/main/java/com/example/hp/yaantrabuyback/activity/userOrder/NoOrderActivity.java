/*
 * Shows a "No Order Found" screen whose button closes it.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

public class NoOrderActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default; the explicit finish
        // repeats that.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_order_layout);
        BuybackUtil.setupToolbar(this, "No Order Found");

        Button btnReturnHome = (Button) findViewById(R.id.btn_return_home);

        btnReturnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Finishing returns the user to the activity below this one on the back stack.
                finish();


            }
        });
    }
}
