/*
 * Gathers the chosen payment mode from the extras, the cart, pickup and voucher state from the
 * AppSettings session, and the customer from the login preferences. It shows them for review and
 * posts them as one JSON order to SAVE_ORDER_URL. The address on screen is built by the same
 * helper the request uses. On success it opens OrderDetailPageActivity with the returned order
 * number and closes itself.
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
import com.example.hp.yaantrabuyback.activity.userOrder.OrderDetailPageActivity;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * The last step of a pickup order: shows the chosen payment mode (extras ID, MODE, ACCOUNT_NUMBER,
 * IFSC_CODE, BANK_NAME, TYPE_NAME) with the device, amount, pickup slot and address, and on
 * confirm places the order, then opens its summary.
 */
public class SubmitPaymentActivity extends AppCompatActivity {
    TextView paymentModeText, accountText, amountText, pickupText, addressText;
    Button submitButton;
    ProgressOverlay loader;
    AppSettings session;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_payment_activity);
        BuybackUtil.setupToolbar(this, "Confirm Order");
        loader = new ProgressOverlay(this);
        session = AppSettings.getInstance2();
        prefs = getSharedPreferences("YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE);
        paymentModeText = (TextView) findViewById(R.id.txt_payment_mode);
        accountText = (TextView) findViewById(R.id.txt_account_details);
        amountText = (TextView) findViewById(R.id.txt_amount);
        pickupText = (TextView) findViewById(R.id.txt_pickup_date);
        addressText = (TextView) findViewById(R.id.txt_address);
        submitButton = (Button) findViewById(R.id.btn_submit);

        Intent intent = getIntent();
        paymentModeText.setText(intent.getStringExtra("TYPE_NAME") + " : " + intent.getStringExtra("MODE"));
        // ACCOUNT_NUMBER must be present. An empty one hides the account line; otherwise bank,
        // number and IFSC are joined with spaces.
        if (intent.getStringExtra("ACCOUNT_NUMBER").isEmpty()) {
            accountText.setVisibility(View.GONE);
        } else {
            accountText.setText(intent.getStringExtra("BANK_NAME") + " " + intent.getStringExtra("ACCOUNT_NUMBER") + " " + intent.getStringExtra("IFSC_CODE"));
        }
        amountText.setText("₹ " + payableAmount());
        pickupText.setText(session.getPickupDate());
        addressText.setText(address());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap places nothing and only shows the alert.
                if (NetworkUtils.isOnline(SubmitPaymentActivity.this)) {
                    placeOrder(SubmitPaymentActivity.this);
                } else {
                    NetworkUtils.showNoInternetDialog(SubmitPaymentActivity.this);
                }
            }
        });
    }

    /** The voucher's amount when one is chosen, otherwise the payable amount of the cart. */
    String payableAmount() {
        // Only the net payable is trimmed, so " 4500 " shows as 4500; a voucher amount is shown as
        // stored.
        return session.isVoucherSelected() ? session.getVoucherAmount() : session.getNetPayable().trim();
    }

    String address() {
        // Empty parts still get their separating spaces; with no Address1, for example, the result
        // is "12 Main Rd  Pune MH 411001".
        return prefs.getString("Address", "") + " " + prefs.getString("Address1", "") + " " + prefs.getString("City", "") + " " + prefs.getString("State", "") + " " + prefs.getString("Pincode", "");
    }

    /**
     * Builds the order body from three sources: the login preferences for the customer, the
     * session for device, prices and upgrade, and the extras for the payment.
     */
    String buildOrderJson() {
        Intent intent = getIntent();
        JSONObject json = new JSONObject();
        try {
            // Sent empty; the order number comes back in the response.
            json.put("OrderNumber", "");
            json.put("CustomerId", prefs.getString("CustomerID", ""));
            json.put("CustomerName", prefs.getString("FirstName", ""));
            json.put("CustomerMobileNo", prefs.getString("MobileNumber", ""));
            json.put("Address", address());
            json.put("PickupDate", session.getPickupDate());
            json.put("PId", session.getPid());
            json.put("IMEINO", session.getImei());
            // An auto order names the sell product; any other order names the product.
            json.put("OriginalModel", session.isAutoOrder() ? session.getSellProductName() : session.getProductName());
            json.put("ModelImage", session.getModelImage());
            json.put("FinalPrice", session.getFinalPrice());
            json.put("CouponCode", session.getCouponCode());
            json.put("DiscountAmount", session.getDiscountAmount());
            // Empty when no voucher is chosen.
            json.put("VoucherAmount", session.isVoucherSelected() ? session.getVoucherAmount() : "");
            json.put("PaymentModeId", intent.getStringExtra("ID"));
            json.put("PaymentMode", intent.getStringExtra("MODE"));
            json.put("TypeName", intent.getStringExtra("TYPE_NAME"));
            json.put("AccountNumber", intent.getStringExtra("ACCOUNT_NUMBER"));
            json.put("IFSCCode", intent.getStringExtra("IFSC_CODE"));
            json.put("BankName", intent.getStringExtra("BANK_NAME"));
            // Upgrade is "1" or "0", and the upgrade model, image, price and category are sent
            // either way.
            json.put("Upgrade", session.isUpgradeOrder() ? "1" : "0");
            json.put("UpgradeModel", session.getUpgradeModel());
            json.put("UpgradeImage", session.getUpgradeImage());
            json.put("PurchasePrice", session.getPurchasePrice());
            // Trimmed the same way as the amount on screen.
            json.put("NetPayable", session.getNetPayable().trim());
            json.put("Category", session.getUpgradeCategory());
            json.put("AppVersion", "Android 1.40");
        } catch (Exception e) {
            // A failed put is printed, and the order still goes out with the fields added so far.
            e.printStackTrace();
        }
        return json.toString();
    }

    void placeOrder(final Activity activity) {
        loader.show();
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.SAVE_ORDER_URL, buildOrderJson(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                loader.hide();
                try {
                    // The reply is a JSON array, and only its first object is read.
                    JSONObject result = new JSONArray(response).getJSONObject(0);
                    // Only Response "1" counts as success. Anything else shows the server's
                    // Message in an alert and keeps this screen open for another try.
                    if (!result.getString("Response").equalsIgnoreCase("1")) {
                        BuybackUtil.showAlert(activity, result.getString("Message"));
                        return;
                    }
                    BuybackUtil.showToastSafe(activity, result.getString("Message"));
                    Intent intent = new Intent(activity, OrderDetailPageActivity.class);
                    // The returned order number is passed as serviceNumber, together with
                    // ShowPopUp "1".
                    intent.putExtra("serviceNumber", result.getString("OrderNumber"));
                    intent.putExtra("ShowPopUp", "1");
                    startActivity(intent);
                    // This screen is closed, so back from the summary does not return to it.
                    finish();
                } catch (Exception e) {
                    // An empty array, a body that is not JSON or a missing key ends here with a
                    // generic alert.
                    BuybackUtil.showAlert(activity, "Server error something went wrong !");
                }
            }

            @Override
            public void onError(String error) {
                loader.hide();
                BuybackUtil.showAlert(activity, "Server error something went wrong !");
            }
        }).execute();
    }
}
