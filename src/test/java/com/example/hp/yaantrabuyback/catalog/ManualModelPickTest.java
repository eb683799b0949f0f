/*
 * Walks the manual path of choosing a phone: brand list, model list with its search, RAM/ROM
 * variants, then the quote screen. Each screen is reached with follow from the one before. The
 * quote's pid, base price and fingerprint flag land in AppSettings, and the cart opened afterwards
 * names the picked variant. A second test sets a brand, model and variant the catalogue lacks
 * straight in AppSettings and expects a dialog and no price.
 */
package com.example.hp.yaantrabuyback.catalog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.cartitemActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.BrandSeriesListActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.FunctionTestActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.ManualHomeGetBrandActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.SelectRamRamActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.SwitchOnActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.rowCount;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: brand, model (with search), RAM/ROM, then the quote of that variant. */
@RunWith(RobolectricTestRunner.class)
public class ManualModelPickTest {

    @Before
    public void setUp() throws Exception {
        // Signed in with the default answers; the brand, model and variant lists come from the
        // test backend.
        CatalogTestSupport.start();
    }

    @Test
    public void pickingBrandModelAndVariantQuotesItAndYesOpensTheChecks() throws Exception {
        ManualHomeGetBrandActivity brands = start(ManualHomeGetBrandActivity.class);
        RecyclerView brandList = brands.findViewById(R.id.brand_list);
        // The backend lists four brands; the first leads to three models.
        waitFor(() -> rowCount(brandList) == 4);
        row(brandList, 0).performClick();

        BrandSeriesListActivity models = follow(brands, BrandSeriesListActivity.class);
        RecyclerView modelList = models.findViewById(R.id.series_list);
        waitFor(() -> rowCount(modelList) == 3);
        EditText search = models.findViewById(R.id.search_model_input);
        // The search matches the case as typed.
        search.setText("galaxy");
        waitFor(() -> rowCount(modelList) == 0);
        search.setText("A50");
        waitFor(() -> rowCount(modelList) == 1);
        row(modelList, 0).performClick();

        SelectRamRamActivity variants = follow(models, SelectRamRamActivity.class);
        RecyclerView variantList = variants.findViewById(R.id.ram_rom_list);
        waitFor(() -> rowCount(variantList) == 2);
        // Index 1 is the 6GB/128GB variant, whose quote follows.
        assertEquals("6GB/128GB", text(row(variantList, 1), R.id.ram_rom_text));
        row(variantList, 1).performClick();

        SwitchOnActivity quote = follow(variants, SwitchOnActivity.class);
        TextView price = quote.findViewById(R.id.product_price);
        waitFor(() -> price.getText().length() > 0);
        // The quote is shown with an asterisk; the stored pid 1022 and base price 7400 are those
        // of the variant picked.
        assertEquals("₹ 7400*", price.getText().toString());
        assertEquals("SAMSUNG GALAXY A50 (6GB/128GB)", text(quote, R.id.product_name));
        AppSettings settings = AppSettings.getInstance2();
        assertEquals("1022", settings.getPid());
        assertEquals("7400", settings.getBasePrice());
        assertTrue(settings.isFingerTouchId());
        // The cart, opened as the price screen opens it, names the phone picked here.
        Intent toCart = new Intent(app(), cartitemActivity.class).putExtra("product_name", "comeFromWithoutUpgrade").putExtra("price", "0");
        assertEquals("SAMSUNG GALAXY A50 (6GB/128GB)", text(start(cartitemActivity.class, toCart), R.id.model_text_name_sell));

        // No starts nothing and leaves the quote screen open; Yes opens the function tests.
        quote.findViewById(R.id.no_btn).performClick();
        assertNull(shadowOf(quote).getNextStartedActivity());
        quote.findViewById(R.id.yes_btn).performClick();
        follow(quote, FunctionTestActivity.class);
    }

    @Test
    public void aVariantTheCatalogueLacksClosesTheQuote() throws Exception {
        AppSettings settings = AppSettings.getInstance2();
        // The brand, model and variant are set directly, skipping the lists; 12GB/512GB does not
        // exist in the catalogue.
        settings.setSelectedBrandName("Samsung");
        settings.setSelectedModelName("Galaxy A50");
        settings.setRam("12GB");
        settings.setRom("512GB");
        SwitchOnActivity quote = start(SwitchOnActivity.class);
        // dialog() is expected to find the dialog the quote shows for the missing variant, and the
        // price stays empty.
        dialog();
        assertEquals("", ((TextView) quote.findViewById(R.id.product_price)).getText().toString());
    }
}
