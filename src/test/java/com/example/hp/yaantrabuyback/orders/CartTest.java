/*
 * Opens the cart screen for a customer whose phone sells at a given price, then checks the amounts
 * shown, applying and removing coupons by typed code and through the coupon list, and where
 * continue leads. The cart helpers seed the customer through OrdersTestSupport, start
 * cartitemActivity with the extras it reads, and wait for the voucher list before handing back the
 * activity. ApplyCoupon requests are counted from the backend's log, which is how apply knows the
 * server has seen a request. AppSettings.getInstance2() carries the discount, net payable and mode
 * flags that the tests check or preset.
 */
package com.example.hp.yaantrabuyback.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.CouponDetailsActivity;
import com.example.hp.yaantrabuyback.activity.SaleStoreFragmentActivity;
import com.example.hp.yaantrabuyback.activity.cartitemActivity;
import com.example.hp.yaantrabuyback.activity.uploadDocumentActivity.DocumentUploadActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.list;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.orders.OrdersTestSupport.customer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yaantra.phoneCash.app.R.id.*;

/** J11 the cart and J26 its coupons, as the price screen opens the cart for a phone sold alone. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = com.example.hp.yaantrabuyback.TestSupport.signedIn();
    }

    private cartitemActivity cart(int sellPrice) throws Exception {
        // "comeFromWithoutUpgrade" with a price of "0" is the case of a phone sold with no new
        // device.
        return cart(sellPrice, "comeFromWithoutUpgrade", "0");
    }

    private cartitemActivity cart(int sellPrice, String newDevice, String newPrice) throws Exception {
        customer(backend, sellPrice);
        Intent intent = new Intent(app(), cartitemActivity.class);
        intent.putExtra("product_name", newDevice);
        intent.putExtra("price", newPrice);
        intent.putExtra("image", "");
        intent.putExtra("Colour", "");
        cartitemActivity cart = start(cartitemActivity.class, intent);
        // Waits for both voucher rows, so every test starts with the list loaded.
        list(cart, recyclerview_voucher, 2);
        return cart;
    }

    private int applied() {
        int count = 0;
        // The log is read while holding the backend's lock, so counting does not overlap the
        // backend writing to it.
        synchronized (backend) {
            // Counts lines that start with the ApplyCoupon path followed by a space, one for each
            // request the backend received.
            for (String line : backend.log)
                if (line.startsWith("api/Order/ApplyCoupon "))
                    count++;
        }
        return count;
    }

    private void apply(cartitemActivity cart, String code) throws Exception {
        int before = applied();
        ((EditText) cart.findViewById(txtApplyCoupon)).setText(code);
        cart.findViewById(txtCouponDetails).performClick();
        // The count is taken before the code is typed, so the first wait sees only this request.
        // The second wait ends on either outcome: a toast for a refusal, or the applied-coupon
        // layout for a success.
        waitFor(() -> applied() > before);
        waitFor(() -> ShadowToast.getLatestToast() != null || cart.findViewById(layout_after_coupon_applied).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cartShowsAmountAppliesAndRemovesCouponAndContinuesToPickup() throws Exception {
        cartitemActivity cart = cart(8000);
        assertEquals("Amount you get", text(cart, txt_user_msg));
        // Prices are compared as exact strings, including the double space this field shows before
        // any coupon is applied. Apply and remove change it to a single space.
        assertEquals("₹  8000", text(cart, price));
        // Vouchers are the selling price plus their rate: 4% of 8000 on top.
        assertEquals("₹ 8320", text(row((RecyclerView) cart.findViewById(recyclerview_voucher), 0), txt_price));

        apply(cart, "SELL500");
        // SELL500 adds 500 to the sale: 8000 + 500 shows as 8500, and the 500 is kept in
        // AppSettings.
        assertEquals("500", text(cart, txt_coupon_code_discount));
        assertEquals("₹ 8500", text(cart, price));
        assertEquals(500, AppSettings.getInstance2().getDiscountAmount());

        cart.findViewById(btn_remove_coupon).performClick();
        // Removing the coupon brings the amount back to 8000 and hides the applied-coupon layout.
        assertEquals("₹ 8000", text(cart, price));
        assertEquals(View.GONE, cart.findViewById(layout_after_coupon_applied).getVisibility());

        cart.findViewById(continueBtn).performClick();
        Dialog dialog = dialog();
        dialog.findViewById(next_btn).performClick();
        // With the terms box unticked, next sets an error on the terms text and starts no
        // activity.
        assertNotNull(((TextView) dialog.findViewById(txt_terms_condition)).getError());
        assertNull(shadowOf(cart).getNextStartedActivity());
        ((CheckBox) dialog.findViewById(btn_radio_agree)).setChecked(true);
        dialog.findViewById(next_btn).performClick();
        // The slot screen's dates arrive before the test ends, so no reply is left for the next test.
        list(follow(cart, SaleStoreFragmentActivity.class), dateList, 4);
        // Net payable is the plain 8000 sale, since the coupon was removed. It is trimmed because
        // the stored text may carry spaces.
        assertEquals("8000", AppSettings.getInstance2().getNetPayable().trim());
    }

    @Test
    public void couponListReturnsThePickedCouponWhichTheCartApplies() throws Exception {
        // A new device at 40000 against a sale at 30000 leaves 10000 for the customer to pay, so
        // the message reads "Amount you pay".
        cartitemActivity cart = cart(30000, "Pixel 7( 128GB ROM, 8GB RAM )", "40000");
        assertEquals("Amount you pay", text(cart, txt_user_msg));
        assertEquals("₹ 10000", text(cart, price));
        cart.findViewById(view_coupons).performClick();
        // The coupon list is started for a result, with TYPE "UPGRADE" because a new device is in
        // the cart.
        Intent forCoupons = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals("UPGRADE", forCoupons.getStringExtra("TYPE"));
        CouponDetailsActivity coupons = start(CouponDetailsActivity.class, forCoupons);
        // Three coupons are listed, and EXTRA5 is the second row.
        RecyclerView list = list(coupons, list_item, 3);
        View extra5 = row(list, 1);
        assertEquals("EXTRA5", text(extra5, txtApplyCoupon));
        extra5.findViewById(btn_applyCpupon).performClick();
        assertTrue(coupons.isFinishing());

        // The coupon screen's result is handed back to the cart by hand, together with the intent
        // that requested it.
        shadowOf(cart).receiveResult(forCoupons, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        waitFor(() -> cart.findViewById(layout_after_coupon_applied).getVisibility() == View.VISIBLE);
        // 5% of the 30000 selling price is 1500, capped at the coupon's 1000, off the 10000 to pay.
        assertEquals("1000", text(cart, txt_coupon_code_discount));
        assertEquals("₹ 9000", text(cart, price));
    }

    @Test
    public void emptyAndRefusedCouponsLeaveThePrice() throws Exception {
        cartitemActivity cart = cart(3000);
        int logged = applied();
        cart.findViewById(txtCouponDetails).performClick();
        assertEquals("Enter coupon code.", ShadowToast.getTextOfLatestToast());
        // An empty code is refused with a toast and no ApplyCoupon request reaches the backend.
        assertEquals(logged, applied());

        ShadowToast.reset();
        apply(cart, "SELL500");
        // A sale of 3000 is under SELL500's minimum of 5000, and UPGRADE10 is refused for a plain
        // sale. Both refusals leave the price and keep the coupon layout hidden.
        assertEquals("This coupon needs a selling price of at least 5000", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        apply(cart, "UPGRADE10");
        assertEquals("This coupon is not valid for selling a phone", ShadowToast.getTextOfLatestToast());
        assertEquals("₹  3000", text(cart, price));
        assertEquals(View.GONE, cart.findViewById(layout_after_coupon_applied).getVisibility());
    }

    @Test
    public void executiveContinuesToDocumentsWhenNoVoucherListWasLoaded() throws Exception {
        customer(backend, 8000);
        AppSettings.getInstance2().setExecutiveMode(true);
        // Left on by an earlier new device's cart, so this cart asks for no vouchers.
        AppSettings.getInstance2().setUpgradeOrder(true);
        cartitemActivity cart = start(cartitemActivity.class, new Intent(app(), cartitemActivity.class)
                .putExtra("product_name", "comeFromWithoutUpgrade").putExtra("price", "0").putExtra("image", "").putExtra("Colour", ""));
        // Executive mode with no voucher list loaded goes from continue straight to document
        // upload, with no terms dialog.
        cart.findViewById(continueBtn).performClick();
        nextIntent(cart, DocumentUploadActivity.class);
    }
}
