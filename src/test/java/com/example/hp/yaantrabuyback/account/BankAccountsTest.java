/*
 * Drives the bank-account screens through Robolectric against the in-process backend: from the
 * profile's payment list it opens the accounts of the Bank Transfer mode, toggles and removes an
 * account, and adds one through the add form. Each test starts from a fresh customer with one
 * active account. After a UI action it waits for the screen to change, then reads backend.state to
 * confirm the stored record changed too.
 */
package com.example.hp.yaantrabuyback.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hp.yaantrabuyback.activity.UpdateBankAccountForPaymentActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.AccountListActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.UserProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.dialogText;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.settle;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.type;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.account.AccountTestSupport.customer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static yaantra.phoneCash.app.R.id.*;

/** J18: a payment mode's accounts, listed from the profile, activated, deactivated, deleted and added. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountsTest {
    private Backend backend;
    /**
     * The customer's mobile number, which is the key into backend.state.customers.
     */
    private String mobile;

    @Before
    public void setUp() throws Exception {
        backend = AccountTestSupport.backend();
        mobile = customer(backend).getString("MobileNo");
    }

    /**
     * org.json hands back the array the backend holds, so edits made through it show up in the
     * server's answers.
     */
    private JSONArray accounts() throws Exception {
        return backend.state.customers.get(mobile).getJSONArray("BankAccounts");
    }

    private View bankRow(UserProfileActivity profile) throws Exception {
        // Checks the row's label before its buttons are used, so a change in the order of payment
        // modes fails here rather than opening another mode's accounts.
        View bank = row((RecyclerView) profile.findViewById(payment_option), 3, 0);
        assertEquals("Bank Transfer", text(bank, text_payment));
        return bank;
    }

    @Test
    public void anAccountIsDeactivatedActivatedAndDeleted() throws Exception {
        UserProfileActivity profile = start(UserProfileActivity.class);
        bankRow(profile).findViewById(btn_viewAll).performClick();
        AccountListActivity list = follow(profile, AccountListActivity.class);
        RecyclerView rows = list.findViewById(payment_option);
        // The single account created in setUp.
        View account = row(rows, 1, 0);
        assertEquals("A/C No. 5500" + mobile, text(account, text_payment));
        assertEquals("City Bank", text(account, text_bankName));

        // btn_activate toggles: on an active account it reads DEACTIVATE, and a click turns the
        // account off, after which the label reads ACTIVATE.
        account.findViewById(btn_activate).performClick();
        // The toggle completes asynchronously, so the label is awaited before the stored flag is
        // read.
        waitFor(() -> text(account, btn_activate).equals("ACTIVATE"));
        assertFalse(accounts().getJSONObject(0).getBoolean("IsActive"));
        account.findViewById(btn_activate).performClick();
        waitFor(() -> text(account, btn_activate).equals("DEACTIVATE"));
        assertEquals(true, accounts().getJSONObject(0).getBoolean("IsActive"));

        account.findViewById(btn_remove).performClick();
        // Waits for the adapter to drop the row, then checks that the backend's array is empty
        // too.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, accounts().length());
    }

    /**
     * Opens the profile, follows Bank Transfer's View All and returns the account list.
     */
    private RecyclerView accountList() throws Exception {
        UserProfileActivity profile = start(UserProfileActivity.class);
        bankRow(profile).findViewById(btn_viewAll).performClick();
        return follow(profile, AccountListActivity.class).findViewById(payment_option);
    }

    @Test
    public void aRemovalTheServerRefusesKeepsTheRow() throws Exception {
        RecyclerView rows = accountList();
        View account = row(rows, 1, 0);
        // Removed meanwhile, from another phone.
        synchronized (backend.state) {
            // Index 0 is the only account, so the backend no longer holds the one the screen still
            // shows.
            accounts().remove(0);
        }
        account.findViewById(btn_remove).performClick();
        // The server's refusal text is shown in a dialog, and the adapter keeps its row.
        assertEquals("No such account", dialogText());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aDeactivatedAccountStaysSoWhenScrolledBackTo() throws Exception {
        synchronized (backend.state) {
            // Twelve more accounts make 13 rows, enough for scrolling to the end and back to
            // rebind the first row's view.
            for (int i = 1; i <= 12; i++)
                accounts().put(new JSONObject().put("ModeId", "1").put("AccountNumber", "6600" + i).put("BankName", "Harbour Bank")
                        .put("IFSCCode", "HDFC0000123").put("AccountID", "H" + i + mobile).put("IsActive", true));
        }
        RecyclerView rows = accountList();
        // Position 0 is the account from setUp, which starts active.
        View account = row(rows, 13, 0);
        account.findViewById(btn_activate).performClick();
        waitFor(() -> text(account, btn_activate).equals("ACTIVATE"));
        // Scrolled away and back, the row is bound again.
        rows.scrollBy(0, 20000);
        settle();
        rows.scrollBy(0, -20000);
        settle();
        // The view is looked up again by adapter position because the old one may now hold another
        // row; the label must come from the row's data, not from what the view last showed.
        assertEquals("ACTIVATE", text(rows.findViewHolderForAdapterPosition(0).itemView, btn_activate));
    }

    @Test
    public void anAddedAccountShowsInTheProfile() throws Exception {
        UserProfileActivity profile = start(UserProfileActivity.class);
        bankRow(profile).findViewById(btn_viewAll).performClick();
        AccountListActivity list = follow(profile, AccountListActivity.class);
        // The add action sits in the options menu, so it is clicked through the activity's shadow
        // rather than through a view.
        org.robolectric.Shadows.shadowOf(list).clickMenuItem(action_btn_add);
        UpdateBankAccountForPaymentActivity add = follow(list, UpdateBankAccountForPaymentActivity.class);

        type(add, et_account_number, "778899001122");
        add.findViewById(btn_submit).performClick();
        // Submitting with only the account number stops at the IFSC check, shown as that field's
        // error.
        assertEquals("Enter the 11 character IFSC code", String.valueOf(((android.widget.EditText) add.findViewById(et_ifsc_code)).getError()));
        // Typed in lower case; the stored value checked below is upper case.
        type(add, et_ifsc_code, "hdfc0000123");
        type(add, et_bank_name, "Harbour Bank");
        add.findViewById(btn_submit).performClick();
        waitFor(add::isFinishing);
        // Index 1, because the new account follows the one from setUp.
        JSONObject added = accounts().getJSONObject(1);
        assertEquals("778899001122", added.getString("AccountNumber"));
        assertEquals("HDFC0000123", added.getString("IFSCCode"));
        // The new account gets the same mode as the existing one.
        assertEquals("1", added.getString("ModeId"));

        UserProfileActivity again = start(UserProfileActivity.class);
        // A newly started profile, whose bank row summary is awaited until it names the added
        // account.
        waitFor(() -> text(bankRow(again), txt_no_of_account).equals("Bank A/C No. 778899001122"));
    }
}
