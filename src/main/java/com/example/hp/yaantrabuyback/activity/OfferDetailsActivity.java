/*
 * Shows a store's offer. When the customer taps for a code, it posts the sale to STORE_CODE_URL
 * and passes the returned code on. hasOffer is fixed in onCreate and used three times: for the
 * text shown, for the Offer flag sent and for the isOfferAva extra. The progress overlay is shown
 * before the request and hidden in both callbacks.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.network.ApiClient;

import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * A store's offer (extras StoreId, Offer, NoOffer, StoreName). Getting the code registers this
 * sale with the store and shows the code in ShowStoreCodeActivity.
 */
public class OfferDetailsActivity extends AppCompatActivity {
    TextView storeNameText, offerText;
    Button codeButton;
    ProgressOverlay loader;
    boolean hasOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_details_activity);
        BuybackUtil.setupToolbar(this, "Store Offer");
        loader = new ProgressOverlay(this);
        storeNameText = (TextView) findViewById(R.id.txt_store_name);
        offerText = (TextView) findViewById(R.id.txt_offer);
        codeButton = (Button) findViewById(R.id.btn_get_code);

        final Intent intent = getIntent();
        String offer = intent.getStringExtra("Offer");
        // A blank or whitespace-only Offer such as "  " counts as no offer, so the NoOffer text is
        // shown instead.
        hasOffer = offer != null && !offer.trim().isEmpty();
        storeNameText.setText(intent.getStringExtra("StoreName"));
        offerText.setText(hasOffer ? offer : intent.getStringExtra("NoOffer"));

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap sends nothing and only shows the alert.
                if (NetworkUtils.isOnline(OfferDetailsActivity.this)) {
                    getStoreCode(OfferDetailsActivity.this, intent.getStringExtra("StoreId"));
                } else {
                    NetworkUtils.showNoInternetDialog(OfferDetailsActivity.this);
                }
            }
        });
    }

    void getStoreCode(final Activity activity, String storeId) {
        loader.show();
        AppSettings session = AppSettings.getInstance2();
        SharedPreferences prefs = getSharedPreferences("YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE);
        JSONObject json = new JSONObject();
        try {
            json.put("StoreId", storeId);
            json.put("CustomerId", prefs.getString("CustomerID", ""));
            // A registered customer sends the saved mobile number; anyone else sends the number
            // held in the session.
            json.put("MobileNo", session.isRegistered() ? prefs.getString("MobileNumber", "") : session.getMobileNo());
            json.put("PId", session.getPid());
            json.put("SellPrice", session.getFinalPrice());
            // The flag matches the text on screen: "1" with an offer, "0" without.
            json.put("Offer", hasOffer ? "1" : "0");
            json.put("AppVersion", "Android 1.40");
        } catch (Exception e) {
            // A failed put is printed, and the request still goes out with the fields added so
            // far.
            e.printStackTrace();
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.STORE_CODE_URL, json.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The overlay is hidden before parsing, so the spinner goes away on every outcome.
                loader.hide();
                try {
                    JSONObject result = new JSONObject(response);
                    // Only status "101" counts as success. Any other code shows the server's
                    // Message and stays on this screen.
                    if (!result.getString("StatusCode").equalsIgnoreCase("101")) {
                        BuybackUtil.showToastSafe(activity, result.getString("Message"));
                        return;
                    }
                    Intent intent = new Intent(activity, ShowStoreCodeActivity.class);
                    intent.putExtra("CODE", result.getString("Code"));
                    intent.putExtra("isOfferAva", hasOffer ? "OFFER" : "NO_OFFER");
                    startActivity(intent);
                    // This screen is closed, so back from the code screen skips this offer.
                    finish();
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks StatusCode, Message or Code, ends up
                    // here.
                    BuybackUtil.showToastSafe(activity, "Server Error !");
                }
            }

            @Override
            public void onError(String error) {
                loader.hide();
                BuybackUtil.showToastSafe(activity, "Server Error !");
            }
        }).execute();
    }
}
