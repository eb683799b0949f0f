/*
 * Shows the bank accounts passed in as a JSON string extra as a list, and offers menu actions to
 * add an account or go home. onCreate parses each array entry into a Contact, copies the payment
 * extras from the launching intent onto every row, and hands the list to AccountStatusAdapter. The
 * launching intent is kept so that the add action can forward the same customer and payment
 * extras.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.example.hp.yaantrabuyback.Adapter.AccountStatusAdapter;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.activity.UpdateBankAccountForPaymentActivity;
import com.example.hp.yaantrabuyback.model.Contact;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class AccountListActivity extends AppCompatActivity {
    ArrayList<Contact> bankAccounts;
    RecyclerView recyclerView;

    /**
     * Set in onCreate; onOptionsItemSelected reads its extras, so it must be assigned before the
     * menu is used.
     */
    Intent intent;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_list);
        BuybackUtil.setupToolbar(AccountListActivity.this,"Account List");
        recyclerView = (RecyclerView) findViewById(R.id.payment_option);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        intent=getIntent();
        bankAccounts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(intent.getStringExtra("ACCOUNT_DETAILS"));
            for (int i=0;i<array.length();i++){
                JSONObject object = array.getJSONObject(i);
                Contact account = new Contact();
                // Contact's fields hold account data: region is AccountNumber, district is
                // BankName and country is AccountID, while tel, fax, street and note carry
                // PAYMENT_MODE, MODE_ID, CUSTOMER_ID and TYPE_NAME. An absent or null JSON value
                // becomes an empty string.
                account.setRegion(object.isNull("AccountNumber") ? "":object.getString("AccountNumber"));
                account.setDistrict(object.isNull("BankName") ? "":object.getString("BankName"));

                account.setCountry(object.isNull("AccountID")?"":object.getString("AccountID"));
                account.setTel(intent.getStringExtra("PAYMENT_MODE"));
                account.setFax(intent.getStringExtra("MODE_ID"));
                account.setStreet(intent.getStringExtra("CUSTOMER_ID"));
                account.setNote(intent.getStringExtra("TYPE_NAME"));

                // Unlike the fields above, a missing IsActive throws JSONException and aborts the
                // whole list. Only "true", in any case, marks the row active; "FALSE", "1" or
                // "yes" leave it inactive.
                String activeStatus = object.getString("IsActive").toUpperCase();

                if (activeStatus.equalsIgnoreCase("TRUE")){
                    account.setActive(true);
                }else {
                    account.setActive(false);
                }
                bankAccounts.add(account);
            }
            // The adapter is attached only after every entry has parsed, so one bad entry leaves
            // the list empty and shows the error toast.
            AccountStatusAdapter adapter = new AccountStatusAdapter(this,bankAccounts);
            recyclerView.setAdapter(adapter);
        }catch (JSONException json){
            BuybackUtil.showToastSafe(AccountListActivity.this,"Server Error ! JSON did not matched");
            json.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_account_list_menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
       switch (id){
           case R.id.action_btn_add:
               // Forwards the four payment extras and finishes this screen, so going back from the
               // add screen does not return to this list.
               Intent bankAccountForPaymentActivity = new Intent(AccountListActivity.this, UpdateBankAccountForPaymentActivity.class);
               bankAccountForPaymentActivity.putExtra("CUSTOMER_ID", intent.getStringExtra("CUSTOMER_ID"));
               bankAccountForPaymentActivity.putExtra("MODE_ID", intent.getStringExtra("MODE_ID"));
               bankAccountForPaymentActivity.putExtra("PAYMENT_MODE", intent.getStringExtra("PAYMENT_MODE"));
               bankAccountForPaymentActivity.putExtra("TYPE_NAME", intent.getStringExtra("TYPE_NAME"));
               startActivity(bankAccountForPaymentActivity);
               finish();
               return true;
           case R.id.action_goToHome:
               BuybackUtil.showConfirmToMain(AccountListActivity.this,"Are you sure you want to go home ?");
               return true;
       }

        return super.onOptionsItemSelected(menuItem);
    }
}
