/*
 * Shows the quote for the device picked earlier and asks whether the phone switches on. onCreate
 * sets up the overlay and the shared settings. initViews then wires the two buttons and, when
 * online, calls fetchDeviceDetails. That reply fills the name, price, note and image views and
 * writes product fields back into the settings. Yes moves on to FunctionTestActivity, No shows a
 * refusal message through BuybackUtil, and Back clears the stored product id and legacy payment
 * value.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class SwitchOnActivity extends AppCompatActivity {

    /**
     * Filled from the network callback, so initViews must find them before fetchDeviceDetails
     * runs.
     */
    public Button yesBtn, noBtn;
    public TextView productName, productPrice,discountText;
    public ImageView productImage;

    /**
     * Created in onCreate before initViews, since fetchDeviceDetails shows it at once and both
     * callbacks hide it.
     */
    ProgressOverlay loadingDialog;
    /**
     * The request reads brand, model, RAM and ROM from here, and a 101 reply writes id, names,
     * image, base price and the two sensor flags back into it.
     */
    AppSettings prefs;

    View.OnClickListener noClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BuybackUtil.showConfirmToMain(SwitchOnActivity.this, "Sorry, we do not buy phones which do not get switched on.");
        }
    };

    View.OnClickListener yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This screen is not finished, so Back from the next screen returns here.
            Intent intent=new Intent(SwitchOnActivity.this, FunctionTestActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Posts four stored values plus fixed order type and app version. Only a "101" StatusCode
     * fills the views and stores the reply fields in prefs.
     */
    public void fetchDeviceDetails(final Activity parent) {
        loadingDialog.show();

        JSONObject serverData = new JSONObject();

        // If a put throws, the trace is printed and the request is still sent with whatever fields
        // were added before the failure.
        try {
            serverData.put("BrandName",prefs.getSelectedBrandName());
            serverData.put("ModelName",prefs.getSelectedModelName());
            serverData.put("RAM",prefs.getRam());
            serverData.put("ROM",prefs.getRom());

            serverData.put("OrderType", "Manual");
            serverData.put("AppVersion", "Android 1.40");



        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(parent).new PostRequestTask(AppConstants.DEVICE_QUOTE_URL, serverData.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Hidden before parsing, so the overlay goes away even when the reply cannot be
                // read.
                loadingDialog.hide();

                try {
                    BuybackUtil.logDebugText("TAG ","BRAND  RES "+result);
                    JSONObject rootObj = new JSONObject(result);

                    // The code is compared ignoring case. A reply that is not a JSON object, or
                    // has no StatusCode, throws into the last catch, which shows a toast instead
                    // of the dialog.
                    if (rootObj.getString("StatusCode").equalsIgnoreCase("101")) {

                        JSONArray detailArr = rootObj.getJSONArray("Detail");
                        // Only the first Detail entry is used; an empty array throws into the
                        // outer catch.
                        JSONObject detailObj = detailArr.getJSONObject(0);

                        prefs.setPid(detailObj.getString("PId"));
                        // Example: brand "Brand" and DisplayName "Model 5" give "Brand Model 5",
                        // which is shown below as "BRAND MODEL 5".
                        prefs.setSellProductName(prefs.getSelectedBrandName() + " " + detailObj.getString("DisplayName"));
                        prefs.setProductName(prefs.getSellProductName());

                        prefs.setModelImage(detailObj.getString("ModelImage"));
                        BuybackUtil.logDebugText("TAG", "MODEL IMAGE " + prefs.getModelImage());

                        prefs.setBasePrice(detailObj.getString("BasePrice"));

                        // Only the value "1" sets the flag; any other value, such as "0", clears
                        // it.
                        if (detailObj.getString("FaceId").equalsIgnoreCase("1"))
                            prefs.setFaceId(true);
                        else
                            prefs.setFaceId(false);

                        if (detailObj.getString("FingerTouchId").equalsIgnoreCase("1"))
                            prefs.setFingerTouchId(true);
                        else
                            prefs.setFingerTouchId(false);

                        productName.setText(prefs.getSellProductName().toUpperCase());

                        // A non-empty Description marks the price with an asterisk and shows the
                        // note, e.g. BasePrice 12000 gives "₹ 12000*". Otherwise the note is set
                        // to empty text.
                        if (detailObj.getString("Description") != null && !detailObj.getString("Description").isEmpty()) {
                            productPrice.setText("₹ " + detailObj.getString("BasePrice")+"*");
                            discountText.setText(detailObj.getString("Description"));
                        } else {
                            productPrice.setText("₹ " + detailObj.getString("BasePrice"));
                            discountText.setText("");
                        }

                        try {

                            // Exceptions thrown while starting the load fall back to the bundled
                            // phone drawable; Picasso loads asynchronously, so a failed download
                            // does not reach this catch.
                            Picasso.with(parent).load(prefs.getModelImage()).into(productImage);


                        } catch (Exception e) {
                            productImage.setImageResource(R.drawable.ssmartphone);
                        }
                    } else {
                        BuybackUtil.showDialogAndFinish(parent, "Sorry selected device data not found !");
                    }

                } catch (Exception e) {
                    BuybackUtil.showToastSafe(parent, "Selected device data not found");

                }

            }

            @Override
            public void onError(String error) {
                // Only the overlay is hidden; no message is shown and the views keep their layout
                // text.
                loadingDialog.hide();
            }
        }).execute();
    }

    public void initViews() {
        noBtn = (Button) findViewById(R.id.no_btn);
        noBtn.setOnClickListener(noClickListener);

        yesBtn = (Button) findViewById(R.id.yes_btn);
        yesBtn.setOnClickListener(yesClickListener);

        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);
        productImage = (ImageView) findViewById(R.id.product_image);

        discountText = (TextView) findViewById(R.id.txtIncludeDiscount);

        // Offline, no request is made and the quote views keep their layout text.
        if (NetworkUtils.isOnline(SwitchOnActivity.this)) {
            fetchDeviceDetails(SwitchOnActivity.this);
        } else {
            NetworkUtils.showNoInternetDialog(SwitchOnActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finish, so the product id and payment value are cleared in prefs as the
        // screen closes.
        prefs.setPid("");
        prefs.setLegacyPayment("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_see_price_layout);

        BuybackUtil.setupToolbar(SwitchOnActivity.this, "Your Device");

        loadingDialog = new ProgressOverlay(this);
        prefs = AppSettings.getInstance2();
        // Called last because it may start the request at once, and that needs both the overlay
        // and prefs set above.
        initViews();
    }
}
