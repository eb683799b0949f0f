/*
 * Shows a reference code passed in the "CODE" extra and sends it as a text message to the user's
 * mobile number. onCreate wires the views. Only when CODE is present does it pick the message from
 * "isOfferAva", set up the back and home buttons and, if online, call sendReferenceCode; without
 * CODE, no listeners are set and nothing is sent. The back button, the home button and the system
 * back key each start MainActivity in a cleared task and finish this screen. The reply to the send
 * is only logged, and a failure only hides the loader.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class ShowStoreCodeActivity extends AppCompatActivity {
    TextView codeText, messageText;
    Button homeButton;
    ImageButton backButton;
    ProgressOverlay loader;
    AppSettings session;

    /**
     * Builds a message body with a sender, a recipient list and the text; for code "AB12" the text
     * starts "AB12 is your reference code.". The loader shown here is hidden in both callbacks.
     */
    public void sendReferenceCode(final Activity activity, String mobile, String code) {
        loader.show();
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            object.put("username", "YOUR_USERNAME");
            object.put("password", "YOUR_PASSWORD");
            object.put("from", "SHOPCO");
            // JSONArray.put returns the same array, so "to" is a one-element list holding the
            // customer's mobile number.
            object.put("to", array.put(mobile));
            object.put("text", (code + " is your reference code. Please share with your store manager to proceed further."));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(activity).new PostRequestTask("", object.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                loader.hide();
                try {
                    BuybackUtil.logDebugText("TAG ", "response" + data);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String message) {
                loader.hide();
            }
        }).execute();
    }

    /**
     * super.onBackPressed already finishes this activity. The flags then make MainActivity the
     * only activity in a fresh task, so pressing back from home does not return here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ShowStoreCodeActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_store_layout);

        this.loader = new ProgressOverlay(this);
        this.messageText = (TextView) findViewById(R.id.text);
        this.codeText = (TextView) findViewById(R.id.txt_myCode);
        this.homeButton = (Button) findViewById(R.id.btn_return_home);
        this.backButton = (ImageButton) findViewById(R.id.backBtn);
        // session supplies the registration flag and the fallback mobile number used when the code
        // is sent.
        this.session = AppSettings.getInstance2();

        Intent intent = getIntent();
        if (intent.getStringExtra("CODE") != null) {

            codeText.setText(intent.getStringExtra("CODE"));
            // isOfferAva must be present whenever CODE is. Only "NO_OFFER", ignoring case, selects
            // the plain coupon message; any other value selects the offer message.
            if (intent.getStringExtra("isOfferAva").equalsIgnoreCase("NO_OFFER")) {
                this.messageText.setText("Please share the below coupon code with your store to sell your phone");
            } else {
                this.messageText.setText("Offer has been activated please share the below code with retailers");
            }

            // Same navigation as onBackPressed, but without its super call.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ShowStoreCodeActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });

            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShowStoreCodeActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                }
            });

            // MobileNumber falls back to "" when it was never stored.
            SharedPreferences sharedPreferencesData = this.getSharedPreferences("YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE);
            if (NetworkUtils.isOnline(this)) {
                // Registered users receive the code at the MobileNumber kept in shared
                // preferences. Everyone else receives it at the number held in session.
                sendReferenceCode(this, session.isRegistered() ? sharedPreferencesData.getString("MobileNumber", "") : session.getMobileNo(), intent.getStringExtra("CODE"));
            } else {
                NetworkUtils.showNoInternetDialog(this);
            }
        }
    }
}
