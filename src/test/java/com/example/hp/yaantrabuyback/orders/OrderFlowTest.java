/*
 * Places orders end to end from the pickup-slot screen. pickSlot picks a date and its second time
 * and moves on to the payment modes, cash pays in cash and submits, and lastOrder finds the newest
 * order the backend holds for this customer. setUp seeds a customer selling at 8000 and sets
 * AppSettings' net payable to match, with the customer not paying. The tests then check the fields
 * the backend stored, what the summary and my-orders screens show, that a deactivated account
 * keeps its state after its row is rebound, and the voucher amount.
 */
package com.example.hp.yaantrabuyback.orders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hp.yaantrabuyback.activity.AccountListForPaymentActivity;
import com.example.hp.yaantrabuyback.activity.PaymentDetailActivity;
import com.example.hp.yaantrabuyback.activity.SaleStoreFragmentActivity;
import com.example.hp.yaantrabuyback.activity.SubmitPaymentActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.SwitchOnActivity;
import com.example.hp.yaantrabuyback.activity.userOrder.Ar_My_Order_Activity;
import com.example.hp.yaantrabuyback.activity.userOrder.OrderDetailPageActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.LOGIN_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.list;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.settle;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.orders.OrdersTestSupport.customer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static yaantra.phoneCash.app.R.id.*;

