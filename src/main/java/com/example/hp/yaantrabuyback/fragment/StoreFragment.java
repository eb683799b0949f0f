/*
 * Shows a list of stores found by pin code, store name, or both. Once the views are bound, it
 * reads the device location, sends it to a geocoding URL, takes the first postal code in the reply
 * and calls fetchStores with it. The proceed button calls fetchStores with the typed name and pin
 * instead. fetchStores rebuilds storeList from the "Detail" array and installs a new StoreAdapter,
 * while clearing either input empties and hides the list. The back button finishes the host
 * activity.
 */
package com.example.hp.yaantrabuyback.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.hp.yaantrabuyback.Adapter.StoreAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.LocationTracker;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.Payment;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class StoreFragment extends android.support.v4.app.Fragment{
    RecyclerView storeRecyclerView;
    public EditText pinCodeInput,nameInput;
    public Button proceedButton;
    public View rootView;
    ProgressOverlay progressHelper;
    public ImageButton backButton;
    /**
     * Replaced rather than modified on each search or cleared input, and every replacement is
     * wrapped in a new adapter.
     */
    ArrayList<Payment> storeList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView=inflater.inflate(R.layout.store_layout,container,false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Posts the pin and the name, either of which may be empty, to the store search, and reads a
     * single JSON object. A StatusCode other than "101" shows "No stores found". Otherwise each
     * Detail entry becomes a Payment holding id, name, address, offer, time and no-offer text. The
     * list is shown only after every entry parses; a missing key in any entry throws, so no
     * partial list appears and the toast is shown instead.
     */
    void fetchStores(Activity activity, String name, String pincode){

        progressHelper.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Pincode",pincode);
            jsonObject.put("StoreName",name);
        } catch (Exception e) {
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.STORE_SEARCH_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String string) {

                progressHelper.hide();
                // Hidden first so that an earlier result stays hidden if this response is rejected
                // or fails to parse.
                storeRecyclerView.setVisibility(View.GONE);
                storeList=new ArrayList<>();
                try{
                    JSONObject jsonObject=new JSONObject(string);
                    if(!jsonObject.getString("StatusCode").equalsIgnoreCase("101")){
                        BuybackUtil.showToastSafe(getActivity(),"No stores found");
                        return;
                    }
                    JSONArray jsonArray=jsonObject.getJSONArray("Detail");


                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject storeObject=jsonArray.getJSONObject(i);
                        Payment store=new Payment();
                        store.setStoreId(storeObject.getString("StoreId"));
                        store.setStoreName(storeObject.getString("StoreName"));
                        store.setAddress(storeObject.getString("Address"));
                        store.setOffer(storeObject.getString("Offer"));
                        store.setStoreTime(storeObject.getString("StoreTime"));
                        store.setNoOffer(storeObject.getString("NoOffer"));
                        storeList.add(store);

                    }
                    storeRecyclerView.setVisibility(View.VISIBLE);
                    storeRecyclerView.setAdapter(new StoreAdapter(getActivity(),storeList));

                }
                catch(Exception e){

                    BuybackUtil.showToastSafe(getActivity(),"No stores found ");
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String string) {

                progressHelper.hide();
            }
        }).execute();
    }

    /**
     * Reads coordinates from a new LocationTracker and requests latlng=latitude,longitude from
     * GEOCODE_URL. Failures while building the tracker or the request are caught and logged.
     */
    void fetchStoresByLocation(Activity activity){

        try {

            LocationTracker locationTracker = new LocationTracker(getActivity());

            String url=AppConstants.GEOCODE_URL + "?latlng=" + locationTracker.getLatitude() + "," + locationTracker.getLongitude();

            ApiClient.getInstance(activity).new GetRequestTask(url, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String string) {

                    progressHelper.hide();
                    try{
                        JSONObject jsonObject=new JSONObject(string);
                        JSONArray jsonArray=jsonObject.getJSONArray("results");
                        String pinCode="";
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject firstObject=jsonArray.getJSONObject(i);
                            JSONArray jsonArray2=firstObject.getJSONArray("address_components");
                            for(int j=0;j<jsonArray2.length();j++){
                                JSONObject secondObject=jsonArray2.getJSONObject(j);
                                JSONArray jsonArray3=secondObject.getJSONArray("types");
                                // Only the first entry of each component's types array is
                                // compared, ignoring case; for example, types ["postal_code"]
                                // matches, and the break stops at the first match within that
                                // result.
                                if(jsonArray3.getString(0).toUpperCase().equalsIgnoreCase("postal_code".toUpperCase())){
                                    pinCode=secondObject.getString("long_name");
                                    break;
                                }
                            }
                            // Stops at the first result that yielded a postal code; if none does,
                            // pinCode stays empty and the search below runs with both fields
                            // empty.
                            if(!pinCode.isEmpty()){
                                break;
                            }
                        }

                        // The store search is a second request, so connectivity is checked again
                        // before it.
                        if(NetworkUtils.isOnline(getActivity())){
                            fetchStores(getActivity(),"",pinCode);

                        }
                        else{
                            NetworkUtils.showNoInternetDialog(getActivity());
                        }


                    }
                    catch(Exception e){
                        BuybackUtil.logDebugText("TAG","Exception "+e.toString());
                        e.printStackTrace();
                    }




                }

                @Override
                public void onError(String string) {
                    BuybackUtil.logDebugText("TAG","getResponseError "+string);
                    progressHelper.hide();
                }
            }).execute();
            }
        catch(Exception e){
            BuybackUtil.logDebugText("TAG","Exception "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, wires the listeners, and starts the location-based search before returning;
     * the RecyclerView needs its layout manager before any adapter is set.
     */
    void initViews(View rootView){

        progressHelper=new ProgressOverlay(getActivity());
        pinCodeInput=(EditText)rootView.findViewById(R.id.edit_pin_code);
        nameInput=(EditText)rootView.findViewById(R.id.edit_name);
        proceedButton=(Button)rootView.findViewById(R.id.proceed_btn);
        backButton=(ImageButton)rootView.findViewById(R.id.back_btn);
        storeRecyclerView=(RecyclerView)rootView.findViewById(R.id.list_item);
        storeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BuybackUtil.hideKeyboard(getActivity());

                // At least one of pin or name must be non-empty; both are sent untrimmed.
                if(pinCodeInput.getText().toString().equalsIgnoreCase("")&&nameInput.getText().toString().equalsIgnoreCase("")){
                    BuybackUtil.showToastSafe(getActivity(),"Please enter area pin code or store name ! ");
                    return;
                }
                if(NetworkUtils.isOnline(getActivity())){
                    fetchStores(getActivity(),nameInput.getText().toString(),pinCodeInput.getText().toString());
                }
                else{
                    NetworkUtils.showNoInternetDialog(getActivity());
                }

            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the name hides the list and installs an empty adapter so stale stores
                // are not shown; any other text only makes the list visible again and does not
                // start a search.
                if(s.toString().equalsIgnoreCase("")){
                    storeRecyclerView.setVisibility(View.GONE);
                    storeList=new ArrayList<>();
                    storeRecyclerView.setAdapter(new StoreAdapter(getActivity(),storeList));
                    return;
                }

                storeRecyclerView.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        pinCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Same rule as the name field: clearing the pin empties and hides the list, while
                // any other text just reveals it.
                if(s.toString().equalsIgnoreCase("")){
                    storeRecyclerView.setVisibility(View.GONE);
                    storeList=new ArrayList<>();
                    storeRecyclerView.setAdapter(new StoreAdapter(getActivity(),storeList));
                    return;
                }
                storeRecyclerView.setVisibility(View.VISIBLE);



            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // The location-based search starts as soon as the views are bound, without a button press.
        if(NetworkUtils.isOnline(getActivity())){
            fetchStoresByLocation(getActivity());
        }
        else{
            NetworkUtils.showNoInternetDialog(getActivity());
        }
    }

}
