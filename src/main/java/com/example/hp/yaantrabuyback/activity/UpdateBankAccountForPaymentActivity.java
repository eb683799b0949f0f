/*
 * Collects account details for one payment mode, checks them on screen, then posts them as JSON
 * and closes when the reply's status is "101". onCreate decides once whether the mode is a bank
 * mode and hides the IFSC and bank-name fields if it is not. The submit handler checks the fields
 * in order and calls addAccount only when the device is online. addAccount builds the body from
 * the same inputs and the isBank flag, and shows the progress overlay until a callback hides it.
 */
package com.example.hp.yaantrabuyback.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.network.ApiClient;

import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Adds an account to one payment mode of the customer (extras CUSTOMER_ID, MODE_ID, PAYMENT_MODE,
 * TYPE_NAME). Bank modes "1" and "9" also take the IFSC code and bank name. The account goes to
 * the account-status endpoint with flag "IN" and starts active.
 */
public class UpdateBankAccountForPaymentActivity extends AppCompatActivity {

    /**
     * Read twice per submit: once by the checks in the click handler and again by addAccount when
     * the body is built.
     */
    EditText accountNumberInput, ifscCodeInput, bankNameInput;
    ProgressOverlay progressHelper;
    /**
     * Set once in onCreate from MODE_ID. It decides which fields are shown, which are checked and
     * which are sent, so all three stay in step.
     */
    boolean isBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_bank_account_layout);
        BuybackUtil.setupToolbar(this, "Add Account");
        progressHelper = new ProgressOverlay(this);
        // String.valueOf turns a missing extra into the text "null". The equals checks below
        // therefore never see null, and such a mode is treated as non-bank.
        String modeId = String.valueOf(getIntent().getStringExtra("MODE_ID"));
        isBank = modeId.equals("1") || modeId.equals("9");

        ((TextView) findViewById(R.id.txt_payment_mode)).setText(getIntent().getStringExtra("PAYMENT_MODE"));
        accountNumberInput = findViewById(R.id.et_account_number);
        ifscCodeInput = findViewById(R.id.et_ifsc_code);
        bankNameInput = findViewById(R.id.et_bank_name);
        if (!isBank) {
            // For a non-bank mode the one visible field holds the whole account. Mode "2" prompts
            // for a UPI ID, and any other mode uses the PAYMENT_MODE text as the hint.
            accountNumberInput.setHint(modeId.equals("2") ? "UPI ID" : getIntent().getStringExtra("PAYMENT_MODE"));
            ifscCodeInput.setVisibility(View.GONE);
            bankNameInput.setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failing field gets an error. With an
                // empty account number and a 5-character IFSC code, only the account error shows
                // until that field is filled. The IFSC code must be exactly 11 characters after
                // trimming (10 is refused), and only bank modes are checked for it.
                if (accountNumberInput.getText().toString().trim().isEmpty())
                    accountNumberInput.setError("Required");
                else if (isBank && ifscCodeInput.getText().toString().trim().length() != 11)
                    ifscCodeInput.setError("Enter the 11 character IFSC code");
                else if (isBank && bankNameInput.getText().toString().trim().isEmpty())
                    bankNameInput.setError("Required");
                else if (NetworkUtils.isOnline(UpdateBankAccountForPaymentActivity.this))
                    addAccount();
                else
                    NetworkUtils.showNoInternetDialog(UpdateBankAccountForPaymentActivity.this);
            }
        });
    }

    void addAccount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Flag", "IN");
            jsonObject.put("CustomerId", getIntent().getStringExtra("CUSTOMER_ID"));
            jsonObject.put("ModeId", getIntent().getStringExtra("MODE_ID"));
            jsonObject.put("AccountNumber", accountNumberInput.getText().toString().trim());
            // Non-bank modes send an empty IFSC code and bank name rather than leaving the keys
            // out. The IFSC code is upper-cased, so a code typed in lower case is sent in
            // capitals.
            jsonObject.put("IfscCode", isBank ? ifscCodeInput.getText().toString().trim().toUpperCase() : "");
            jsonObject.put("BankName", isBank ? bankNameInput.getText().toString().trim() : "");
            jsonObject.put("IsActive", "1");
        } catch (Exception e) {
            // JSONObject.put throws only for a null key or a non-finite number. With these string
            // values the catch is not expected to run.
            e.printStackTrace();
        }
        // The overlay goes up before the request starts and is hidden first thing in both
        // onSuccess and onError.
        progressHelper.show();
        ApiClient.getInstance(this).new PostRequestTask(AppConstants.ACCOUNT_STATUS_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                progressHelper.hide();
                try {
                    JSONObject reply = new JSONObject(data);
                    // Only StatusCode "101" counts as success: the server's message is toasted and
                    // the screen closes. Any other code keeps the screen open and shows the
                    // message in a dialog, so the input can be corrected and sent again.
                    if (reply.getString("StatusCode").equals("101")) {
                        BuybackUtil.showToast(UpdateBankAccountForPaymentActivity.this, reply.getString("Message"));
                        finish();
                    } else
                        BuybackUtil.showInfoDialog(UpdateBankAccountForPaymentActivity.this, reply.getString("Message"));
                } catch (Exception e) {
                    // Reached by a reply that is not JSON or that lacks StatusCode or Message; the
                    // form stays open with its input.
                    e.printStackTrace();
                    BuybackUtil.showToast(UpdateBankAccountForPaymentActivity.this, "Server error !");
                }
            }

            @Override
            public void onError(String error) {
                // The error text is not shown. Only the overlay is hidden, and the filled form
                // stays for another try.
                progressHelper.hide();
            }
        }).execute();
    }
}
