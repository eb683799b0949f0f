/*
 * Shows the last part of the customer report: offered price, a functional health score and a
 * three-column grid of test results. All of these are read once in onCreate from the JSON array
 * extra. Next, wired through ButterKnife, sets executive mode and picks the automatic or manual
 * test screen from the stored auto-order flag. Back closes the screen.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.FunctionTestActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.adapter.StatusAdapter;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class CustomerReportCardFourthActivity extends AppCompatActivity {

    @BindView(R.id.txt_health_Score)
    TextView txt_health_Score;
    @BindView(R.id.txt_offered_price)
    TextView txt_offered_price;
    @BindView(R.id.title_head)
    TextView title_head;

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.item_listView)
    RecyclerView item_listView;

    /**
     * Rows for StatusAdapter: count 1 marks a failed test and 0 a passed one.
     */
    public ArrayList<Stats> testItems;

    /**
     * Number of failed tests that appear in the grid; it starts at 0 and adds up across every
     * array element.
     */
    int healthScore;

    AppSettings prefs;

    /**
     * Both branches of Next clear AppConstants.selectedItems and set executive mode. An auto order goes
     * through the location check to MainTestActivity; otherwise auto order is cleared and
     * FunctionTestActivity opens.
     */
    @OnClick({R.id.next_btn, R.id.backBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                if (prefs.isAutoOrder()) {
                    AppConstants.selectedItems = new ArrayList<>();
                    prefs.setExecutiveMode(true);
                    BuybackUtil.checkLocationAndStart(CustomerReportCardFourthActivity.this, MainTestActivity.class);
                } else {
                    prefs.setExecutiveMode(true);
                    prefs.setAutoOrder(false);
                    AppConstants.selectedItems = new ArrayList<>();
                    Intent intent = new Intent(CustomerReportCardFourthActivity.this, FunctionTestActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.backBtn:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_support_fourth_layout);

        prefs = AppSettings.getInstance2();

        // Must follow setContentView so the annotated ids can be found in the inflated layout.
        ButterKnife.bind(this);

        logo.setVisibility(View.GONE);
        title_head.setVisibility(View.VISIBLE);
        title_head.setText("Customer Report Card");

        testItems = new ArrayList<>();
        try {
            // A missing extra or bad JSON jumps to the empty catch below, so the price, score and
            // grid keep whatever was set before the failure.
            JSONArray rootArray = new JSONArray(getIntent().getStringExtra("customerReportDataJson"));
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject dataObj = rootArray.getJSONObject(i);
                // Set for every element, so with several elements the last FinalPrice is the one
                // shown.
                txt_offered_price.setText("₹ " + dataObj.getString("FinalPrice"));

                JSONArray rootArr1 = dataObj.getJSONArray("FunctionalIssue");
                // Only the first FunctionalIssue object is read; its keys are test names and its
                // values the answers.
                JSONObject dataObj1 = rootArr1.getJSONObject(0);
                Iterator<String> iterator = dataObj1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BuybackUtil.logDebugText("TAG ", "key " + key);
                    BuybackUtil.logDebugText("TAG ", "value " + dataObj1.get(key).toString());
                    Stats item;
                    // The value is uppercased, so "No", "no" and "NO" all count as failed; any
                    // other value, including "Yes", counts as passed.
                    if (dataObj1.get(key).toString().toUpperCase().equals("NO")) {
                        item = new Stats();
                        item.setLabel(key);

                        item.setCount(1);//failed

                        // Keys containing any of these words in lower case are left out of both
                        // the grid and the score. Example: Camera No, WiFi Yes and NetworkSignal
                        // No give a grid of Camera (failed) and WiFi (passed) and a score of 1.
                        if (key.toLowerCase().contains("network") || key.toLowerCase().contains("faceid") || key.toLowerCase().contains("fingertouchid") || key.toLowerCase().contains("volumebuttons") || key.toLowerCase().contains("vibration") || key.toLowerCase().contains("charging")) {
                            // Don't add this item to list.
                        } else {
                            healthScore += 1;
                            testItems.add(item);
                        }


                    } else {
                        item = new Stats();
                        item.setLabel(key);
                        item.setCount(0); //passed

                        if (key.toLowerCase().contains("network") || key.toLowerCase().contains("faceid") || key.toLowerCase().contains("fingertouchid") || key.toLowerCase().contains("volumebuttons") || key.toLowerCase().contains("vibration") || key.toLowerCase().contains("charging")) {
                            // Don't add this item to list.
                        } else {
                            testItems.add(item);
                        }
                    }
                }

            }

            // The score counts failures, so a higher number means more failed tests.
            txt_health_Score.setText(Html.fromHtml("1. Functional Test Health Score :  <font color='#4091e0'>" + healthScore + "</font>"), TextView.BufferType.SPANNABLE);

            // Three columns per row; the adapter gets the list built above.
            item_listView.setLayoutManager(new GridLayoutManager(CustomerReportCardFourthActivity.this, 3));
            item_listView.setAdapter(new StatusAdapter(CustomerReportCardFourthActivity.this, testItems));


        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
