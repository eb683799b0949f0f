/*
 * Tests the pickup address form of SaleStoreFragmentActivity for a customer who has verified a
 * number but is not registered, a state setUp sets in AppSettings. One test fills the address by
 * picking a place on LoadMapActivity, with device location and the geocoder shadowed, and then
 * saves. Others cover the map's permission and GPS prompts, a pin code the backend does not serve,
 * and the message for each invalid field. Saving registers the customer on the backend and in
 * AppSettings, so each refusal is checked by the customer being absent from backend.state.
 */
package com.example.hp.yaantrabuyback.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.SaleStoreFragmentActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.LoadMapActivity;
import com.example.hp.yaantrabuyback.fragment.DateTimeFragment;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.closeDialogs;
import static com.example.hp.yaantrabuyback.TestSupport.dialogText;
import static com.example.hp.yaantrabuyback.TestSupport.freshMobile;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.type;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yaantra.phoneCash.app.R.id.*;

/** J12: the pickup address of a customer who verified the number on the price screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PickupAddressTest.PlacesGeocoder.class)
public class PickupAddressTest {
    private Backend backend;
    private String mobile;

    /** The device's geocoder: the postal code of the place at a point. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        /**
         * Static, so every Geocoder instance returns the same list.
         */
        static final List<Address> found = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = AccountTestSupport.backend();
        mobile = freshMobile();
        // Verified but not registered, so saving the form is what should register this number.
        AppSettings.getInstance2().setRegistered(false);
        AppSettings.getInstance2().setMobileNo(mobile);
    }

    /**
     * Fills every required field except the first address line; the pin code is a parameter so a
     * test can leave it empty or give one the backend refuses.
     */
    private void fill(Activity form, String pincode) throws Exception {
        type(form, customer_name_input, "Kavya Rao");
        type(form, customer_email_id_input, "kavya@example.com");
        type(form, customer_address2_input, "Near the metro");
        type(form, customer_pin_code_input, pincode);
    }

    @Test
    public void placePickedOnTheMapFillsTheAddressAndTheAddressIsSaved() throws Exception {
        SaleStoreFragmentActivity form = start(SaleStoreFragmentActivity.class);
        // The pin code is left empty for the map to fill.
        fill(form, "");
        // Permission granted, GPS on and a current fix given, so the map can find the device
        // without prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.60);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        Address place = new Address(Locale.ENGLISH);
        place.setPostalCode("560025");
        // Only a postal code is set, which is what the form's pin code field should end up with.
        PlacesGeocoder.found.add(place);

        form.findViewById(et_current_location).performClick();
        Intent open = nextIntent(form, LoadMapActivity.class);
        LoadMapActivity map = start(LoadMapActivity.class, open);
        // Typing a query fills places_recycler asynchronously, so the adapter is awaited before
        // its two results are counted and the second is chosen.
        type(map, map_reg_text, "mg road");
        RecyclerView places = map.findViewById(places_recycler);
        waitFor(() -> places.getAdapter() != null);
        assertEquals(2, places.getAdapter().getItemCount());
        row(places, 2, 1).findViewById(rel_address).performClick();
        map.findViewById(btn_save_location).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // Robolectric does not pass a finished activity's result back by itself, so the map's
        // result intent is delivered to the form as its onActivityResult would receive it.
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(map).getResultIntent());

        assertEquals("MG Road, Ashok Nagar, Bengaluru, Karnataka 560025, India", text(form, customer_address1_input));
        assertEquals("560025", text(form, customer_pin_code_input));
        // City and state come from the pin code lookup, the city asynchronously.
        waitFor(() -> text(form, customer_city_input).equals("Bengaluru"));
        assertEquals("Karnataka", text(form, customer_state_input));
        form.findViewById(proceed_btn).performClick();

        // A successful save moves the form on to the DateTimeFragment step.
        waitFor(() -> form.getSupportFragmentManager().findFragmentById(fragment_activity) instanceof DateTimeFragment);
        JSONObject saved = backend.state.customers.get(mobile);
        assertEquals("Kavya Rao", saved.getString("Name"));
        assertEquals("560025", saved.getString("PinCode"));
        // StateId is stored as the state's code, not its name.
        assertEquals("KA", saved.getString("StateId"));
        assertTrue(AppSettings.getInstance2().isRegistered());
    }

    @Test
    public void theMapAsksOnceForTheLocationPermissionAndOnceForGps() throws Exception {
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off so that, once permission is granted, the map has to ask for GPS.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SaleStoreFragmentActivity form = start(SaleStoreFragmentActivity.class);
        form.findViewById(et_current_location).performClick();
        LoadMapActivity map = start(LoadMapActivity.class, nextIntent(form, LoadMapActivity.class));
        // Without permission the map first requests fine location, and it stays open while asking.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(map.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.findViewById(et_current_location).performClick();
        start(LoadMapActivity.class, nextIntent(form, LoadMapActivity.class));
        int gps = 0;
        // Counts open dialogs whose message starts with the GPS prompt, so a prompt shown twice
        // fails the check for exactly one.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown.isShowing() && ((TextView) shown.findViewById(android.R.id.message)).getText().toString().startsWith("GPS is not enabled"))
                gps++;
        assertEquals(1, gps);
    }

    @Test
    public void aPinCodeWithoutPickupsIsRefusedAndBlocksSaving() throws Exception {
        SaleStoreFragmentActivity form = start(SaleStoreFragmentActivity.class);
        // Typing 999999 triggers the serviceability check at once, before any save.
        fill(form, "999999");
        assertEquals("Sorry, we do not pick up at this pin code yet", dialogText());
        type(form, customer_address1_input, "4 Lake Road");
        // Even with every field filled, saving stays blocked while the pin code is not served.
        form.findViewById(proceed_btn).performClick();
        assertEquals("Pin code is not serviceable !", dialogText());
        assertFalse(backend.state.customers.containsKey(mobile));
    }

    @Test
    public void eachFieldIsCheckedBeforeSaving() throws Exception {
        SaleStoreFragmentActivity form = start(SaleStoreFragmentActivity.class);
        // Each row holds a field id as text, a bad value and the expected message; the ids are
        // strings only so they can share one array with the values.
        String[][] cases = {{customer_name_input + "", "", "Please enter customer name"},
                {customer_email_id_input + "", "kavya@", "Please enter valid email Id"},
                {customer_pin_code_input + "", "5600", "Please enter valid Pin Code"},
                {customer_address1_input + "", " ", "Please enter first address"},
                {et_alternate_mobile_no + "", "98765", "Please Enter valid alternate mobile no."}};
        for (String[] field : cases) {
            // Every field is refilled with valid values before one is broken, so each message
            // comes from that field alone; the first address line is typed separately because fill
            // leaves it out.
            fill(form, "560001");
            type(form, customer_address1_input, "12 Brigade Road");
            type(form, Integer.parseInt(field[0]), field[1]);
            form.findViewById(proceed_btn).performClick();
            assertEquals(field[2], dialogText());
            // Closes the message so that dialogText reads the next case's dialog.
            closeDialogs();
        }
        assertFalse(backend.state.customers.containsKey(mobile));
    }
}
