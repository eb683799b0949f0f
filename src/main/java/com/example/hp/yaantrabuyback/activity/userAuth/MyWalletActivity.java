/*
 * Loads the signed-in user's wallet and shows it on one screen. onCreate wires the views and, only
 * when the device is online, calls loadTransactions; otherwise it shows the no-internet dialog and
 * nothing is loaded. loadTransactions posts the stored mobile number to the wallet endpoint behind
 * a progress dialog. Its success callback fills the message and total labels and turns the
 * "Transaction" array into WalletTransaction rows for the RecyclerView.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Adapter.WalletAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.WalletTransaction;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class MyWalletActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on each successful response, so rows from an earlier load never
     * carry over.
     */
    public ArrayList<WalletTransaction> transactions;
    TextView messageLabel, walletAmountLabel;
    /**
     * Supplies the stored mobile number that loadTransactions sends as MobileNo.
     */
    PrefsStore sessionManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_layout);
        BuybackUtil.setupToolbar(this, "My Wallet");
        sessionManager = new PrefsStore(this);
        messageLabel = findViewById(R.id.txt_msg_label);
        walletAmountLabel = findViewById(R.id.txt_total_wallet_amount);

        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (NetworkUtils.isOnline(this)) {
            loadTransactions(this);
        } else
            NetworkUtils.showNoInternetDialog(this);
    }

    void loadTransactions(Activity activity) {
        // Final so both callbacks can reach it; each callback dismisses it before doing anything
        // else.
        final ProgressDialog dialog;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.show();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("MobileNo", sessionManager.getString2("MobileNumber", "YaantraBuyBackV2android.support.constraint"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request runs asynchronously, and the labels and list are only touched inside these
        // callbacks.
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.WALLET_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    messageLabel.setText(jsonObject.getString("Message"));
                    walletAmountLabel.setText(jsonObject.getString("WalletAmount"));
                    transactions = new ArrayList<>();
                    // getJSONArray throws when "Transaction" is missing or not an array; the catch
                    // then leaves the two labels already set and the list unchanged.
                    JSONArray jsonArray = jsonObject.getJSONArray("Transaction");
                    // With zero transactions no adapter is assigned, so the list keeps whatever
                    // adapter it had, which is none on the first load.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Reuses jsonObject for each element; the response object is no longer
                            // needed once the labels are set.
                            jsonObject = jsonArray.getJSONObject(i);
                            WalletTransaction wallet = new WalletTransaction();
                            // isNull is true for both a missing key and JSON null, so either case
                            // becomes an empty string rather than an exception.
                            wallet.setType(jsonObject.isNull("Type") ? "" : jsonObject.getString("Type"));
                            // A present value v is shown as "Date: v", while an absent one stays
                            // empty with no prefix.
                            wallet.setDate(jsonObject.isNull("Date") ? "" : "Date: " + jsonObject.getString("Date"));
                            wallet.setReferenceNo(jsonObject.isNull("ReferensceNo") ? "" : jsonObject.getString("ReferensceNo"));
                            wallet.setLeadCost(jsonObject.isNull("LeadCost") ? "" : jsonObject.getString("LeadCost"));
                            wallet.setCommissionCost(jsonObject.isNull("Commision") ? "" : jsonObject.getString("Commision"));
                            wallet.setAmount(jsonObject.isNull("TotalCost") ? "" : jsonObject.getString("TotalCost"));
                            transactions.add(wallet);
                        }

                        WalletAdapter walletAdapter = new WalletAdapter(MyWalletActivity.this, transactions);
                        recyclerView.setAdapter(walletAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // On error only the dialog is closed, and the labels keep their layout text.
                dialog.dismiss();
            }
        }).execute();
    }


}
