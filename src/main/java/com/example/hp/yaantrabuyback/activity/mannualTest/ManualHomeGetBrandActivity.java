/*
 * Shows a three-column grid of phone brands fetched from the server. onCreate inflates the layout,
 * sets the toolbar and takes the AppSettings instance, then calls setupViews. setupViews creates
 * the brands list and the grid before loadBrands posts the request. The reply is parsed into
 * brands and only then wrapped in a BrandAdapter. Pressing back clears two AppSettings values and
 * ends the activity.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.hp.yaantrabuyback.Adapter.BrandAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.OrderDetail;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class ManualHomeGetBrandActivity extends AppCompatActivity {
    public ArrayList<OrderDetail> brands;
    public RecyclerView brandList;

    /**
     * Assigned in onCreate before setupViews runs, so it is set by the time onBackPressed uses it.
     */
    AppSettings settings;

    /**
     * The request body is only {"AppVersion":"Android"}; no brand or other filter is sent.
     */
    void loadBrands(Activity activity) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("Loading...");
        progress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppVersion", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(activity).new PostRequestTask(
                AppConstants.BRAND_LIST_URL,
                jsonObject.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The dialog is dismissed before parsing, so it also closes when the reply
                        // is malformed.
                        progress.dismiss();
                        try {
                            // Unlike the model list, this reply is a bare JSON array with no
                            // StatusCode wrapper. An object reply throws here and the grid stays
                            // empty, with a server error shown.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                OrderDetail brand = new OrderDetail();
                                // These are the same slots the model and RAM/ROM screens fill with
                                // brand values.
                                brand.setBrandId(object.isNull("Brand_ID")?"":object.getString("Brand_ID"));
                                brand.setBrandImage(object.isNull("BrandImage")?"":object.getString("BrandImage"));
                                brand.setBrandName(object.isNull("Brand_Name")?"":object.getString("Brand_Name"));
                                brands.add(brand);
                            }
                            // The adapter is built once, after the loop. An empty array gives an
                            // empty grid with no message.
                            BrandAdapter adapter = new BrandAdapter(ManualHomeGetBrandActivity.this, brands);
                            brandList.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BuybackUtil.showToastSafe(ManualHomeGetBrandActivity.this, "Server Error");
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // A network error shows the same toast as a parse failure, so the screen
                        // does not tell the two apart.
                        progress.dismiss();
                        BuybackUtil.showToastSafe(ManualHomeGetBrandActivity.this, "Server Error");
                    }
                }).execute();

    }

    public void setupViews() {
        brands = new ArrayList<OrderDetail>();
        brandList = (RecyclerView) findViewById(R.id.brand_list);
        // A span count of 3 lays the brands out three per row; for example, 7 brands fill three
        // rows and the last row holds one.
        brandList.setLayoutManager(new GridLayoutManager(this, 3));
        // When offline, no request is made and the grid stays empty; only the no-internet dialog
        // is shown.
        if (NetworkUtils.isOnline(this)) {
            loadBrands(this);
        } else {
            NetworkUtils.showNoInternetDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Going back from brand selection clears the PID and legacy payment values held by
        // AppSettings.
        settings.setPid("");
        settings.setLegacyPayment("");
        // finish() closes the screen even when the default back handling only popped a fragment.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_list_fragment);
        BuybackUtil.setupToolbar(this, "Choose Your Brand");
        settings = AppSettings.getInstance2();

        setupViews();
    }
}
