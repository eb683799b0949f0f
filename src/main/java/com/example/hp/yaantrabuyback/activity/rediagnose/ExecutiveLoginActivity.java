/*
 * Lets an executive log in for a buyback order and moves on to the report card flow. onCreate
 * binds the inputs and, on Android versions up to P, prefills the IMEI. The submit listener checks
 * the IMEI length and check digit, then the CRM ID and order number, then connectivity, before
 * calling submitLogin. submitLogin posts these values with the stored customer ID and PID. On
 * success it writes the order details into the shared AppSettings instance, resets
 * AppConstants.reportItems and opens CustomerReportCardFirstActivity with the raw response.
 * onBackPressed clears the session values that login relies on.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class ExecutiveLoginActivity extends AppCompatActivity {

    /**
     * Shown for the duration of a login request and hidden in both the success and error
     * callbacks.
     */
    ProgressOverlay progressHelper;
    EditText employeeIdInput;
    EditText orderNumberInput;
    Button submitButton;
    EditText imeiInput;
    /**
     * Shared settings object from AppSettings.getInstance2(). Its PID is read for the request, and
     * the employee ID, IMEI and order fields are written on success.
     */
    AppSettings sessionManager;
    SharedPreferences prefs;


    /**
     * Clears the PID, EmpId and executive mode on leaving, so a later entry starts without
     * this login's session.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        BuybackUtil.cancelResendTimer();
        sessionManager.setPid("");
        sessionManager.setEmpId("");
        sessionManager.setExecutiveMode(false);
        finish();

    }

    /**
     * Posts the executive's employee (CRM) ID, the phone's IMEI and the order number; the session
     * keeps the employee ID and the IMEI once the login succeeds.
     */
    public void submitLogin(Activity context, final String employeeId, final String imei, final String orderNumber) {
        // If any put throws, the catch only logs it, and the request is still sent with the fields
        // added so far.
        JSONObject inputObj = new JSONObject();
        try {
            inputObj.put("CustomerId", prefs.getString("CustomerID",""));
            inputObj.put("IMEINO", imei);
            inputObj.put("EmpId", employeeId);
            inputObj.put("PId", sessionManager.getPid().trim());
            inputObj.put("OrderNumber", orderNumber);
            // AppVersion is a fixed string sent on every request, not read from the installed
            // package.
            inputObj.put("AppVersion", "Android 1.40");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressHelper.show();
        // The request runs asynchronously through execute(). Both callbacks use context, so the
        // activity passed in must still be able to show alerts and start activities when the reply
        // arrives.
        ApiClient.getInstance(context).new PostRequestTask(AppConstants.EXECUTIVE_LOGIN_URL, inputObj.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                progressHelper.hide();
                try {
                    // The reply is a JSON array, and only its first object is read. An empty array
                    // or non-JSON text throws and ends in the generic error alert below.
                    JSONArray resultArr = new JSONArray(data);
                    JSONObject result = resultArr.getJSONObject(0);
                    // StatusCode is compared as text. "1" is success, "99" shows the IMEI field
                    // with the server's message, and anything else only shows the message.
                    if (result.getString("StatusCode").equals("1")) {
                        sessionManager.setEmpId(employeeId);
                        sessionManager.setImei(imei.trim());
                        sessionManager.setOrderNumber(result.getString("OrderNumber"));
                        sessionManager.setOrderPaymentMode(result.getString("PaymentMode"));
                        sessionManager.setOrderCouponCode(result.getString("CouponCode"));
                        // PaymentModeId is read as Object and stringified, so a number such as 2
                        // and a string "2" both store "2".
                        Object mode = result.get("PaymentModeId");
                        sessionManager.setOrderPaymentModeId(mode.toString());

                        // Both branches reset reportItems, set executive mode and hand the raw response
                        // to the first report card screen. They differ only in the auto-order flag. A
                        // missing IsManual throws after the settings above have already been
                        // written.
                        if(result.getBoolean("IsManual"))
                        {
                            sessionManager.setExecutiveMode(true);
                            sessionManager.setAutoOrder(false);
                            AppConstants.reportItems = new ArrayList<>();
                            Intent intent = new Intent(context, CustomerReportCardFirstActivity.class);
                            intent.putExtra("customerReportDataJson", data);
                            startActivity(intent);
                        }
                        else
                        {
                            sessionManager.setAutoOrder(true);
                            AppConstants.reportItems = new ArrayList<>();
                            sessionManager.setExecutiveMode(true);
                            Intent intent = new Intent(context, CustomerReportCardFirstActivity.class);
                            intent.putExtra("customerReportDataJson", data);
                            startActivity(intent);
                        }


                    } else if(result.getString("StatusCode").equals("99"))
                    {
                        imeiInput.setVisibility(View.VISIBLE);
                        BuybackUtil.showAlert(context, result.getString("Message"));
                    }
                    else
                    {
                        BuybackUtil.showAlert(context, result.getString("Message"));
                    }
                } catch (Exception ex) {
                    BuybackUtil.showAlert(context, "Server error something went wrong !");
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                BuybackUtil.showAlert(context, "Server error something went wrong !");
                progressHelper.hide();

            }
        }).execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_executive_login_layout);
        BuybackUtil.setupToolbar(this, "Login");
        sessionManager = AppSettings.getInstance2();
        // Opened by name in private mode. submitLogin reads CustomerID from it, so it must be the
        // file where that key is stored.
        prefs = getSharedPreferences("YaantraBuyBackV2android.support.constraint", MODE_PRIVATE);

        progressHelper = new ProgressOverlay(this);
        employeeIdInput = findViewById(R.id.txt_empID);
        imeiInput = findViewById(R.id.et_IMEI);
        orderNumberInput=findViewById(R.id.et_OrderNumber);
        submitButton = findViewById(R.id.submit_btn);

        // -------------------------------------- auto import IMEI Number --------------------------------------

        int ver= Build.VERSION.SDK_INT;

        // SDK_INT above P means API 29 or later. Both branches make the IMEI field visible, and
        // only the older branch fills it in.
        if(ver > Build.VERSION_CODES.P)
        {
            BuybackUtil.logDebugText("TAG "," Android App Version "+ver );
            // Android Q or later: the IMEI is not filled in automatically
            imeiInput.setVisibility(View.VISIBLE);
            imeiInput.setText("");
        }
        else
        {
            imeiInput.setVisibility(View.VISIBLE);
            imeiInput.setText(BuybackUtil.getDeviceIdChecked(ExecutiveLoginActivity.this));
        }




        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length check runs before any substring call, so substring(0,14) below never
                // sees a shorter string. It measures the untrimmed text, so trailing spaces count.
                if(imeiInput.getText().toString().length()<15)
                {
                    imeiInput.setError("Please Enter 15 Digit IMEI Number");
                    imeiInput.requestFocus();
                    return;
                }

                if(imeiInput.getText().toString().trim().equals("000000000000000") || imeiInput.getText().toString().trim().equals("0000000000000000"))
                {
                    imeiInput.setError("Please Enter 15 Digit Valid IMEI Number");
                    imeiInput.requestFocus();
                    return;
                }

           // The first 14 characters feed the check digit. The remainder, trimmed, must be digits
           // that parse as an integer equal to it.
           int checkDigit=BuybackUtil.computeImeiCheckDigit(imeiInput.getText().toString().substring(0,14));

           BuybackUtil.logDebugText("TAG ", "get sub "+imeiInput.getText().toString().substring(0,14));


           // For a 15-character entry this is the last character. A 16-character entry leaves two,
           // which pass only if they parse to the same number as the check digit, e.g. "07"
           // against 7. The regex keeps non-digits and an empty rest away from Integer.valueOf.
           String checkPart=imeiInput.getText().toString().substring(14).trim();
           if(checkPart.matches("[0-9]+") && checkDigit==Integer.valueOf(checkPart)) {

            // Field checks run in a fixed order: IMEI, then CRM ID, then order number. Only the
            // first failing field gets an error and focus.
            if (employeeIdInput.getText().toString().isEmpty()) {
                employeeIdInput.setError("Enter CRM ID");
                employeeIdInput.requestFocus();
                return;
            }

               if (orderNumberInput.getText().toString().isEmpty()) {
                   orderNumberInput.setError("Enter Order No.");
                   orderNumberInput.requestFocus();
                   return;
               }

            // Offline, a dialog is shown and no request is made; the inputs keep their text for
            // another try.
            if (NetworkUtils.isOnline(ExecutiveLoginActivity.this)) {

                submitLogin(ExecutiveLoginActivity.this, employeeIdInput.getText().toString().trim(), imeiInput.getText().toString().trim(), orderNumberInput.getText().toString().trim());
            } else {
                NetworkUtils.showNoInternetDialog(ExecutiveLoginActivity.this);
                return;
            }
        }
            else
            {
                // A failed check digit marks the IMEI field but, unlike the other errors, does not
                // move focus to it.
                imeiInput.setError(imeiInput.getText().toString()+" is not a valid IMEI number !");
                return;
            }
          }
        });



    }
}
