/*
 * Fetches the customer's orders and shows them under two tabs. loadOrders posts the stored
 * CustomerID with flag OD, turns each returned order into a UserProfile, and sorts it into the
 * public static newOrders (confirmation or pickup pending) or oldOrders list, which can be read
 * without going through this activity. Once at least one order is parsed, OrdersFragment goes into
 * the fragment_activity container. A 102 status sends the user to NoOrderActivity instead. The two
 * tab buttons recolor their labels, toggle the indicators and swap between OrdersFragment and
 * OrdersFragment2.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.fragment.OrdersFragment;
import com.example.hp.yaantrabuyback.fragment.OrdersFragment2;
import com.example.hp.yaantrabuyback.model.UserProfile;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class Ar_My_Order_Activity extends AppCompatActivity {
    RelativeLayout newOrderButton,oldOrderButton;
    TextView newOrderText,oldOrderText;
    /**
     * Both lists are replaced with new empty lists at the start of each loadOrders, so anything
     * still holding an old reference keeps the old contents.
     */
    public static ArrayList<UserProfile> oldOrders;
    public static ArrayList<UserProfile> newOrders;
    View newOrderIndicator,oldOrderIndicator;
    Context context;
    /**
     * Holds every parsed order in both groups; only its size is used, to decide whether to show
     * the first tab.
     */
    ArrayList<UserProfile> orders;
    SharedPreferences prefs;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_order);

        BuybackUtil.setupToolbar(this,"My Order");
        context=this;
        // The load starts before the views are looked up; without a connection only the dialog
        // appears and the lists stay null until a load runs.
        if(NetworkUtils.isOnline(context))
            loadOrders(Ar_My_Order_Activity.this);
        else
            NetworkUtils.showNoInternetDialog(Ar_My_Order_Activity.this);

        newOrderButton=(RelativeLayout)findViewById(R.id.btn_new_order);
        oldOrderButton=(RelativeLayout)findViewById(R.id.btn_old_order);
        newOrderText=(TextView)findViewById(R.id.txt_newOrder);
        oldOrderText=(TextView)findViewById(R.id.txt_oldOrder);
        newOrderIndicator=findViewById(R.id.viewNewOrder);
        oldOrderIndicator=findViewById(R.id.viewOldOrder);
        // The new-orders tab starts highlighted; indicator visibility at launch comes from the
        // layout.
        newOrderText.setTextColor(getResources().getColor(R.color.colorPrimary));
        newOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newOrderText.setTextColor(getResources().getColor(R.color.colorPrimary));
                newOrderIndicator.setVisibility(View.VISIBLE);
                oldOrderText.setTextColor(getResources().getColor(R.color.gray));
                oldOrderIndicator.setVisibility(View.GONE);
                // Each tap builds a new fragment and pushes the swap onto the back stack.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                OrdersFragment mainFragment = new OrdersFragment();
                transaction.replace(R.id.fragment_activity, mainFragment);
                transaction.addToBackStack(null);
                transaction.commit();


            }
        });
        oldOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                newOrderText.setTextColor(getResources().getColor(R.color.gray));
                newOrderIndicator.setVisibility(View.GONE);
                oldOrderText.setTextColor(getResources().getColor(R.color.colorPrimary));
                oldOrderIndicator.setVisibility(View.VISIBLE);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                OrdersFragment2 mainFragment = new OrdersFragment2();

                transaction.replace(R.id.fragment_activity, mainFragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

    }


    /**
     * Resets the static lists, then parses the response asynchronously; the views and the static
     * lists are filled in the callback.
     */
    void loadOrders(final Activity activity) {
        newOrders=new ArrayList<UserProfile>();
        oldOrders=new ArrayList<UserProfile>();
        JSONObject params = new JSONObject();
        prefs = context.getSharedPreferences("YaantraBuyBackV2android.support.constraint", MODE_PRIVATE);

        String customerId = "";
        if (prefs.getString("CustomerID", "") != null)
            customerId = prefs.getString("CustomerID", "");
        try {

            params.put("CustomerId", customerId);
            params.put("Flag", "OD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissed in both onSuccess and onError, or in onDestroy when the screen goes first.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.MY_ORDERS_URL, params.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                try {

                    orders = new ArrayList<UserProfile>();
                    JSONArray orderArray = new JSONArray(response);

                    for (int i = 0; i < orderArray.length(); i++) {

                        JSONObject orderObject = orderArray.getJSONObject(i);
                        // A 102 on any element stops parsing at once and opens the no-order
                        // screen; orders parsed before it stay in the static lists but the
                        // fragment step below is skipped.
                        if (orderObject.getString("StatusCode").toUpperCase().trim().equals("102")) {
                            BuybackUtil.logDebugText("TAG OrderStatus ", "NO ORDER");
                            showNoOrders();

                            return;
                        } else {

                            UserProfile profile;
                            profile = new UserProfile();

                            profile.setBrandAndModel(orderObject.isNull("BrandAndModal") ? "" : orderObject.getString("BrandAndModal"));
                            profile.setServiceNumber(orderObject.isNull("serviceNumber") ? "" : orderObject.getString("serviceNumber"));
                            profile.setPickupDate(orderObject.isNull("pickupDate") ? "" : orderObject.getString("pickupDate"));
                            profile.setStatus(orderObject.isNull("status") ? "" : orderObject.getString("status").toUpperCase().trim());
                            // Normalized the same way as the stored status, for the grouping test
                            // below.
                            String orderStatus = orderObject.isNull("status") ? "" : orderObject.getString("status").toUpperCase().trim();
                            String upgrade = orderObject.getString("Upgrade");
                            // Only "1" (in any case) marks an upgrade; a missing Upgrade key
                            // throws and ends the whole load with the error toast.
                            if (upgrade.equalsIgnoreCase("1"))
                                profile.setUpgrade(true);
                            else
                                profile.setUpgrade(false);


                            // Only the first orderDetails entry is used; a missing or empty array
                            // throws, so earlier orders stay in the static lists but no fragment
                            // is shown.
                            JSONObject orderDetailsObj = orderObject.getJSONArray("orderDetails").getJSONObject(0);

                            profile.setAddress(orderDetailsObj.isNull("Address") ? "" : orderDetailsObj.getString("Address"));
                            profile.setCustomerName(orderDetailsObj.isNull("CustomerName") ? "" : orderDetailsObj.getString("CustomerName").trim());
                            profile.setPrice(orderDetailsObj.isNull("Price") ? "" : orderDetailsObj.getString("Price"));
                            profile.setPaymentMode(orderDetailsObj.isNull("PaymentMode") ? "" : orderDetailsObj.getString("PaymentMode"));
                            profile.setModelImage(orderDetailsObj.isNull("ModelImage") ? "" : orderDetailsObj.getString("ModelImage"));

                            // Every order needs at least one upgradeDetails entry, including
                            // orders where Upgrade is not "1"; otherwise the whole load fails the
                            // same way.
                            JSONObject upgradeDetailsObj = orderObject.getJSONArray("upgradeDetails").getJSONObject(0);

                            profile.setUpgradeOrderId(upgradeDetailsObj.isNull("UpgradeOrderId") ? "" : upgradeDetailsObj.getString("UpgradeOrderId"));
                            profile.setUpgradeModel(upgradeDetailsObj.isNull("BrandModel") ? "" : upgradeDetailsObj.getString("BrandModel"));
                            profile.setUpgradePurchasePrice(upgradeDetailsObj.isNull("TotalAmount") ? "" : upgradeDetailsObj.getString("TotalAmount"));
                            profile.setUpgradeCouponDiscount(upgradeDetailsObj.isNull("CouponDiscount") ? "" : upgradeDetailsObj.getString("CouponDiscount"));
                            profile.setUpgradeCategory(upgradeDetailsObj.isNull("CategorySubcategory") ? "" : upgradeDetailsObj.getString("CategorySubcategory"));
                            profile.setNetPayableAmount(upgradeDetailsObj.isNull("NetpaybleAmount") ? "" : upgradeDetailsObj.getString("NetpaybleAmount"));
                            profile.setUpgradeImage(upgradeDetailsObj.isNull("ModelImage") ? "" : upgradeDetailsObj.getString("ModelImage"));

                            orders.add(profile);
                            // For example, " pickup pending " becomes "PICKUP PENDING" and goes to
                            // newOrders; every other status, including an empty one, goes to
                            // oldOrders.
                            if (orderStatus.toUpperCase().trim().equalsIgnoreCase("CONFIRMATION PENDING") || orderStatus.toUpperCase().trim().equalsIgnoreCase("PICKUP PENDING"))
                                newOrders.add(profile);
                            else
                                oldOrders.add(profile);


                        }
                    }
                    BuybackUtil.logDebugText("TAG", "List Size:: " + orders.size());
                    // An empty array shows neither a fragment nor the no-order screen.
                    if (orders.size() > 0) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        OrdersFragment mainFragment = new OrdersFragment();
                        transaction.replace(R.id.fragment_activity, mainFragment);
                        // Unlike the tab swaps, this first fragment is not put on the back stack.
                        transaction.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BuybackUtil.logDebugText("TAG", "Exception " + e.toString());
                    BuybackUtil.showToastSafe(activity, "Something went wrong ! Server error");
                }
            }

            @Override
            public void onError(String error) {
                // The dialog is dismissed here as well, so it never outlives a failed request.
                BuybackUtil.showToastSafe(activity, "Something went wrong ! Server error");
                progressDialog.dismiss();

            }
        }).execute();
    }

    /**
     * Finishing here keeps this screen out of the history, so Back from NoOrderActivity does not
     * return to it.
     */
    public void showNoOrders() {
        Intent intent = new Intent(Ar_My_Order_Activity.this, NoOrderActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onDestroy() {
        // Offline no dialog was made.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish after super means Back always leaves this screen, even when tab swaps are
        // on the back stack.
        finish();
    }
}