/** J13: from the cart's continue, a slot and a payment mode are picked and the order is placed. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    private Backend backend;
    private String customerId;

    @Before
    public void setUp() throws Exception {
        backend = com.example.hp.yaantrabuyback.TestSupport.signedIn();
        customerId = customer(backend, 8000);
        // Net payable is kept as text. The cart test trims the same value before comparing it.
        AppSettings.getInstance2().setNetPayable(" 8000");
        AppSettings.getInstance2().setCustomerPays(false);
    }

    /** The pickup screen with a date and its second time picked, up to the payment modes. */
    private PaymentDetailActivity pickSlot() throws Exception {
        SaleStoreFragmentActivity sale = start(SaleStoreFragmentActivity.class);
        RecyclerView dates = list(sale, dateList, 4);
        // Picking a date fills the time list, so the times are waited for only after this click.
        row(dates, 0).findViewById(btnDateTime).performClick();
        RecyclerView times = list(sale, timeList, 4);
        row(times, 1).findViewById(btnDateTime).performClick();
        // Next must be enabled once both a date and a time are picked, before it is pressed.
        assertTrue(sale.findViewById(btn_next).isEnabled());
        sale.findViewById(btn_next).performClick();
        return follow(sale, PaymentDetailActivity.class);
    }

    /** Pays in cash on a picked slot; the order's summary page. */
    private OrderDetailPageActivity cash() throws Exception {
        PaymentDetailActivity pay = pickSlot();
        RecyclerView modes = list(pay, payment_list, 3);
        assertEquals("Cash", text(row(modes, 1), text_payment));
        // Cash is row 1. After it is selected, the button pressed is found in row 2.
        row(modes, 1).performClick();
        row(modes, 2).findViewById(btn_gift_card).performClick();
        SubmitPaymentActivity submit = follow(pay, SubmitPaymentActivity.class);
        submit.findViewById(btn_submit).performClick();
        return follow(submit, OrderDetailPageActivity.class);
    }

    private JSONObject lastOrder() throws Exception {
        // Scans under the state lock, newest first, for the first order whose CustomerId matches.
        // Returns null when none has arrived yet.
        synchronized (backend.state) {
            for (int i = backend.state.orders.size() - 1; i >= 0; i--)
                if (customerId.equals(backend.state.orders.get(i).optString("CustomerId")))
                    return backend.state.orders.get(i);
        }
        return null;
    }

    @Test
    public void slotAndCashPlaceTheOrderWhichMyOrdersLists() throws Exception {
        // The phone was picked by hand: Samsung, Galaxy A50, 6GB/128GB.
        AppSettings.getInstance2().setSelectedBrandName("Samsung");
        AppSettings.getInstance2().setSelectedModelName("Galaxy A50");
        SwitchOnActivity quote = start(SwitchOnActivity.class);
        // Waits until the quote screen shows a price, so the hand-picked model has been quoted
        // before the order is placed.
        waitFor(() -> text(quote, product_price).length() > 0);
        OrderDetailPageActivity summary = cash();

        JSONObject order = lastOrder();
        String slot = AppSettings.getInstance2().getPickupDate();
        // The pickup text ends with a newline and the second time slot. The same string must be
        // stored on the order and shown on the summary.
        assertTrue(slot.endsWith("\n12:00 PM - 02:00 PM"));
        assertEquals(slot, order.getString("PickupDate"));
        assertEquals("Samsung Galaxy A50 (6GB/128GB)", order.getString("OriginalModel"));
        assertEquals("1022", order.getString("PId"));
        assertEquals("8000", order.getString("Price"));
        assertEquals("Cash", order.getString("PaymentMode"));
        assertTrue(order.getString("Address").startsWith("7 Hill Road"));
        assertEquals("Order No. " + order.getString("OrderNumber"), text(summary, order_text));
        assertEquals(slot, text(summary, pickDate_text));
        assertEquals("Samsung Galaxy A50 (6GB/128GB)", text(summary, product_name));

        Ar_My_Order_Activity orders = start(Ar_My_Order_Activity.class);
        // Only the new order exists, so the default tab shows a single row.
        RecyclerView list = list(orders, walletupgradereclerview, 1);
        assertEquals("Order No: " + order.getString("OrderNumber"), text(row(list, 0), order_text));
        assertEquals("₹ 8000", text(row(list, 0), product_price));
    }

    @Test
    public void newDeviceForThisPhoneNamesThisPhoneThoughAnotherWasPickedByHand() throws Exception {
        AppSettings session = AppSettings.getInstance2();
        session.setProductName("Xiaomi Redmi Note 7 (4GB/64GB)");
        // "Exchange this phone" and a new device in the cart, as those screens leave the session.
        session.setAutoOrder(true);
        session.setSellProductName("SAMSUNG GALAXY S9 (4GB/64GB)");
        session.setUpgradeOrder(true);
        OrderDetailPageActivity summary = cash();
        // With exchange and a new device both set, Upgrade goes out as "1". The summary names the
        // sold phone, not the product name set above.
        assertEquals("1", lastOrder().getString("Upgrade"));
        assertEquals("SAMSUNG GALAXY S9 (4GB/64GB)", text(summary, product_name));
    }

    @Test
    public void aDeactivatedAccountStaysSoWhenScrolledBackTo() throws Exception {
        synchronized (backend.state) {
            JSONArray accounts = new JSONArray();
            // Twelve active accounts, enough that scrolling by 20000 pixels moves the first row
            // off screen and forces it to be bound again on return.
            for (int i = 1; i <= 12; i++)
                accounts.put(new JSONObject().put("ModeId", "1").put("AccountNumber", "6600" + i).put("BankName", "Harbour Bank")
                        .put("IFSCCode", "HDFC0000123").put("AccountID", "H" + i + customerId).put("IsActive", true));
            for (JSONObject customer : backend.state.customers.values())
                if (customerId.equals(customer.getString("CustomerId")))
                    customer.put("BankAccounts", accounts);
        }
        PaymentDetailActivity pay = pickSlot();
        RecyclerView modes = list(pay, payment_list, 3);
        // The first mode is selected and its button sits in row 1, which opens the account list.
        row(modes, 0).performClick();
        row(modes, 1).findViewById(btn_gift_card).performClick();
        RecyclerView rows = list(follow(pay, AccountListForPaymentActivity.class), payment_option, 12);
        View account = row(rows, 0);
        account.findViewById(btn_activate).performClick();
        // Deactivating only changes the button text once the backend has answered, so the test
        // waits for "Activate".
        waitFor(() -> text(account, btn_activate).equals("Activate"));
        // Scrolled away and back, the row is bound again.
        rows.scrollBy(0, 20000);
        settle();
        rows.scrollBy(0, -20000);
        settle();
        // After rebinding, the first row must still read "Activate", so the adapter has to keep
        // the changed state rather than the seeded IsActive.
        assertEquals("Activate", text(rows.findViewHolderForAdapterPosition(0).itemView, btn_activate));
    }

    @Test
    public void voucherPaysItsRateOnTopToTheCustomersMobile() throws Exception {
        PaymentDetailActivity pay = pickSlot();
        RecyclerView modes = list(pay, payment_list, 3);
        // Selecting the mode in row 2 puts its price and button in row 3.
        row(modes, 2).performClick();
        // 4% on top of 8000.
        assertEquals("₹ 8320", text(row(modes, 3), txt_price));
        row(modes, 3).findViewById(btn_gift_card).performClick();
        AccountListForPaymentActivity accounts = follow(pay, AccountListForPaymentActivity.class);
        RecyclerView list = list(accounts, payment_option, 1);
        row(list, 0).findViewById(btn_select).performClick();
        SubmitPaymentActivity submit = follow(accounts, SubmitPaymentActivity.class);
        // The submit screen shows the voucher amount, not the 8000 net payable.
        assertEquals("₹ 8320", text(submit, txt_amount));
        submit.findViewById(btn_submit).performClick();
        // Submitting does not wait for the backend, so the test waits until the order appears.
        waitFor(() -> lastOrder() != null);

        JSONObject order = lastOrder();
        assertEquals("8320", order.getString("Price"));
        assertEquals("Shopping voucher", order.getString("PaymentMode"));
        // The account the voucher is paid to is the mobile number stored in the login preferences.
        assertEquals(app().getSharedPreferences(LOGIN_FILE, 0).getString("MobileNumber", ""), order.getString("AccountNumber"));
    }
}
