/*
 * Loads a product list for either a price range or a brand and shows it in a two-column grid.
 * onCreate sets up the grid and the progress overlay. If the device is online, it reads the "FROM"
 * extra to choose the endpoint and the value ("ID" for a price range, "brandName" otherwise) and
 * calls loadProducts. loadProducts posts a JSON body and, on success, turns the response's
 * "ProductList" array into Shipping items for a SeeAllAdapter. An empty list, a parse failure and
 * a request error all end in the same "No product found" toast.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.example.hp.yaantrabuyback.Adapter.SeeAllAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.Shipping;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class ShowAllItemActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    public ProgressOverlay loader;
    public List<Shipping> products;

    /**
     * Only a type equal to "FROM_PRICE", ignoring case, sends the bare rangePageId. Any other type
     * sends a brand query fixed to page 1 with a page size of 999, so one request covers up to 999
     * products. The loader field must already exist; onCreate creates it before calling here.
     */
    void loadProducts(final Activity activity, String type, String endpoint, String value) {
       loader.show();
        JSONObject object = new JSONObject();
        try {
            if (type.equalsIgnoreCase("FROM_PRICE")) {
                object.put("rangePageId", value);
            } else {
                object.put("pageSize", "999");
                object.put("brandName", value);
                object.put("types", "brand");
                object.put("categoryId", "0");
                object.put("page", 1);
                object.put("dashboardId", "0");
            }
        } catch (Exception e) {
        }

        ApiClient.getInstance(activity).new PostRequestTask(endpoint, object.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {

                loader.hide();
                // Each success builds a fresh list, so results replace an earlier load instead of
                // adding to it. On a parse exception, the items read so far stay in products but
                // are not shown.
                products = new ArrayList<>();

                try {
                    JSONObject mainObject = new JSONObject(response);
                    JSONArray mainArray = mainObject.getJSONArray("ProductList");
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject object = mainArray.getJSONObject(i);
                        Shipping shipping = new Shipping();
                        // isNull is true both for a missing key and for a JSON null, so absent
                        // fields become "" (or "0" for ListPrice) instead of throwing.
                        shipping.setSku(object.isNull("SKU") ? "" : object.getString("SKU"));
                        shipping.setListPrice(object.isNull("ListPrice") ? "0" : object.getString("ListPrice"));
                        // The server prefix and the thumbnail folder are added only when ImageURL
                        // is present. For ImageURL "p1.jpg", the URL ends in
                        // "ItemImages/Catalog/Products/ThumbNail/p1.jpg".
                        shipping.setImageUrl(object.isNull("ImageURL") ? "" : AppConstants.SERVER + "ItemImages/Catalog/Products/ThumbNail/" + object.getString("ImageURL"));
                        shipping.setProductName(object.isNull("DisplayProductName") ? "" : object.getString("DisplayProductName"));
                        shipping.setStock(object.isNull("Stock") ? "" : object.getString("Stock"));
                        // Category reads as "Parent [ Child ]": ParentCategoryName "Mobiles" with
                        // CategoryName "Apple" gives "Mobiles [ Apple ]", and with both missing
                        // the result is " [  ]".
                        shipping.setCategory((object.isNull("ParentCategoryName") ? "" : object.getString("ParentCategoryName")) + " [ " + (object.isNull("CategoryName") ? "" : object.getString("CategoryName")) + " ]");
                        products.add(shipping);
                    }

                    // With no items the adapter is not replaced, so anything shown by an earlier
                    // load stays on screen.
                    if (products.size() == 0) {
                        BuybackUtil.showToastSafe(activity, "No product found");
                    } else {
                        SeeAllAdapter mAdapter = new SeeAllAdapter(activity, products);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    BuybackUtil.showToastSafe(activity, "No product found");
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                BuybackUtil.showToastSafe(activity, "No product found");
                loader.hide();
            }
        }).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_all_item_layout);
        BuybackUtil.setupToolbar(this, "Product");

        this.recyclerView = (RecyclerView) findViewById(R.id.brand_list);
        this.loader = new ProgressOverlay(this);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(mLayoutManager);

        if (NetworkUtils.isOnline(this)) {

            // The launching intent must carry a "FROM" extra, because its value is dereferenced
            // directly.
            if (getIntent().getStringExtra("FROM").equalsIgnoreCase("FROM_PRICE")) {
                loadProducts(this, "FROM_PRICE", AppConstants.productsByPriceEndpoint, getIntent().getStringExtra("ID"));
            } else {
                loadProducts(this, "FROM_BRAND", AppConstants.productsByBrandEndpoint, getIntent().getStringExtra("brandName"));
            }

        } else {
            // Offline, no request is made and the grid stays empty.
            NetworkUtils.showNoInternetDialog(this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case R.id.action_goToHome:
                BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
