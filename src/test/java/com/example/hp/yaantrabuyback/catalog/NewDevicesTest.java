/*
 * Robolectric tests that walk the upgrade catalog against the state CatalogTestSupport.start()
 * sets up before each test. The path runs from the price screen's brand list, to a brand's
 * devices, to one device's variants, to the hand-off to the cart. Each test starts an activity
 * with the extras it reads and uses waitFor until asynchronous loads fill the lists or fields. It
 * then clicks views and either builds the started screen with follow or reads the outgoing intent
 * with nextIntent. The prices, SKUs and row counts asserted below all depend on that setup's data,
 * so a change there means changing these expected strings.
 */
package com.example.hp.yaantrabuyback.catalog;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.ConfigurationActivity;
import com.example.hp.yaantrabuyback.activity.PhonePriceActivity;
import com.example.hp.yaantrabuyback.activity.ShowAllItemActivity;
import com.example.hp.yaantrabuyback.activity.cartitemActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.freshMobile;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.rowCount;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10: from the price screen's upgrade list, a brand's new devices, one's details and variants, buy. */
@RunWith(RobolectricTestRunner.class)
public class NewDevicesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each test sees the same catalog rows and prices, which the
        // exact strings below rely on.
        CatalogTestSupport.start();
    }

    @Test
    public void aBrandsDeviceIsShownWithItsVariantsAndBought() throws Exception {
        // Stored in the shared AppSettings singleton before the price screen is created, so
        // anything the screen reads while starting sees it.
        AppSettings.getInstance2().setPid("1011");
        PhonePriceActivity price = start(PhonePriceActivity.class,
                new Intent(app(), PhonePriceActivity.class).putExtra("CUSTOMER_MOBILE_NO", freshMobile()));
        RecyclerView brands = price.findViewById(R.id.upgrade_brand_list);
        // Waits for both the four brand rows and a final price above zero. The details screen's
        // upgrade price is worked out from that final price, so going on before it arrives would
        // show a different figure.
        waitFor(() -> rowCount(brands) == 4 && AppSettings.getInstance2().getFinalPrice() > 0);
        assertEquals("4 Units", text(row(brands, 0), R.id.txtBrandName));
        // See-all on the first brand opens that brand's full device list as a new screen, which
        // follow builds.
        row(brands, 0).findViewById(R.id.clickSeeAll).performClick();

        ShowAllItemActivity devices = follow(price, ShowAllItemActivity.class);
        RecyclerView list = devices.findViewById(R.id.brand_list);
        waitFor(() -> rowCount(list) == 4);
        // The third row is out of stock, and its buy button is disabled along with the label.
        assertEquals("Out of stock", text(row(list, 2), R.id.txtInStock));
        assertFalse(row(list, 2).findViewById(R.id.btn_buyNow).isEnabled());
        // Tapping the first device's image, not its buy button, opens the details screen for that
        // device.
        row(list, 0).findViewById(R.id.imgModelImage).performClick();

        ConfigurationActivity details = follow(devices, ConfigurationActivity.class);
        // A non-empty SKU field is the sign that the device's details have loaded.
        waitFor(() -> text(details, R.id.txt_sku).length() > 0);
        assertEquals("Samsung Galaxy M31( 64GB ROM, 6GB RAM )", text(details, R.id.model_text_name));
        // 14999 less this phone's price (9500 less no box, charger and bill: 8600).
        assertEquals("Upgrade price: ₹ 6399", text(details, R.id.mrp_upgrade_price));
        // Category C picks the variant with SKU SAM-M31-8-128-BLU, which is out of stock: buy is
        // disabled and the out-of-stock text is shown.
        details.findViewById(R.id.imgCategoryC).performClick();
        waitFor(() -> text(details, R.id.txt_sku).equals("SAM-M31-8-128-BLU"));
        assertFalse(details.findViewById(R.id.buyBtn).isEnabled());
        assertEquals(View.VISIBLE, details.findViewById(R.id.text_out_of_stock).getVisibility());
        details.findViewById(R.id.imgCategoryB).performClick();
        waitFor(() -> text(details, R.id.txt_sku).equals("SAM-M31-6-128-BLU"));
        assertTrue(details.findViewById(R.id.buyBtn).isEnabled());

        // Buying passes the chosen variant's price, SKU and colour to the cart as string extras
        // and finishes the details screen.
        details.findViewById(R.id.buyBtn).performClick();
        Intent cart = nextIntent(details);
        assertEquals(cartitemActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("16499", cart.getStringExtra("price"));
        assertEquals("SAM-M31-6-128-BLU", cart.getStringExtra("SKU"));
        assertEquals("Blue", cart.getStringExtra("Colour"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void eachVariantShowsItsOwnUpgradePrice() throws Exception {
        // This phone sells for 15000: nothing to pay up for the 14999 variant, 1499 for the 16499 one.
        AppSettings.getInstance2().setFinalPrice(15000);
        ConfigurationActivity details = start(ConfigurationActivity.class,
                new Intent(app(), ConfigurationActivity.class).putExtra("SKU", "SAM-M31-6-64-BLK"));
        TextView mrp = details.findViewById(R.id.mrpPrice);
        View upgrade = details.findViewById(R.id.mrp_upgrade_price);
        waitFor(() -> text(details, R.id.txt_sku).equals("SAM-M31-6-64-BLK"));
        // The first variant costs 14999 against a sale price of 15000: 14999 - 15000 = -1, nothing
        // to pay, so the upgrade line is hidden.
        assertEquals(View.GONE, upgrade.getVisibility());
        details.findViewById(R.id.imgCategoryB).performClick();
        waitFor(() -> text(details, R.id.txt_sku).equals("SAM-M31-6-128-BLU"));
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertEquals("Upgrade price: ₹ 1499", text(details, R.id.mrp_upgrade_price));
        // Once an upgrade price shows, the MRP text is struck through. Going back to the first
        // variant hides the line and clears the strike-through again.
        assertTrue((mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        details.findViewById(R.id.imgCategoryA).performClick();
        waitFor(() -> text(details, R.id.txt_sku).equals("SAM-M31-6-64-BLK"));
        assertEquals(View.GONE, upgrade.getVisibility());
        assertEquals(0, mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void aDeviceNoLongerSoldClosesItsDetails() throws Exception {
        ConfigurationActivity details = start(ConfigurationActivity.class,
                new Intent(app(), ConfigurationActivity.class).putExtra("SKU", "GONE-1"));
        // An SKU the catalog does not have makes the screen raise a dialog, and the SKU field is
        // never filled.
        dialog();
        assertEquals("", text(details, R.id.txt_sku));
    }

    @Test
    public void devicesInAPriceBandAreBoughtStraightFromTheList() throws Exception {
        // FROM_PRICE with ID 2 lists the devices in a price band rather than a brand's devices,
        // and buy goes straight to the cart without the details screen.
        ShowAllItemActivity devices = start(ShowAllItemActivity.class,
                new Intent(app(), ShowAllItemActivity.class).putExtra("FROM", "FROM_PRICE").putExtra("ID", "2"));
        RecyclerView list = devices.findViewById(R.id.brand_list);
        waitFor(() -> rowCount(list) == 5);
        assertEquals("Price ₹ 12999", text(row(list, 3), R.id.txtPrice));
        row(list, 3).findViewById(R.id.btn_buyNow).performClick();
        Intent cart = nextIntent(devices);
        assertEquals(cartitemActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("12999", cart.getStringExtra("price"));
        assertEquals("XIA-N9P-4-64-WHT", cart.getStringExtra("SKU"));
        // Buying from this list also marks the order as an upgrade in AppSettings.
        assertTrue(AppSettings.getInstance2().isUpgradeOrder());
    }
}
