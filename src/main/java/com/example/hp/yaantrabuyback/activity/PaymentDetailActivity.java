/*
 * Turns the PaymentModes array of the JSON_DATA extra into groups for PaymentExpandableAdapter:
 * one ProductList per payment type, holding one Product per mode. The header shows the session's
 * net payable amount as it is stored.
 */
package com.example.hp.yaantrabuyback.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Adapter.PaymentExpandableAdapter;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Product;
import com.example.hp.yaantrabuyback.model.ProductList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Shows how the customer can be paid: the payment types of the pickup response (JSON_DATA), each
 * expanding into its modes. A mode opens SubmitPaymentActivity or AccountListForPaymentActivity.
 */
public class PaymentDetailActivity extends AppCompatActivity {
    RecyclerView paymentList;
    TextView amountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_detail_activity);
        BuybackUtil.setupToolbar(this, "Payment Mode");
        amountText = (TextView) findViewById(R.id.txt_amount);
        paymentList = (RecyclerView) findViewById(R.id.payment_list);
        paymentList.setLayoutManager(new LinearLayoutManager(this));
        amountText.setText("₹ " + AppSettings.getInstance2().getNetPayable());

        List<ProductList> groups = new ArrayList<>();
        // A missing JSON_DATA, a missing PaymentModes or a missing mode key throws and ends in the
        // catch below.
        try {
            // Each type is a group titled "name~iconUrl"; its modes are the children.
            JSONArray types = new JSONObject(getIntent().getStringExtra("JSON_DATA")).getJSONArray("PaymentModes");
            for (int i = 0; i < types.length(); i++) {
                JSONObject type = types.getJSONObject(i);
                JSONArray modes = type.getJSONArray("Modes");
                List<Product> options = new ArrayList<>();
                for (int j = 0; j < modes.length(); j++) {
                    JSONObject mode = modes.getJSONObject(j);
                    Product option = new Product();
                    option.setModeId(mode.getString("ModeId"));
                    option.setPaymentMode(mode.getString("PaymentMode"));
                    option.setTitle(mode.getString("Title"));
                    option.setDescription(mode.getString("Description"));
                    option.setIcon(mode.getString("Icon"));
                    // Rate may arrive as a number or a string, so it is parsed from its text: 2
                    // gives 2.0 and "2.5" gives 2.5. A non-numeric rate stops parsing.
                    option.setRate(Float.parseFloat(mode.get("Rate").toString()));
                    option.setTermsUrl(mode.getString("TandC"));
                    option.setType(mode.getString("Type"));
                    // Each mode also records its type's name, so a row knows its group without
                    // looking at its parent.
                    option.setTypeName(type.getString("TypeName"));
                    // The mode's account list is kept as JSON text and not parsed here.
                    option.setAccountDetails(mode.getJSONArray("AccountDetails").toString());
                    options.add(option);
                }
                // A group is added only after all its modes parse. A failure therefore keeps the
                // complete groups before it and drops the group that failed.
                groups.add(new ProductList(type.getString("TypeName") + "~" + type.getString("Icon"), options));
            }
        } catch (Exception e) {
            BuybackUtil.logDebugText("TAG", "Exception " + e.toString());
            BuybackUtil.showToastSafe(this, "Server Error !");
        }
        // The adapter is set even after a failure, showing whatever groups were built, possibly
        // none.
        paymentList.setAdapter(new PaymentExpandableAdapter(this, groups));
    }
}
