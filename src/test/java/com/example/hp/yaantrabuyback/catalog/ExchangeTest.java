/*
 * Opens the exchange screen with the extras the home screen sends for one phone and checks what it
 * shows and stores. Opening it copies the quote into AppSettings: base price, pid, and the
 * fingerprint and face flags. Sell marks an automatic order and moves on to the device tests. The
 * other-phone link clears that mark and opens the manual brand list.
 */
package com.example.hp.yaantrabuyback.catalog;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.example.hp.yaantrabuyback.activity.ExchangePhoneActivity;
import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.ManualHomeGetBrandActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the phone and its quote from the home screen; sell it through the test, or pick another by hand. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        CatalogTestSupport.start();
        settings = AppSettings.getInstance2();
    }

    /** The extras the home screen puts for this phone. */
    private ExchangePhoneActivity exchange() {
        // The face and finger flags arrive as 0/1 strings: intentFinger 1 makes isFingerTouchId
        // true, and intentFaceId 0 leaves isFaceId false.
        Intent intent = new Intent(app(), ExchangePhoneActivity.class)
                .putExtra("intentProductName", "SAMSUNG GALAXY A50 (4GB/64GB)")
                .putExtra("intentPrice", "6200")
                .putExtra("intentImage", "")
                .putExtra("intentPID", "1021")
                .putExtra("intentDisplayName", "GALAXY A50 (4GB/64GB)")
                .putExtra("txtIncludeDiscount", "Price includes a festival bonus")
                .putExtra("intentFaceId", "0")
                .putExtra("intentFinger", "1");
        return start(ExchangePhoneActivity.class, intent);
    }

    @Test
    public void showsThePhoneAndKeepsItsQuoteForTheSale() throws Exception {
        ExchangePhoneActivity screen = exchange();
        assertEquals("SAMSUNG GALAXY A50 (4GB/64GB)", text(screen, R.id.product_name));
        // The price is shown with a rupee sign and a trailing asterisk, while the stored base
        // price is the bare 6200.
        assertEquals("₹ 6200*", text(screen, R.id.product_price));
        assertEquals("6200", settings.getBasePrice());
        assertEquals("1021", settings.getPid());
        assertTrue(settings.isFingerTouchId());
        assertFalse(settings.isFaceId());

        // The shadow location manager reports GPS as on before Sell is clicked, so the test
        // follows the path with location available.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.findViewById(R.id.sell_btn).performClick();
        // Sell sets the automatic-order flag and leaves the base price as it was.
        assertTrue(settings.isAutoOrder());
        assertEquals("6200", settings.getBasePrice());
        assertEquals(MainTestActivity.class.getName(), nextIntent(screen).getComponent().getClassName());
    }

    @Test
    public void anotherPhoneOpensTheBrandList() throws Exception {
        // Set beforehand so the test can show that the other-phone link clears it.
        settings.setAutoOrder(true);
        ExchangePhoneActivity screen = exchange();
        screen.findViewById(R.id.other_phone).performClick();
        assertEquals(ManualHomeGetBrandActivity.class.getName(), nextIntent(screen).getComponent().getClassName());
        assertFalse(settings.isAutoOrder());
    }
}
