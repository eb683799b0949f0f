/*
 * Lists the coupons of one type, named by the "TYPE" intent extra, which are fetched from the
 * server with a POST request. onCreate wires the back button. It calls loadCoupons only when
 * NetworkUtils reports a connection; otherwise it shows the no-internet dialog and the list stays
 * empty. loadCoupons shows the progress overlay and sends the type as JSON. Its callback hides the
 * overlay, turns the response's Data array into KeyValue rows and hands them to a CouponAdapter.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.example.hp.yaantrabuyback.Adapter.CouponAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.KeyValue;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class CouponDetailsActivity extends Activity {
    RecyclerView recyclerView;
    /**
     * Replaced with a new list on each successful response. Each entry holds CouponCode as its key
     * and Description as its value.
     */
    List<KeyValue> coupons;
    ImageButton backButton;
    ProgressOverlay loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_main_layout);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        recyclerView = (RecyclerView) findViewById(R.id.list_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Created before the network check because loadCoupons calls show() on it straight away.
        loader = new ProgressOverlay(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (NetworkUtils.isOnline(this)) {
            String couponType = getIntent().getStringExtra("TYPE");
            loadCoupons(this, couponType);
        } else {
            NetworkUtils.showNoInternetDialog(this);
        }
    }

    void loadCoupons(final Activity activity, String couponType) {
        loader.show();
        JSONObject obj = new JSONObject();
        try {
            // If the extra is missing, org.json's put with a null value leaves the key out, so the
            // body goes out as an empty object.
            obj.put("CouponType", couponType);
        } catch (Exception ex) {

        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.COUPON_URL, obj.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                loader.hide();
                coupons = new ArrayList<>();
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("StatusCode");
                    // Only status "101" counts as success. Any other status, and any missing field
                    // or malformed JSON caught below, ends in the same "No coupon found" toast. A
                    // "101" with an empty Data array sets an adapter over an empty list and shows
                    // no toast.
                    if (code.equalsIgnoreCase("101")) {
                        JSONArray arr = obj.getJSONArray("Data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject object = arr.getJSONObject(i);
                            KeyValue v = new KeyValue();
                            v.setKey(object.getString("CouponCode"));
                            v.setValue(object.getString("Description"));
                            coupons.add(v);
                        }
                        CouponAdapter couponAdapter = new CouponAdapter(activity, coupons);
                        recyclerView.setAdapter(couponAdapter);
                    } else {
                        BuybackUtil.showToastSafe(activity, "No coupon found");
                    }
                } catch (Exception ex) {
                    BuybackUtil.showToastSafe(activity, "No coupon found");
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // A failed request only hides the overlay. No message is shown, and the list keeps
                // whatever adapter it already had.
                loader.hide();
            }
        }).execute();
    }
}
