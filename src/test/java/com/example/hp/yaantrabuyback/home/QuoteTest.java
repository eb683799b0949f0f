/*
 * Checks the home screen's quote for this device and the screens it leads to. phone() sets the
 * reported brand and model before home() opens. The screen then either gets a price for a known
 * model or fills a spinner with that brand's models to pick from. The chosen pid is kept in
 * AppSettings.getInstance2(), and the sell, exchange and repair buttons read it from there. The
 * tests also cover an Apple device, which gets an alert and no quote, and an offline start, which
 * hides the price.
 */
package com.example.hp.yaantrabuyback.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.activity.ExchangePhoneActivity;
import com.example.hp.yaantrabuyback.activity.MainTestActivityForCustomer;
import com.example.hp.yaantrabuyback.activity.mannualTest.ManualHomeGetBrandActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.FIRST_LAUNCH_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.dialogText;
import static com.example.hp.yaantrabuyback.TestSupport.home;
import static com.example.hp.yaantrabuyback.TestSupport.launch;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.phone;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.setOnline;
import static com.example.hp.yaantrabuyback.TestSupport.settle;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the home page quotes this phone, or lets the customer pick its model, and leads on. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    @Test
    public void knownPhoneShowsItsPriceAndLeadsOn() throws Exception {
        phone("samsung", "SM-G960F");
        MainActivity main = home();
        // The quote arrives asynchronously, so the test waits until the product name has been
        // filled.
        waitFor(() -> text(main, R.id.product_name).length() > 0);
        assertEquals("SAMSUNG GALAXY S9 (4GB/64GB)", text(main, R.id.product_name));
        assertEquals("₹ 9500", text(main, R.id.product_price));
        // The quoted pid is stored in the shared settings, and the exchange intent carries it with
        // the price.
        assertEquals("1011", AppSettings.getInstance2().getPid());

        main.findViewById(R.id.sell_btn).performClick();
        assertEquals(MainTestActivityForCustomer.class.getName(), nextIntent(main).getComponent().getClassName());
        main.findViewById(R.id.manual_sell_btn).performClick();
        assertEquals(ManualHomeGetBrandActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        main.findViewById(R.id.exChange_btn).performClick();
        Intent exchange = nextIntent(main);
        assertEquals(ExchangePhoneActivity.class.getName(), exchange.getComponent().getClassName());
        // The exchange intent carries the bare price "9500", without the "₹ " prefix that is shown
        // on screen.
        assertEquals("9500", exchange.getStringExtra("intentPrice"));
        assertEquals("1011", exchange.getStringExtra("intentPID"));
        main.findViewById(R.id.manual_repair).performClick();
        // Repair opens REPAIR_URL as the intent data instead of starting an app screen.
        assertEquals(AppConstants.REPAIR_URL, nextIntent(main).getDataString());
    }

    @Test
    public void unknownModelOffersTheBrandsModelsToPick() throws Exception {
        // A model the backend does not know leads to the spinner of the brand's models, with the
        // price hidden.
        phone("samsung", "SM-X999");
        MainActivity main = home();
        Spinner spinner = main.findViewById(R.id.spinner_data);
        waitFor(() -> spinner.getAdapter() != null);
        settle();
        // Six entries: the prompt at index 0 plus five models.
        assertEquals(6, spinner.getAdapter().getCount());
        assertEquals("SELECT SAMSUNG MODEL", spinner.getAdapter().getItem(0));
        assertEquals(View.GONE, main.findViewById(R.id.price_layout).getVisibility());
        // While the prompt is still selected, sell shows a toast instead of leading on.
        main.findViewById(R.id.sell_btn).performClick();
        settle();
        assertEquals("Please select the model from drop down", ShadowToast.getTextOfLatestToast());

        // Selecting index 3 picks a real model, which shows its price; the "*" and the bonus line
        // mark a price that includes a discount, and its pid becomes the current one.
        spinner.setSelection(3);
        settle();
        assertEquals("SAMSUNG GALAXY A50 (4GB/64GB)", spinner.getSelectedItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.price_layout).getVisibility());
        assertEquals("₹ 6200*", text(main, R.id.product_price));
        assertEquals("Price includes a festival bonus", text(main, R.id.txtIncludeDiscount));
        assertEquals("1021", AppSettings.getInstance2().getPid());
    }

    @Test
    public void applePhoneGetsTheAlertAndNoQuote() throws Exception {
        phone("Apple", "iPhone 8");
        // The log size is recorded so that only requests made by this home screen are checked.
        int asked = backend.log.size();
        MainActivity main = home();
        assertTrue(dialogText().endsWith("You can diagnose only Android phone with this solution"));
        settle();
        // No request in this range may start with the quote path, which proves an Apple device is
        // never quoted.
        for (String line : backend.log.subList(asked, backend.log.size()))
            assertTrue(line, !line.startsWith("api/" + AppConstants.DEVICE_QUOTE_URL));
        // Without a quote, the price view holds only the currency sign.
        assertEquals("₹", text(main, R.id.product_price));
        main.findViewById(R.id.sell_btn).performClick();
        settle();
        // Sell without a quote shows an error toast and starts no screen.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineHidesThePriceAndShowsTheDialog() throws Exception {
        phone("samsung", "SM-G960F");
        prefs().putString("FirstLaunch", "true", FIRST_LAUNCH_FILE);
        // The launch screen is opened first and only its home intent is kept, so the home screen
        // is the one that starts offline.
        Intent toHome = nextIntent(launch());
        setOnline(false);
        Activity main = start(toHome);
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.price_layout).getVisibility());
        // Offline, the price stays hidden, a connection dialog is shown, and nothing else starts.
        assertEquals("Please check your internet connection and try again.", dialogText());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
