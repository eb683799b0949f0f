/*
 * Seeds the customer's wallet with one credit and one debit, opens the wallet screen, and checks
 * the balance and each transaction row. The balance is the credits less the debits' total costs:
 * 3000 − 750 = 2250. Credit rows hide the cost breakdown, with viewToHide GONE. Debit rows show
 * the reference, lead cost, commission and total.
 */
package com.example.hp.yaantrabuyback.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hp.yaantrabuyback.activity.userAuth.MyWalletActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.account.AccountTestSupport.customer;
import static org.junit.Assert.assertEquals;
import static yaantra.phoneCash.app.R.id.*;

/** J17: the wallet's balance and transactions. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Builds one wallet transaction with the keys the wallet screen reads, spelled as they stand;
     * all amounts are strings and the date is fixed.
     */
    private static JSONObject entry(String type, String reference, String lead, String commission, String total) throws Exception {
        return new JSONObject().put("Type", type).put("Date", "2026-12-01").put("ReferensceNo", reference)
                .put("LeadCost", lead).put("Commision", commission).put("TotalCost", total);
    }

    @Test
    public void walletShowsTheBalanceOfItsCreditsAndDebits() throws Exception {
        Backend backend = AccountTestSupport.backend();
        // The wallet goes on the customer record the backend serves before the screen starts, so
        // the screen's first load sees both entries.
        customer(backend).put("Wallet", new JSONArray().put(entry("Credit", "R1", "0", "0", "3000"))
                .put(entry("Debit", "R2", "600", "150", "750")));

        MyWalletActivity wallet = start(MyWalletActivity.class);
        // Waits until the balance text is non-empty, that is, until the wallet data has been
        // shown.
        waitFor(() -> !text(wallet, txt_total_wallet_amount).isEmpty());
        assertEquals("2250", text(wallet, txt_total_wallet_amount));
        RecyclerView list = wallet.findViewById(listView);
        View credit = row(list, 2, 0);
        assertEquals("3000", text(credit, txt_creditAmount));
        assertEquals(View.GONE, credit.findViewById(viewToHide).getVisibility());
        View debit = row(list, 2, 1);
        assertEquals(View.VISIBLE, debit.findViewById(viewToHide).getVisibility());
        // The reference is shown with a Reference no: prefix, while the cost fields show the
        // strings exactly as given.
        assertEquals("Reference no: R2", text(debit, txt_reference_no));
        assertEquals("600", text(debit, txt_lead_cost));
        assertEquals("150", text(debit, txt_commission_cost));
        assertEquals("750", text(debit, txt_total_amount));
    }
}
