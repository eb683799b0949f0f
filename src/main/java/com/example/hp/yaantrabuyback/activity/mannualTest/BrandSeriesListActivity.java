/*
 * Lists the phone models of one brand and lets the user narrow the list by typing. The brand
 * arrives as a JSON string in the JSON_DATA extra. setupViews parses it and, when online,
 * loadBrandModels posts the brand id to the model endpoint. The reply fills the shared models
 * list, and only then is the adapter created. The search box filters through that adapter, so
 * typing before the reply arrives has no effect. setupViews creates models and finds seriesList
 * before any load starts, because the callback writes to both.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Adapter.BrandModelAdapter;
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

public class BrandSeriesListActivity extends AppCompatActivity {
    /**
     * Stays null until a reply succeeds; the search listener depends on catching the failure that
     * a null adapter causes.
     */
    private BrandModelAdapter adapter;
    public RecyclerView seriesList;
    public EditText searchInput;
    public TextView chooseModelText;
    /**
     * Created in setupViews before the request starts, filled by the reply callback and then
     * handed to the adapter.
     */
    public ArrayList<OrderDetail> models;

    /**
     * Only brandId goes into the request. All three brand values are copied onto every row, so
     * each row carries the whole brand selection. Both callbacks dismiss the progress dialog
     * first, so it closes whatever the outcome.
     */
    public void loadBrandModels(Activity activity, final String brandId, final String brandImage, final String brandName) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("Loading...");
        progress.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // The body is a fixed AppVersion plus the brand id, for example
            // {"AppVersion":"Android","BrandId":"7"}.
            jsonObject.put("AppVersion", "Android");
            jsonObject.put("BrandId",brandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ApiClient's PostRequestTask sends the body; execute() starts it, and the reply arrives
        // in onSuccess or onError below.
        ApiClient.getInstance(activity).new PostRequestTask(
                AppConstants.BRAND_MODEL_URL,
                jsonObject.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        progress.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success here is the string "101", compared ignoring case, and any
                            // other code only shows a toast. A missing StatusCode or Data throws
                            // into the catch below, which shows a server error.
                            if (jsonObject.getString("StatusCode").equalsIgnoreCase("101")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    OrderDetail model = new OrderDetail();
                                    // SelectRamRamActivity fills the
                                    // same slots the same way.
                                    model.setModelId(object.isNull("ModelID")?"":object.getString("ModelID"));
                                    model.setModelName(object.isNull("ModelName")?"":object.getString("ModelName"));
                                    model.setModelImage(object.isNull("ModelImage")?"":object.getString("ModelImage"));
                                    model.setModelCode(object.isNull("ModelCode")?"":object.getString("ModelCode"));
                                    // The brand values come from the caller, not the reply, so
                                    // every model row repeats the brand chosen on the previous
                                    // screen.
                                    model.setBrandImage(brandImage);
                                    model.setBrandName(brandName);
                                    model.setBrandId(brandId);
                                    models.add(model);
                                }
                                // The adapter is built once, after the loop has added every row,
                                // so filtering starts from the complete list.
                                adapter = new BrandModelAdapter(activity, models);
                                seriesList.setAdapter(adapter);
                            } else {
                                BuybackUtil.showToastSafe(activity, "Brand model not found");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BuybackUtil.showToastSafe(activity, "Server Error");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        progress.dismiss();
                        BuybackUtil.showToastSafe(activity, "Server Error");
                    }
                }).execute();

    }

    public void setupViews() {
        models = new ArrayList<OrderDetail>();
        seriesList = (RecyclerView) findViewById(R.id.series_list);

        seriesList.setLayoutManager(new LinearLayoutManager(this));
        searchInput = (EditText) findViewById(R.id.search_model_input);
        chooseModelText = (TextView) findViewById(R.id.choose_model_text);
        // INVISIBLE hides the text but keeps its space in the layout, unlike GONE.
        chooseModelText.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // With no extras, nothing loads and the list stays empty. If brand_id, image or brand_name
        // is missing, getString throws; the catch only logs, so the screen stays empty with no
        // message.
        if (intent.getExtras() != null) {
            try {
                String json = intent.getStringExtra("JSON_DATA");
                JSONObject jsonObject = new JSONObject(json);
                if (NetworkUtils.isOnline(this)) {
                    loadBrandModels(this, jsonObject.getString("brand_id"),
                            jsonObject.getString("image"), jsonObject.getString("brand_name"));
                } else {
                    NetworkUtils.showNoInternetDialog(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Until the reply sets adapter, this call throws and the empty catch swallows
                    // it. Text typed before the list appears is not applied until the next change
                    // to the box.
                    adapter.getFilter().filter(s);
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_series_list_adapter);
        BuybackUtil.setupToolbar(this, "Choose Your Model");
        setupViews();
    }
}
