/*
 * Lists the saved accounts for one payment mode, taken from the AC_DETAILS JSON passed in, with
 * one Contact row per account for AccountAdapter. The customer can also add an account in
 * UpdateBankAccountForPaymentActivity. The customer ID comes from the login preferences file. The
 * MODE_ID, PAYMENT_MODE and TYPE_NAME extras are copied onto every row and passed on to the add
 * screen.
 */
package com.example.hp.yaantrabuyback.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.example.hp.yaantrabuyback.Adapter.AccountAdapter;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.model.Contact;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * The customer's accounts for one payment mode (extras MODE_ID, PAYMENT_MODE, AC_DETAILS,
 * TYPE_NAME); an active one is selected for the order, and the menu adds a new one.
 */
public class AccountListForPaymentActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Intent intent;
    String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_list);
        BuybackUtil.setupToolbar(this, "Select Account");
        recyclerView = (RecyclerView) findViewById(R.id.payment_option);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        intent = getIntent();
        customerId = getSharedPreferences("YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE).getString("CustomerID", "");

        ArrayList<Contact> accounts = new ArrayList<>();
        try {
            // A missing or malformed AC_DETAILS throws here, which leaves the list empty and
            // triggers the toast below.
            JSONArray array = new JSONArray(intent.getStringExtra("AC_DETAILS"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Contact account = new Contact();
                // Contact's fields carry the account: region holds the number, district the bank,
                // postal code the IFSC and country the account ID. A JSON null becomes "".
                account.setRegion(object.isNull("AccountNumber") ? "" : object.getString("AccountNumber"));
                account.setDistrict(object.isNull("BankName") ? "" : object.getString("BankName"));
                account.setPostalCode(object.isNull("IFSCCode") ? "" : object.getString("IFSCCode"));
                account.setCountry(object.isNull("AccountID") ? "" : object.getString("AccountID"));
                // IsActive must be present. "true" in any letter case marks the account active,
                // and anything else marks it inactive. A missing key stops parsing but keeps the
                // accounts already read.
                account.setActive(object.getString("IsActive").equalsIgnoreCase("TRUE"));
                // Every row carries the same mode extras and the customer ID, stored as fax, mode,
                // note and street.
                account.setFax(intent.getStringExtra("MODE_ID"));
                account.setMode(intent.getStringExtra("PAYMENT_MODE"));
                account.setNote(intent.getStringExtra("TYPE_NAME"));
                account.setStreet(customerId);
                accounts.add(account);
            }
        } catch (Exception e) {
            BuybackUtil.logDebugText("TAG", "Exception " + e.toString());
        }
        if (accounts.isEmpty()) {
            BuybackUtil.showToastSafe(this, "No account added yet, add one to be paid by " + intent.getStringExtra("PAYMENT_MODE"));
        }
        recyclerView.setAdapter(new AccountAdapter(this, accounts));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_account_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_btn_add:
                Intent add = new Intent(this, UpdateBankAccountForPaymentActivity.class);
                add.putExtra("CUSTOMER_ID", customerId);
                add.putExtra("MODE_ID", intent.getStringExtra("MODE_ID"));
                add.putExtra("PAYMENT_MODE", intent.getStringExtra("PAYMENT_MODE"));
                add.putExtra("TYPE_NAME", intent.getStringExtra("TYPE_NAME"));
                startActivity(add);
                // The list is built only in onCreate, so this screen is closed instead of being
                // left behind with stale rows.
                finish();
                return true;
            case R.id.action_goToHome:
                BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
                return true;
        }
        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }
}
