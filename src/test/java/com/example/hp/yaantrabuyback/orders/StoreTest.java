/*
 * Robolectric tests of selling at a store. Each test starts from a signed-in customer whose phone
 * is quoted at 8000, with location permissions granted and a fixed GPS fix. It opens the sale
 * screen's at-store option and follows a store's offer through to the code screen. The shown code
 * is checked against the record the backend keeps in OrderEndpoints.storeCodes. The test then
 * waits for a text carrying that code in OrderEndpoints.messages and checks who it went to. For a
 * registered customer that is the number saved in the login preferences; for an unregistered one
 * it is the OTP-verified number held in the session.
 */
package com.example.hp.yaantrabuyback.orders;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.hp.yaantrabuyback.activity.OfferDetailsActivity;
import com.example.hp.yaantrabuyback.activity.SaleStoreFragmentActivity;
import com.example.hp.yaantrabuyback.activity.ShowStoreCodeActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.OrderEndpoints;

import static com.example.hp.yaantrabuyback.TestSupport.LOGIN_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.freshMobile;
import static com.example.hp.yaantrabuyback.TestSupport.list;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.orders.OrdersTestSupport.customer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yaantra.phoneCash.app.R.id.*;

/** J14: selling at a store, from the pickup screen's "at store". */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Made anew before each test. The assertions themselves read the backend's records through the
     * OrderEndpoints statics.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = com.example.hp.yaantrabuyback.TestSupport.signedIn();
        customer(backend, 8000);
        // Granted on the application, so a permission check made by the sale screen finds both
        // permissions.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The coordinates put the customer where the nearby search gives the two stores that the
        // first test expects, City Mobiles first.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9740);
        here.setLongitude(77.6045);
        here.setTime(System.currentTimeMillis());
        // simulateLocation makes this the GPS location the app's LocationManager reports and
        // delivers.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * Starts the sale screen and taps its at-store button. It then idles the main looper so that
     * work posted by the click has run before the caller looks at the screen.
     */
    private SaleStoreFragmentActivity atStore() {
        SaleStoreFragmentActivity sale = start(SaleStoreFragmentActivity.class);
        sale.findViewById(btn_at_store).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return sale;
    }

    /** The number that the store code's text was sent to, once it is sent. */
    private String textedTo(String code) throws Exception {
        // A one-slot array, because the lambda may only capture effectively final locals; the
        // match is carried out through it.
        String[] to = new String[1];
        // The text can arrive after the code screen shows, so the scan is repeated under waitFor.
        // The list is locked on itself because it is shared with the server's threads.
        waitFor(() -> {
            synchronized (OrderEndpoints.messages) {
                // Matches a text that starts with the code followed by a space and takes its first
                // recipient. When several texts match, the last one scanned wins.
                for (JSONObject sms : OrderEndpoints.messages)
                    if (sms.getString("text").startsWith(code + " "))
                        to[0] = sms.getJSONArray("to").getString(0);
            }
            return to[0] != null;
        });
        return to[0];
    }

    @Test
    public void nearbyStoreGivesItsOfferAndACodeSentToTheCustomer() throws Exception {
        SaleStoreFragmentActivity sale = atStore();
        RecyclerView stores = list(sale, list_item, 2);
        assertEquals(2, stores.getAdapter().getItemCount());
        View city = row(stores, 0);
        assertEquals("City Mobiles", text(city, txt_store_name));
        assertEquals("CM", text(city, txt_store_short_name));
        city.findViewById(btn_details).performClick();

        OfferDetailsActivity offer = follow(sale, OfferDetailsActivity.class);
        assertEquals("Extra 300 on any phone sold here this month", text(offer, txt_offer));
        offer.findViewById(btn_get_code).performClick();
        ShowStoreCodeActivity show = follow(offer, ShowStoreCodeActivity.class);
        String code = text(show, txt_myCode);
        // The code on screen must be one the backend issued, and it must be tied to S101, the
        // store of the first row.
        assertTrue(OrderEndpoints.storeCodes.containsKey(code));
        assertEquals("S101", OrderEndpoints.storeCodes.get(code).getString("StoreId"));
        assertEquals("Offer has been activated please share the below code with retailers", text(show, text));

        // A registered customer's code goes to the mobile number saved in the login preferences.
        assertEquals(app().getSharedPreferences(LOGIN_FILE, 0).getString("MobileNumber", ""), textedTo(code));
    }

    @Test
    public void searchFindsThatAreaAndTheCodeReachesAnUnregisteredCustomer() throws Exception {
        // The number was verified by OTP but is not registered: the OTP screen keeps it in the session.
        app().getSharedPreferences(LOGIN_FILE, 0).edit().clear().commit();
        // With the login file cleared, the number set in the session is the only one the app holds
        // for this customer.
        String mobile = freshMobile();
        AppSettings.getInstance2().setRegistered(false);
        AppSettings.getInstance2().setMobileNo(mobile);
        SaleStoreFragmentActivity sale = atStore();
        list(sale, list_item, 2);
        ((EditText) sale.findViewById(edit_pin_code)).setText("");
        sale.findViewById(proceed_btn).performClick();
        assertEquals("Please enter area pin code or store name ! ", ShadowToast.getTextOfLatestToast());

        ((EditText) sale.findViewById(edit_pin_code)).setText("110001");
        sale.findViewById(proceed_btn).performClick();
        RecyclerView stores = (RecyclerView) sale.findViewById(list_item);
        // The search result is applied asynchronously, so the test waits until exactly one row
        // shows for this pin code.
        waitFor(() -> stores.getAdapter().getItemCount() == 1);
        assertEquals("Metro Gadgets", text(row(stores, 0), txt_store_name));

        row(stores, 0).findViewById(btn_details).performClick();
        OfferDetailsActivity offer = follow(sale, OfferDetailsActivity.class);
        offer.findViewById(btn_get_code).performClick();
        String code = text(follow(offer, ShowStoreCodeActivity.class), txt_myCode);
        // Both the code's record and the text carry the session's number, since no saved login
        // number is left after the clear.
        assertEquals(mobile, OrderEndpoints.storeCodes.get(code).getString("MobileNo"));
        assertEquals(mobile, textedTo(code));
    }
}
