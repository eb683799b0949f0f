/*
 * Covers the my-orders screen: its new and old tabs, an order's details, the empty case, leaving
 * while orders are still loading, and cancelling with a reason. Each test seeds a signed-in
 * customer and adds orders through OrdersTestSupport.order with a chosen status and price, and the
 * status decides which tab lists each one. One test holds back AsyncTask work to control when
 * loading finishes. A cancel runs from the details page through CancelActivity and a confirmation
 * dialog, and is checked on the seeded order object.
 */
package com.example.hp.yaantrabuyback.orders;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.userOrder.Ar_My_Order_Activity;
import com.example.hp.yaantrabuyback.activity.userOrder.CancelActivity;
import com.example.hp.yaantrabuyback.activity.userOrder.NoOrderActivity;
import com.example.hp.yaantrabuyback.activity.userOrder.OrderDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.list;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.shownDialog;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.orders.OrdersTestSupport.customer;
import static com.example.hp.yaantrabuyback.orders.OrdersTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yaantra.phoneCash.app.R.id.*;

/** J19 my orders and J20 cancelling one, as the home menu opens My orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private Backend backend;
    private String customerId;

    @Before
    public void setUp() throws Exception {
        backend = com.example.hp.yaantrabuyback.TestSupport.signedIn();
        customerId = customer(backend, 8000);
    }

    private Ar_My_Order_Activity myOrders() {
        return start(Ar_My_Order_Activity.class);
    }

    @Test
    public void newAndOldOrdersInTheirTabsAndAnOrdersDetails() throws Exception {
        // The pending order belongs in the new tab and the cancelled one in the old tab, so each
        // tab lists one row.
        JSONObject pending = order(backend, customerId, "CONFIRMATION PENDING", "7600");
        JSONObject cancelled = order(backend, customerId, "ORDER CANCELLED", "5100");
        Ar_My_Order_Activity orders = myOrders();
        RecyclerView list = list(orders, walletupgradereclerview, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("₹ 7600", text(row(list, 0), product_price));
        // The row's date is compared exactly as the row formats it, with no year.
        assertEquals("Wed, 17 Dec", text(row(list, 0), txt_date));

        row(list, 0).performClick();
        OrderDetails details = follow(orders, OrderDetails.class);
        assertEquals("Order No. " + pending.getString("OrderNumber"), text(details.getWindow().getDecorView(), order_text));
        assertEquals("₹ 7600", text(details.getWindow().getDecorView(), product_price));
        // confirm_btn is visible for a pending order. The cancel test presses this same button to
        // reach CancelActivity.
        assertEquals(View.VISIBLE, details.findViewById(confirm_btn).getVisibility());

        orders.findViewById(btn_old_order).performClick();
        // The tab switch is posted work, so the main looper is drained before the list is read
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = list(orders, walletupgradereclerview, 1);
        assertEquals("Order No: " + cancelled.getString("OrderNumber"), text(row(list, 0), order_text));
    }

    @Test
    public void noOrdersOpensTheEmptyScreen() throws Exception {
        Ar_My_Order_Activity orders = myOrders();
        // With no orders, the screen finishes itself and NoOrderActivity is the next activity.
        waitFor(() -> orders.isFinishing());
        follow(orders, NoOrderActivity.class);
    }

    @Test
    public void leavingWhileTheOrdersLoadClosesTheLoadingDialog() throws Exception {
        order(backend, customerId, "PICKUP PENDING", "7600");
        List<Runnable> requests = new ArrayList<>();
        // AsyncTasks are collected in requests instead of run, so loading cannot finish before the
        // activity is torn down.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<Ar_My_Order_Activity> orders = Robolectric.buildActivity(Ar_My_Order_Activity.class).setup();
        Dialog loading = shownDialog();
        assertTrue(loading.isShowing());
        orders.pause().stop().destroy();
        // Destroying the activity must already have closed the loading dialog.
        assertFalse(loading.isShowing());

        // The default executor is restored before the held requests run. Running the held load
        // after destroy must not show the dialog again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        requests.forEach(Runnable::run);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void cancellingNeedsAReasonAndForOtherAComment() throws Exception {
        JSONObject pending = order(backend, customerId, "PICKUP PENDING", "7600");
        Ar_My_Order_Activity orders = myOrders();
        row(list(orders, walletupgradereclerview, 1), 0).performClick();
        OrderDetails details = follow(orders, OrderDetails.class);
        details.findViewById(confirm_btn).performClick();
        CancelActivity cancel = follow(details, CancelActivity.class);
        RecyclerView reasons = list(cancel, recyclerView, 4);
        assertEquals("I changed my mind", ((RadioButton) row(reasons, 0).findViewById(btn_radio)).getText().toString());

        cancel.findViewById(btn_cnfrm).performClick();
        // Confirming with no reason only shows a toast. Picking the fourth reason shows the
        // comment field, and confirming with it empty is refused with a second toast and no
        // AlertDialog.
        assertEquals("Please select reason", ShadowToast.getTextOfLatestToast());
        row(reasons, 3).findViewById(btn_radio).performClick();
        assertEquals(View.VISIBLE, cancel.findViewById(layout_comment).getVisibility());
        cancel.findViewById(btn_cnfrm).performClick();
        assertEquals("Please write comment", ShadowToast.getTextOfLatestToast());
        assertFalse(shownDialog() instanceof AlertDialog);

        ((EditText) cancel.findViewById(comment)).setText("Selling it to a friend");
        cancel.findViewById(btn_cnfrm).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The order object is polled until its Status reads "ORDER CANCELLED", then its
        // CancelReason and Comment are checked.
        waitFor(() -> "ORDER CANCELLED".equals(pending.optString("Status")));
        assertEquals("Other", pending.getString("CancelReason"));
        assertEquals("Selling it to a friend", pending.getString("Comment"));
        waitFor(() -> cancel.isFinishing());
        // Once the cancel is done, the screen finishes and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());

        Ar_My_Order_Activity after = myOrders();
        // oldOrders is a static list on the activity. Waiting for one entry means the reload has
        // finished before the tab is switched.
        waitFor(() -> Ar_My_Order_Activity.oldOrders.size() == 1);
        after.findViewById(btn_old_order).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ORDER CANCELLED", text(row(list(after, walletupgradereclerview, 1), 0), txt_cancel));
    }
}
