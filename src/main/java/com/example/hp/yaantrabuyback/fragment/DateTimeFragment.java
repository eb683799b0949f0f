/*
 * Shows the saved name and address, fetches pickup slots from the server, and fills a two-column
 * grid of dates with them. initViews is called from onCreateView and requests the slots when the
 * device is online. onResume requests them again, and it runs after onCreateView, so a freshly
 * created view sends the request twice. Each parseable response is kept whole in jsonData, and the
 * next button hands that string unchanged to PaymentDetailActivity. The change-address link opens
 * AddressPageActivity with request code 415, and onActivityResult redraws the name and address
 * text when the address has changed.
 */
package com.example.hp.yaantrabuyback.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Adapter.DateTimeAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.activity.PaymentDetailActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.AddressPageActivity;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.LabelValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class DateTimeFragment extends Fragment {

    public View rootView;
    RecyclerView dateList;
    /**
     * Static, so each new view overwrites it and the field always points at the most recently
     * created instance's list. Only its layout manager is set in this file.
     */
    public static RecyclerView timeList;
    TextView userNameText;
    TextView changeAddressText;
    TextView addressText;
    /**
     * Static like timeList; it is reassigned on every initViews and wired to paymentClickListener.
     */
    public static Button nextButton;
    public  static LinearLayout timeSlotLayout;
    public SharedPreferences preferences;
    ProgressOverlay progressHelper;
    ArrayList<LabelValue> pickupDates;
    /**
     * Matched against requestCode in onActivityResult, so the result from AddressPageActivity is
     * recognised only when both places use 415.
     */
    int addressRequestCode = 415;
    AppSettings userPrefs;
    /**
     * Stays null until the first response parses, so tapping next before then sends a null
     * JSON_DATA extra.
     */
    String jsonData;

    /**
     * Passes the whole stored server response along, not the date the user picked.
     */
    View.OnClickListener paymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), PaymentDetailActivity.class);
            intent.putExtra("JSON_DATA", jsonData);
            startActivity(intent);
        }
    };

    /**
     * Runs after onCreateView, so it repeats the fetch that initViews has just started.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isOnline(getActivity())) {
            fetchPickupDates(getActivity());
            BuybackUtil.logDebugText("TAG", "frangment onresume");
        } else {
            NetworkUtils.showNoInternetDialog(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.date_time_activity, container, false);
        progressHelper = new ProgressOverlay(getActivity());
        userPrefs = AppSettings.getInstance2();
        initViews();
        return rootView;
    }

    /**
     * Runs only for request 415 with RESULT_OK and a "result" extra of "ADDRESS_HAS_CHANGED".
     * Unlike initViews, the text here starts with "Address : " and leaves out Address1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == addressRequestCode && resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("result").equals("ADDRESS_HAS_CHANGED")) {
                if (preferences.contains("Address")) {
                    userNameText.setText(preferences.getString("FirstName", "").trim() + ", Mobile No." + preferences.getString("MobileNumber", ""));
                    String pincode = preferences.getString("Pincode", "");
                    String address = preferences.getString("Address", "");
                    String city = preferences.getString("City", "");
                    String state = preferences.getString("State", "");
                    addressText.setText("Address : " + address + " " + city + " " + state + " " + pincode);
                }
            }
        }
    }

    /**
     * The progress overlay is shown before the request and hidden in both onSuccess and onError,
     * so every path through either callback removes it.
     */
    void fetchPickupDates(final Activity activity) {
        progressHelper.showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, a customer-pays, non-upgrade order sends Flag "C" and UpgradeOrder "0".
            // With no CustomerID saved, CustomerId is sent as the empty string.
            jsonObject.put("Flag", userPrefs.isCustomerPays() ? "C" : "Y");
            jsonObject.put("AppVersion", "Android 1.40");
            // preferences is assigned in initViews, so this must not run before initViews.
            jsonObject.put("CustomerId", preferences.getString("CustomerID", ""));
            jsonObject.put("UpgradeOrder", userPrefs.isUpgradeOrder() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.PICKUP_SLOTS_URL,
                jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                progressHelper.hideProgress();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Stored before StatusCode is checked, so responses with status 102, 103 or
                    // any other code are also kept and forwarded.
                    jsonData = response;
                    // With status 101, each PickupDateNew entry becomes one LabelValue: its Date
                    // goes into the label and its Time into the text.
                    if (obj.getString("StatusCode").equalsIgnoreCase("101")) {
                        JSONArray dateTime = obj.getJSONArray("PickupDateNew");
                        pickupDates = new ArrayList<>();
                        for (int i = 0; i < dateTime.length(); i++) {
                            JSONObject dateToken = dateTime.getJSONObject(i);
                            LabelValue lv = new LabelValue();
                            lv.setLabel(dateToken.getString("Date"));
                            lv.setText(dateToken.getString("Time"));
                            pickupDates.add(lv);
                        }
                        // A new adapter replaces the old one, so each fetch rebuilds the date grid
                        // from scratch.
                        dateList.setAdapter(new DateTimeAdapter(activity, pickupDates));
                    } else if (obj.getString("StatusCode").equalsIgnoreCase("102")) {
                        // Clears the whole preferences file that initViews reads, which removes
                        // the saved address and CustomerID before the user is sent back to the
                        // main screen.
                        SharedPreferences.Editor spe = getContext().getSharedPreferences(
                                "YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE).edit();
                        spe.clear();
                        spe.commit();
                        BuybackUtil.showConfirmToMain(activity, "User not registered !");
                    } else if (obj.getString("StatusCode").equalsIgnoreCase("103")) {
                        SharedPreferences.Editor spe = getContext().getSharedPreferences(
                                "YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE).edit();
                        spe.clear();
                        spe.commit();
                        BuybackUtil.showConfirmToMain(activity, "Customer is not active !");
                    } else {
                        return;
                    }
                }
                catch (Exception e){
                    BuybackUtil.showToastSafe(activity, "Server Error !");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                BuybackUtil.showToastSafe(activity, "Server Error !");
                progressHelper.hideProgress();
            }
        }).execute();
    }

    /**
     * Needs rootView to be inflated already. It assigns preferences before the fetch at the end,
     * because fetchPickupDates reads CustomerID from it.
     */
    public void initViews() {
        userNameText = (TextView) rootView.findViewById(R.id.user_name_text);
        changeAddressText = (TextView) rootView.findViewById(R.id.change_address);
        addressText = (TextView) rootView.findViewById(R.id.address_text);

        preferences = getContext().getSharedPreferences(
                "YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE);
        // The address is shown only when an "Address" key exists. Other missing keys read as empty
        // strings, so with no Address1 the text has two spaces in a row.
        if (preferences.contains("Address")) {
            userNameText.setText(preferences.getString("FirstName", "").trim() + ", Mobile No." + preferences.getString("MobileNumber", ""));
            String pincode = preferences.getString("Pincode", "");
            String address = preferences.getString("Address", "");
            String address1 = preferences.getString("Address1", "");
            String city = preferences.getString("City", "");
            String state = preferences.getString("State", "");
            addressText.setText(address + " " + address1 + " " + city + " " + state + " " + pincode);
        }

        changeAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        getActivity(), AddressPageActivity.class);
                // An empty mobile number and isNewUser false are passed to AddressPageActivity;
                // how it reads them is up to that activity.
                intent.putExtra("mobileNumber", "");
                intent.putExtra("isNewUser", false);
                startActivityForResult(intent, addressRequestCode);
            }
        });

        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(paymentClickListener);
        timeSlotLayout = (LinearLayout)rootView.findViewById(R.id.layoutTimeSlot);
        dateList = (RecyclerView) rootView.findViewById(R.id.dateList);
        // Both grids use two columns; the time grid is set up here, but this file gives it no
        // adapter.
        dateList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        timeList = (RecyclerView) rootView.findViewById(R.id.timeList);
        timeList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (NetworkUtils.isOnline(getActivity())) {
            fetchPickupDates(getActivity());
        } else {
            NetworkUtils.showNoInternetDialog(getActivity());
        }
    }
}
