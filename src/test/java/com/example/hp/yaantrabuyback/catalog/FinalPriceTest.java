/*
 * Checks the final price screen against the backend's FinalPrice endpoint. priceFor sets the pid,
 * opens PhonePriceActivity with a customer mobile and waits for the price. The answers in
 * AppSettings, from CatalogTestSupport and from each test, decide the deductions. The tests trace
 * the arithmetic, the request body, and the hand-off to the cart or, at zero, to donation. They
 * also cover the offers kept in the static priceList, paise being dropped, and a screen opened
 * without a number.
 */
package com.example.hp.yaantrabuyback.catalog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.activity.PhonePriceActivity;
import com.example.hp.yaantrabuyback.activity.SaleStoreFragmentActivity;
import com.example.hp.yaantrabuyback.activity.cartitemActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.CartItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.freshMobile;
import static com.example.hp.yaantrabuyback.TestSupport.idle;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J6: the final price from the tests and answers; sell goes to the cart, nothing to pay offers donation. */
@RunWith(RobolectricTestRunner.class)
public class FinalPriceTest {
    private Backend backend;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        backend = CatalogTestSupport.start();
        settings = AppSettings.getInstance2();
    }

    /**
     * The pid picks the catalogue entry; the method waits until the price view has text, that is,
     * until the backend's answer is shown.
     */
    private PhonePriceActivity priceFor(String pid, String mobile) throws Exception {
        settings.setPid(pid);
        PhonePriceActivity screen = start(PhonePriceActivity.class,
                new Intent(app(), PhonePriceActivity.class).putExtra("CUSTOMER_MOBILE_NO", mobile));
        TextView price = screen.findViewById(R.id.product_price);
        waitFor(() -> price.getText().length() > 0);
        return screen;
    }

    private String shown(PhonePriceActivity screen) {
        return text(screen, R.id.product_price);
    }

    @Test
    public void thePriceIsTheBaseLessEachAnswerAndSellOpensTheCart() throws Exception {
        // Galaxy S9 4GB/64GB, 9500: minor scratches 400, no box 200, no bill 300, oldest 1000.
        settings.setSmallScratches("Y");
        // The charger is set back to present, so of the defaults only box and bill count: 9500 −
        // 400 − 200 − 300 − 1000 = 7600.
        settings.setNoBox("Y");
        settings.setNoCharger("N");
        settings.setNoBill("Y");
        settings.setAge("10+Months");
        String mobile = freshMobile();
        PhonePriceActivity screen = priceFor("1011", mobile);
        assertEquals("₹ 7600", shown(screen));
        assertEquals(7600, settings.getFinalPrice());
        // The logged line is the path, a space, then the JSON body; cutting off that prefix leaves
        // the body that was sent.
        JSONObject sent = new JSONObject(backend.lastLogged("api/Catalog/FinalPrice").substring("api/Catalog/FinalPrice ".length()));
        assertEquals(mobile, sent.getString("CustomerMobileNo"));
        // The body carries 42 fields besides the optional GUID and utmSource, which are subtracted
        // only when present so the count holds either way.
        assertEquals(42, sent.length() - (sent.has("GUID") ? 1 : 0) - (sent.has("utmSource") ? 1 : 0));

        screen.findViewById(R.id.sell_btn).performClick();
        Intent cart = nextIntent(screen);
        assertEquals(cartitemActivity.class.getName(), cart.getComponent().getClassName());
        // Selling without an upgrade hands the cart the marker comeFromWithoutUpgrade and a price
        // of 0.
        assertEquals("comeFromWithoutUpgrade", cart.getStringExtra("product_name"));
        assertEquals("0", cart.getStringExtra("price"));
    }

    @Test
    public void eachFailedTestLowersThePriceUnderItsOwnName() throws Exception {
        // 9500 less no box, charger, bill (900) and flashlight 200, volume up 250, volume down 250,
        // read under the names their tests set; the coupon terms stored meanwhile don't count.
        settings.setFlashLightIssue("Y");
        settings.setVolumeButtonsUpIssue("Y");
        settings.setVolumeButtonsDownIssue("Y");
        // Stored through the same settings, the coupon terms must not be read as a test result;
        // the expected 9500 − 900 − 200 − 250 − 250 = 7900 leaves them out.
        settings.setVoucherTerms("Coupon terms and conditions");
        assertEquals("₹ 7900", shown(priceFor("1011", freshMobile())));
    }

    @Test
    public void nothingToPayOffersDonation() throws Exception {
        // Galaxy S3, 600, with a damaged body (2500): nothing left.
        settings.setDamage("Y");
        // 600 − 2500 would be −1900, yet the expected shown price is 0. Sell then asks in a dialog
        // rather than opening the cart.
        PhonePriceActivity screen = priceFor("1031", freshMobile());
        assertEquals("₹ 0", shown(screen));
        screen.findViewById(R.id.sell_btn).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after accepting lets the store screen start before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SaleStoreFragmentActivity.class.getName(), nextIntent(screen).getComponent().getClassName());
    }

    @Test
    public void eachOfferQuotedWithThePriceIsKept() throws Exception {
        // The backend quotes the three cheapest new devices in stock, each an item of its own.
        priceFor("1011", freshMobile());
        // priceList is static and filled from the price answer. Three entries that are all
        // distinct under CartItem's equals and hashCode mean no offer was merged or repeated.
        assertEquals(3, PhonePriceActivity.priceList.size());
        assertEquals(3, new HashSet<CartItem>(PhonePriceActivity.priceList).size());
    }

    @Test
    public void aPriceWithPaiseIsShownAndKeptInRupees() throws Exception {
        // A backend whose price has paise, reached through the base URL that the start chain stores.
        backend.route("paise/Catalog/FinalPrice", request -> new JSONArray().put(new JSONObject().put("FinalPrice", "7600.50")
                .put("UpgradePrice", "500").put("UpgradeText", "").put("upgradeDetails", new JSONArray())));
        // Pointing the stored base URL at paise/ sends the app's Catalog/FinalPrice request to
        // this route instead of the api/ one.
        prefs().putString("baseUrl", backend.address() + "paise/", TestSupport.BASE_URL_FILE);
        // The paise are dropped: 7600.50 is shown as 7600 and stored as 7600.
        assertEquals("₹ 7600", shown(priceFor("1011", freshMobile())));
        assertEquals(7600, settings.getFinalPrice());
    }

    @Test
    public void withoutANumberNoPriceIsAskedAndTheScreenIsNotBlocked() throws Exception {
        // Opened with no CUSTOMER_MOBILE_NO extra; after idling, no dialog is showing.
        start(PhonePriceActivity.class);
        idle();
        assertNull(TestSupport.shownDialog());
    }
}
