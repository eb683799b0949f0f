/*
 * Shows the RAM/ROM configurations offered for one chosen model in a three-column grid. setupViews
 * reads the brand and model selection from the JSON_DATA extra. When online, loadRamRom posts the
 * brand and model ids. Each accepted reply element becomes an OrderDetail holding the RAM/ROM
 * value together with every brand and model value passed in. The adapter is set once, after the
 * whole array has been read.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.hp.yaantrabuyback.Adapter.RamRomAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.OrderDetail;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class SelectRamRamActivity extends AppCompatActivity {
    /**
     * Created in setupViews before the request starts; rows are appended only by the reply
     * callback.
     */
    public ArrayList<OrderDetail> options;
    public RecyclerView ramRomList;

    /**
     * Only modelId and brandId are sent. The other five arguments are copied onto each row, so a
     * row holds the full selection. Unlike the brand and model requests, this body has no
     * AppVersion.
     */
    private void loadRamRom(Activity activity, final String modelId, final String brandId, final String brandName,
                            final String brandImage, final String modelName, final String modelImage, final String modelCode) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("Loading...");
        progress.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BrandId", brandId);
            jsonObject.put("ModelId", modelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(activity).new PostRequestTask(
                AppConstants.RAM_ROM_URL,
                jsonObject.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        progress.dismiss();
                        try {
                            // The reply must be a bare JSON array. For example, two elements with
                            // StatusCode "200" and "404" give one option. An empty array, or one
                            // with no "200" rows, still sets an adapter over an empty list and
                            // shows no message.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Each array element carries its own StatusCode, and only "200"
                                // rows are kept. An element without StatusCode throws and ends the
                                // loop, so setAdapter below is skipped and a server error is shown.
                                if (object.getString("StatusCode").equalsIgnoreCase("200")) {
                                    OrderDetail option = new OrderDetail();
                                    // isNull is true both for a missing key and for a JSON null,
                                    // so either gives "" instead of throwing or storing the text
                                    // "null".
                                    option.setRamRom(object.isNull("RAMROM")?"":object.getString("RAMROM"));
                                    // icon holds a drawable resource id, the same icon for
                                    // every row.
                                    option.setIcon(R.drawable.ram_rom);
                                    option.setBrandId(brandId);
                                    option.setBrandName(brandName);
                                    option.setBrandImage(brandImage);
                                    option.setModelId(modelId);
                                    option.setModelCode(modelCode);
                                    option.setModelName(modelName);
                                    option.setModelImage(modelImage);
                                    options.add(option);
                                }
                            }
                            ramRomList.setAdapter(new RamRomAdapter(SelectRamRamActivity.this, options));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BuybackUtil.showToastSafe(SelectRamRamActivity.this, "Server Error");
                        }

                    }

                    @Override
                    public void onError(String error) {
                        progress.dismiss();
                        BuybackUtil.showToastSafe(SelectRamRamActivity.this, "Server Error");
                    }
                }).execute();

    }

    public void setupViews() {
        options = new ArrayList<OrderDetail>();
        ramRomList = (RecyclerView) findViewById(R.id.ram_rom_list);
        ramRomList.setLayoutManager(new GridLayoutManager(this, 3));
        // get the data
        try {
            Intent intent = getIntent();
            String json = intent.getStringExtra("JSON_DATA");
            JSONObject jsonObject = new JSONObject(json);
            if (NetworkUtils.isOnline(this)) {
                loadRamRom(this, jsonObject.getString("model_id"),
                        jsonObject.getString("brand_id"),
                        jsonObject.getString("brand_name"),
                        jsonObject.getString("brand_image"),
                        jsonObject.getString("model_name"),
                        jsonObject.getString("model_image"),
                        jsonObject.getString("model_code"));
            } else {
                // When offline, no request is sent and the grid stays empty; only the dialog
                // appears.
                NetworkUtils.showNoInternetDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. finish() then closes this activity even if the
        // default only popped a fragment.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.model_ram_rom_fragment);
        BuybackUtil.setupToolbar(this, "Select Your Device Configuration");
        setupViews();
    }
}
