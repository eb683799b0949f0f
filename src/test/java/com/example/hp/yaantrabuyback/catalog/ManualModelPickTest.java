package com.example.hp.yaantrabuyback.catalog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.next;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.open;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.row;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.rows;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J7: brand, model (with search), RAM/ROM, then the quote of that variant. */
@RunWith(RobolectricTestRunner.class)
public class ManualModelPickTest {

    @Before
    public void setUp() throws Exception {
        CatalogTestSupport.start();
    }

    @Test
    public void pickingBrandModelAndVariantQuotesItAndYesOpensTheChecks() throws Exception {
        ManualHomeGetBrandActivity brands = open(ManualHomeGetBrandActivity.class, new Intent(app(), ManualHomeGetBrandActivity.class));
        RecyclerView brandList = brands.findViewById(R.id.brand_list);
        waitFor(() -> rows(brandList) == 4);
        row(brandList, 0).performClick();

        BrandSeriesListActivity models = next(brands, BrandSeriesListActivity.class);
        RecyclerView modelList = models.findViewById(R.id.series_list);
        waitFor(() -> rows(modelList) == 3);
        ((EditText) models.findViewById(R.id.search_model_input)).setText("A50");
        waitFor(() -> rows(modelList) == 1);
        row(modelList, 0).performClick();

        SelectRamRamActivity variants = next(models, SelectRamRamActivity.class);
        RecyclerView variantList = variants.findViewById(R.id.ram_rom_list);
        waitFor(() -> rows(variantList) == 2);
        assertEquals("6GB/128GB", ((TextView) row(variantList, 1).findViewById(R.id.ram_rom_text)).getText().toString());
        row(variantList, 1).performClick();

        SwitchOnActivity quote = next(variants, SwitchOnActivity.class);
        TextView price = quote.findViewById(R.id.product_price);
        waitFor(() -> price.getText().length() > 0);
        assertEquals("₹ 7400*", price.getText().toString());
        assertEquals("SAMSUNG GALAXY A50 (6GB/128GB)", ((TextView) quote.findViewById(R.id.product_name)).getText().toString());
        AppSettings settings = AppSettings.getInstance2();
        assertEquals("1022", settings.getInstallId());
        assertEquals("7400", settings.getEndpoint());
        assertTrue(settings.isCrashReporting());

        quote.findViewById(R.id.no_btn).performClick();
        assertNull(started(quote));
        quote.findViewById(R.id.yes_btn).performClick();
        next(quote, FunctionTestActivity.class);
    }

    @Test
    public void modelSearchMatchesCaseSensitively() throws Exception {
        Intent intent = new Intent(app(), BrandSeriesListActivity.class)
                .putExtra("JSON_DATA", "{\"brand_id\":\"1\",\"image\":\"\",\"brand_name\":\"Samsung\"}");
        BrandSeriesListActivity models = open(BrandSeriesListActivity.class, intent);
        RecyclerView modelList = models.findViewById(R.id.series_list);
        waitFor(() -> rows(modelList) == 3);
        EditText search = models.findViewById(R.id.search_model_input);
        search.setText("galaxy");
        waitFor(() -> rows(modelList) == 0);
        search.setText("Galaxy S");
        waitFor(() -> rows(modelList) == 2);
        search.setText("");
        waitFor(() -> rows(modelList) == 3);
    }

    @Test
    public void aVariantTheCatalogueLacksClosesTheQuote() throws Exception {
        AppSettings settings = AppSettings.getInstance2();
        settings.setApiKey("Samsung");
        settings.setBuildDate("Galaxy A50");
        settings.setSessionToken("12GB");
        settings.setUserName("512GB");
        SwitchOnActivity quote = open(SwitchOnActivity.class, new Intent(app(), SwitchOnActivity.class));
        waitFor(() -> CatalogTestSupport.latestDialog() != null);
        assertEquals("", ((TextView) quote.findViewById(R.id.product_price)).getText().toString());
    }
}
