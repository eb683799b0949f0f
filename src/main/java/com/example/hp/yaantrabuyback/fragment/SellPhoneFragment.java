/*
 * Identifies the phone it runs on, asks the quote service for that model's price, and lets the
 * user start an automatic test, a manual sale, an exchange or the repair page. onCreateView only
 * inflates the layout. Each onResume calls initViews, which calls detectDevice, which calls
 * fetchDeviceDetails when the device is online. The reply either fills the screen directly or
 * fills a spinner of candidate models whose selection does the same. All results land in the
 * AppSettings instance from getInstance2, which the sell and exchange listeners read before
 * opening the next activity.
 */
package com.example.hp.yaantrabuyback.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.activity.ExchangePhoneActivity;
import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.MainTestActivityForCustomer;
import com.example.hp.yaantrabuyback.activity.mannualTest.ManualHomeGetBrandActivity;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.ProductItem;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class SellPhoneFragment extends Fragment {

    /**
     * The selection listener reads modelItems at the spinner position, so labels and items are
     * added in step, with the placeholder first.
     */
    Spinner modelSpinner;
    ArrayAdapter spinnerAdapter;
    /**
     * Index 0 is always the placeholder item whose fields are all "N/A", and candidates from a 102
     * reply follow it.
     */
    ArrayList<ProductItem> modelItems;
    ArrayList<String> spinnerLabels;

    /**
     * Upper-cased Build values set by detectDevice, with manufacturerName after its brand
     * remapping; the spinner prompt reads the field, not the callback's local copy.
     */
    String manufacturerName, modelName;

    /**
     * Reassigned on each initViews, and also read by the test and exchange activities opened from
     * here.
     */
    AppSettings productStore;

    public View rootView;
    public ImageView productImage;
    public TextView productNameText, priceText;
    public Button sellButton, manualSellButton, manualRepairButton;
    public LinearLayout exchangeLayout;
    LinearLayout priceLayout;
    RelativeLayout notDetectingLayout;
    /**
     * The Description of the last spinner pick, which decides the asterisk and the discount line.
     */
    String description = "";
    TextView discountText;

    /**
     * Recreated on each initViews, shown before the request and hidden in both callbacks.
     */
    ProgressOverlay loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in onResume instead of here, so each return to the fragment rebuilds
        // them and fetches the quote again.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.main_fragment, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BuybackUtil.log("TAG", " fragment onResume");
        // Every resume re-detects and re-requests the quote, so coming back from another screen
        // refreshes the price and overwrites productStore.
        initViews();
        // productStore is assigned in initViews, so this log must come after that call.
        BuybackUtil.log("TAG", "CHECK  PID INSTANCE VALUE ON RESUME " + productStore.getPid());
    }

    /**
     * Looks up the views, attaches the listeners, resets the visible state and starts detection;
     * it needs rootView from onCreateView.
     */
    public void initViews(){

        loadingDialog = new ProgressOverlay(getActivity());

        productStore = AppSettings.getInstance2();

        productNameText = (TextView) rootView.findViewById(R.id.product_name);
        // Cleared so that a name from the previous resume does not show while the new request
        // runs.
        productNameText.setText("");

        priceText = (TextView) rootView.findViewById(R.id.product_price);
        productImage = (ImageView) rootView.findViewById(R.id.product_image);

        sellButton = (Button) rootView.findViewById(R.id.sell_btn);
        sellButton.setOnClickListener(sellClickListener);

        manualSellButton = (Button) rootView.findViewById(R.id.manual_sell_btn);
        manualSellButton.setOnClickListener(manualSellClickListener);

        exchangeLayout = (LinearLayout) rootView.findViewById(R.id.exChange_btn);
        exchangeLayout.setOnClickListener(exchangeClickListener);

        manualRepairButton = (Button) rootView.findViewById(R.id.manual_repair);
        modelSpinner = (Spinner) rootView.findViewById(R.id.spinner_data);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.price_layout);
        notDetectingLayout = (RelativeLayout) rootView.findViewById(R.id.not_detecting_layout);
        // Starts hidden on every init; only a 102 reply shows it.
        notDetectingLayout.setVisibility(View.GONE);
        discountText = (TextView) rootView.findViewById(R.id.txtIncludeDiscount);

        manualRepairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.openUrl(getActivity(), AppConstants.repairUrl);
            }
        });

        detectDevice();
    }

    /**
     * Starts the automatic test only when the price text holds a real quote, then resets test
     * state and records RAM and ROM in productStore.
     */
    View.OnClickListener sellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A BasePrice of "" gives "₹ ", which trims to "₹", the case rejected here.
            if (priceText.getText().toString().trim().equalsIgnoreCase("₹")){
                BuybackUtil.showMessage(getActivity(), "Something went wrong");
            }else{
                // "N/A" is the placeholder item's base price, so a price holding it means no real
                // model is selected.
                if (priceText.getText().toString().contains("N/A")){
                    BuybackUtil.showMessage(getActivity(), "Please select the model from drop down");
                }else {
                    // autoTest true marks the automatic path, whereas the manual listener sets it
                    // false. Report, remarks and the global testResults list are reset so results
                    // from a previous run do not carry over.
                    productStore.setAutoTest(true);
                    productStore.setTestReport("");
                    productStore.setRam(BuybackUtil.getRam());
                    productStore.setRom(BuybackUtil.getRom(getActivity()));
                    productStore.setTestRemarks("");
                    AppConstants.testResults = new ArrayList<>();
                    // Executive mode and customer mode open different test activities.
                    if (productStore.isExecutiveMode()) {
                        BuybackUtil.openActivity(getActivity(), MainTestActivity.class);
                    } else {
                        BuybackUtil.openActivity(getActivity(), MainTestActivityForCustomer.class);
                    }
                }
            }

        }
    };

    /**
     * Does no price check: it resets the test state with autoTest false and hands over to the
     * manual brand selection screen.
     */
    View.OnClickListener manualSellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            productStore.setAutoTest(false);
            productStore.setTestReport("");
            productStore.setTestRemarks("");
            AppConstants.testResults = new ArrayList<>();
            Intent intent = new Intent(getActivity(), ManualHomeGetBrandActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Applies the same price guards as the sell button, then passes the current selection from
     * productStore to ExchangePhoneActivity as extras.
     */
    View.OnClickListener exchangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (priceText.getText().toString().trim().equalsIgnoreCase("₹")){
                BuybackUtil.showMessage(getActivity(), "Something went wrong");
            }else{
                if (priceText.getText().toString().contains("N/A")){
                    BuybackUtil.showMessage(getActivity(), "Please select the model from the drop down");
                }else {
                    productStore.setTestReport("");
                    productStore.setTestRemarks("");
                    AppConstants.testResults = new ArrayList<>();
                    Intent intent = new Intent(getActivity(), ExchangePhoneActivity.class);

                    intent.putExtra("intentProductName", productStore.getProductName());
                    intent.putExtra("intentPrice", productStore.getBasePrice());
                    intent.putExtra("intentImage", productStore.getModelImage());
                    intent.putExtra("intentPID", productStore.getPid());
                    intent.putExtra("intentDisplayName", productStore.getDisplayName());
                    // The discount is read from the screen rather than productStore, so it
                    // reflects the last reply or spinner pick.
                    intent.putExtra("txtIncludeDiscount", discountText.getText().toString());

                    // The flags travel as "1" or "0" strings, the same encoding the service uses
                    // for FaceId and FingerTouchId.
                    if (productStore.isFaceId())
                    {
                        intent.putExtra("intentFaceId", "1");
                    } else {
                        intent.putExtra("intentFaceId", "0");
                    }

                    if (productStore.isFingerTouchId())
                    {
                        intent.putExtra("intentFinger", "1");
                    } else {
                        intent.putExtra("intentFinger", "0");
                    }
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * Upper-cases the Build manufacturer and model, maps two manufacturer names onto the brand
     * names sent to the service, and refuses names that read as Apple devices. Otherwise it
     * fetches the quote when the device is online.
     */
    public void detectDevice(){

        manufacturerName = Build.MANUFACTURER.toUpperCase();
        modelName = Build.MODEL.toUpperCase();

        // For example, MANUFACTURER "zuk" becomes "ZUK", matches and is sent as "Lenovo"; "HMD
        // Global" matches the next check and becomes "NOKIA".
        if (manufacturerName.toUpperCase().equalsIgnoreCase("ZUK"))
        {
            manufacturerName = "Lenovo";
        }
        if (manufacturerName.equalsIgnoreCase("HMD GLOBAL"))
        {
            manufacturerName = "NOKIA";
        }
        BuybackUtil.log("Get Device Name model ", manufacturerName + " " + modelName);

        // APPLE or IPHONE in either name shows the alert and sends no request, so the price stays
        // unfilled.
        if (manufacturerName.contains("APPLE") || manufacturerName.contains("IPHONE") ||
                modelName.contains("IPHONE") || modelName.contains("APPLE")){
            BuybackUtil.showAlertDialog(getActivity(), "Device name " + manufacturerName + " Model name " + modelName + " It seems phone that you are going to diagnose facked or has some authentic issues. You can diagnose only Android phone with this solution");
        }else {
            if (NetworkUtils.isOnline(getActivity())) {
                fetchDeviceDetails(manufacturerName, modelName);
            } else {
                // When offline the price panel is hidden and the dialog shown. Nothing retries
                // here; the next onResume runs detection again.
                priceLayout.setVisibility(View.GONE);
                NetworkUtils.showNoInternetDialog(getActivity());
            }
        }


    }
    /**
     * Posts brand, model, RAM, ROM and app version to DEVICE_QUOTE_URL, then fills the screen and
     * productStore from the reply. Both callbacks hide the loading overlay.
     */
    public void fetchDeviceDetails(final String manufacturerName, final String modelName){
        // The overlay goes up before the body is built; both callbacks take it down.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BrandName", manufacturerName);
            jsonObject.put("ModelName", modelName);
            jsonObject.put("RAM", BuybackUtil.getRam());
            jsonObject.put("ROM", BuybackUtil.getRom(getActivity()));
            jsonObject.put("OrderType", "Auto");
            // On SDK levels above 28 no IMEINo key is sent and only the level is logged. For
            // example, SDK 29 omits it, while SDK 28 sends the trimmed IMEI.
            if (Build.VERSION.SDK_INT > 28) {
                BuybackUtil.log("TAG ", " Android App Version " + android.os.Build.VERSION.SDK_INT);
            } else {
                jsonObject.put("IMEINo", "" + BuybackUtil.getImei(getActivity()).trim());
            }
            jsonObject.put("AppVersion", "Android 1.40");
            // deviceDetails comes from local values only and is set before the request, so it is
            // filled even when the request later fails.
            productStore.setDeviceDetails(manufacturerName + " " + modelName + "  " +  BuybackUtil.getRam() + " " + BuybackUtil.getRom(getActivity()));
        } catch (JSONException e) {
            // Only put can throw here, and the request still goes out with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }

        // Creates a PostRequestTask as an inner-class instance bound to the ApiClient from
        // getInstance and starts it with execute(). The reply comes back through onSuccess or
        // onError.
        ApiClient.getInstance(getActivity())
                .new PostRequestTask(AppConstants.DEVICE_QUOTE_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // The overlay is hidden before parsing, so a parse failure does not leave it on
                // screen.
                loadingDialog.hide();

                try {
                    // A missing key or an empty Detail array throws here or further down and lands
                    // in the final catch.
                    JSONObject jsonObject = new JSONObject(response);
                    // 101: the device model was recognised
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("101")){
                        JSONArray array = jsonObject.getJSONArray("Detail");
                        // For a 101 reply, only the first entry of Detail is used.
                        JSONObject object = array.getJSONObject(0);

                        // This local copy shadows the field. If BrandName is missing it stays "",
                        // and contains("") is true, so the DisplayName is shown alone.
                        String manufacturerName = "";

                        try {
                            manufacturerName = object.getString("BrandName").toUpperCase();
                        } catch (Exception e){
                            Log.e("TAG", "brand name Null " + e.toString());
                        }

                        // A resume offline or after a 102 reply hid these.
                        productNameText.setVisibility(View.VISIBLE);
                        priceLayout.setVisibility(View.VISIBLE);
                        // For example, brand "ABC" with DisplayName "abc 5" shows "ABC 5", while
                        // DisplayName "Note 5" shows "ABC NOTE 5".
                        if (object.getString("DisplayName").toUpperCase().contains(manufacturerName == null ? "" : manufacturerName)){
                            productNameText.setText(object.getString("DisplayName").toUpperCase());
                        }else{
                            productNameText.setText(manufacturerName + " " + object.getString("DisplayName").toUpperCase());
                        }
                        // A non-empty Description adds an asterisk and fills the discount line;
                        // otherwise the line is cleared. For example, BasePrice "4500" with a
                        // Description shows "₹ 4500*".
                        if (object.getString("Description") != null && !object.getString("Description").isEmpty() ){
                            priceText.setText("₹ " + object.getString("BasePrice") + "*");
                            discountText.setText( object.getString("Description"));
                        }else{
                            priceText.setText("₹ " + object.getString("BasePrice"));
                            discountText.setText( "");
                        }

                        // An empty ModelImage shows the bundled drawable; otherwise Picasso loads
                        // the URL and shows that drawable while loading.
                        if (!object.getString("ModelImage").equals("")) {
                            Picasso.with(getActivity())
                                    .load(object.getString("ModelImage"))
                                    .placeholder(R.drawable.ssmartphone)
                                    .into(productImage);
                        } else {
                            productImage.setImageResource(R.drawable.ssmartphone);
                        }

                        productStore.setPid(object.getString("PId"));
                        productStore.setDisplayName(object.getString("DisplayName").toUpperCase());
                        productStore.setModelImage(object.getString("ModelImage"));
                        productStore.setBasePrice(object.getString("BasePrice"));
                        // ProductName is copied from the text just set, so it carries the brand
                        // prefix whenever one was added.
                        productStore.setProductName(productNameText.getText().toString());
                        try {
                            productStore.setBrandName(manufacturerName.toUpperCase());
                        }catch (Exception e){

                        }


                        // Only "1" means true, in any case; every other value gives false.
                        if (object.getString("FaceId").equalsIgnoreCase("1")){
                            productStore.setFaceId(true);
                        }else{
                            productStore.setFaceId(false);
                        }
                        if (object.getString("FingerTouchId").equalsIgnoreCase("1")){
                            productStore.setFingerTouchId(true);
                        }else{
                            productStore.setFingerTouchId(false);
                        }
                        // The Original fields keep a second copy of the detected model. Unlike the
                        // current display name, the original display name keeps the service's
                        // letter case.
                        productStore.setOriginalPid(object.getString("PId"));
                        productStore.setOriginalDisplayName(object.getString("DisplayName"));
                        productStore.setOriginalImage(object.getString("ModelImage"));
                        productStore.setOriginalPrice(object.getString("BasePrice"));
                        // Applies the same brand-prefix rule as the screen text, but keeps
                        // DisplayName in its own case.
                        productStore.setOriginalProductName(object.getString("DisplayName").toUpperCase().contains(manufacturerName) ? object.getString("DisplayName") : manufacturerName + " " +  object.getString("DisplayName"));

                        if (object.getString("FaceId").equalsIgnoreCase("1")){
                            productStore.setOriginalFaceId(true);
                        }else{
                            productStore.setOriginalFaceId(false);
                        }
                        if (object.getString("FingerTouchId").equalsIgnoreCase("1")){
                            productStore.setOriginalFingerprint(true);
                        }else{
                            productStore.setOriginalFingerprint(false);
                        }
                    // 102: the model was not recognised, offer the candidates in a spinner
                    }else if(jsonObject.getString("StatusCode").equalsIgnoreCase("102")){
                        // The name and price are hidden, and the panel holding the model spinner
                        // is shown instead.
                        productNameText.setVisibility(View.GONE);
                        priceLayout.setVisibility(View.GONE);
                        notDetectingLayout.setVisibility(View.VISIBLE);

                        // Fresh lists on each reply keep repeated resumes from appending to the
                        // previous candidates.
                        spinnerLabels = new ArrayList<>();
                        modelItems = new ArrayList<>();

                        JSONArray array = jsonObject.getJSONArray("Detail");

                        try {
                            if (!jsonObject.getString("BrandName").isEmpty()){
                                jsonObject.getString("BrandName").toUpperCase();
                            }
                        }catch (Exception e){
                            Log.e("TAG", "brand name Null " + e.toString());
                        }

                        // An Android Spinner starts at position 0 and reports it through
                        // onItemSelected, so this placeholder is selected first. That hides the
                        // price panel, and its "N/A" price is rejected by the sell and exchange
                        // guards.
                        ProductItem defaultItem = new ProductItem();
                            defaultItem.setPid("N/A");
                            defaultItem.setName("N/A");
                            defaultItem.setImage("N/A");
                            defaultItem.setBasePrice("N/A");
                            defaultItem.setBrand("N/A");
                            defaultItem.setFaceId(false);
                            defaultItem.setFingerTouchId(false);

                        modelItems.add(defaultItem);
                        // The prompt reads the fragment field, so after the ZUK remap it reads
                        // "SELECT Lenovo MODEL".
                        spinnerLabels.add("SELECT " + SellPhoneFragment.this.manufacturerName + " MODEL");

                        for (int i=0; i < array.length(); i++){

                            ProductItem item = new ProductItem();
                            JSONObject object = array.getJSONObject(i);

                            item.setPid(object.getString("PId"));
                            item.setName(object.getString("DisplayName"));
                            item.setImage(object.getString("ModelImage"));
                            item.setBasePrice(object.getString("BasePrice"));
                            // Each candidate keeps its own Description, shown when it is picked.
                            item.setDescription(object.getString("Description"));
                            item.setBrand(object.getString("BrandName"));
                            // Each candidate's own brand builds its label. For example, BrandName
                            // "abc" and DisplayName "Note 5" give "ABC NOTE 5".
                            String manufacturerName = object.getString("BrandName");

                            if (object.getString("FaceId").equalsIgnoreCase("1")){
                                item.setFaceId(true);
                            }else{
                                item.setFaceId(false);
                            }
                            if (object.getString("FingerTouchId").equalsIgnoreCase("1")){
                                item.setFingerTouchId(true);
                            }else{
                                item.setFingerTouchId(false);
                            }

                            modelItems.add(item);
                            try {
                                spinnerLabels.add(manufacturerName.toUpperCase() + " " + object.getString("DisplayName").toUpperCase());
                            }catch (Exception e){

                            }

                        }

                        // The closed spinner and its drop-down rows use separate layouts.
                        spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_drop_down_layout, spinnerLabels);
                        spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
                        modelSpinner.setAdapter(spinnerAdapter);
                        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                // The placeholder hides the price panel; any real candidate shows
                                // it.
                                if (modelItems.get(position).getBasePrice().contains("N/A")){
                                    priceLayout.setVisibility(View.GONE);
                                }else{
                                    priceLayout.setVisibility(View.VISIBLE);
                                }

                                BuybackUtil.log("TAG s", "Selected position :" + position);
                                BuybackUtil.log("TAG s", "Selected PID :" + modelItems.get(position).getPid());
                                BuybackUtil.log("TAG s", "Selected Base Price :" + modelItems.get(position).getBasePrice());
                                BuybackUtil.log("TAG s", "Selected Name :" + modelItems.get(position).getName());
                                BuybackUtil.log("TAG s", "Selected Image :" + modelItems.get(position).getImage());

                                // Writes the picked candidate into the AppSettings instance from
                                // getInstance2, the same call initViews uses for productStore, so
                                // the sell and exchange guards then see this model.
                                AppSettings instance = AppSettings.getInstance2();
                                instance.setPid(modelItems.get(position).getPid());
                                instance.setDisplayName(modelItems.get(position).getName().toUpperCase());
                                instance.setModelImage(modelItems.get(position).getImage());
                                instance.setBasePrice(modelItems.get(position).getBasePrice());
                                instance.setFaceId(modelItems.get(position).isFaceId());
                                instance.setFingerTouchId(modelItems.get(position).isFingerTouchId());
                                instance.setProductName(modelItems.get(position).getName().toUpperCase());
                                instance.setBrandName(modelItems.get(position).getBrand().toUpperCase());

                                if (modelItems.get(position).isFaceId()){
                                    instance.setFaceId(true);
                                }else {
                                    instance.setFaceId(false);
                                }
                                if (modelItems.get(position).isFingerTouchId()){
                                    instance.setFingerTouchId(true);
                                }else {
                                    instance.setFingerTouchId(false);
                                }

                                // For a spinner pick, the Original fields mirror the current ones,
                                // using the name without upper-casing.
                                instance.setOriginalPid(modelItems.get(position).getPid());
                                instance.setOriginalDisplayName(modelItems.get(position).getName());
                                instance.setOriginalImage(modelItems.get(position).getImage());
                                instance.setOriginalPrice(modelItems.get(position).getBasePrice());
                                instance.setOriginalProductName(modelItems.get(position).getName());

                                instance.setOriginalFingerprint(instance.isFingerTouchId());
                                instance.setOriginalFaceId(instance.isFaceId());

                                description = modelItems.get(position).getDescription();
                                // Uses the same asterisk and discount rule as a 101 reply, but
                                // with the picked candidate's own Description.
                                if (description !=null && !description.isEmpty() ){
                                    priceText.setText("₹ " + modelItems.get(position).getBasePrice() + "*");
                                    discountText.setText( description);
                                }else{
                                    priceText.setText("₹ " + modelItems.get(position).getBasePrice());
                                    discountText.setText( "");
                                }

                                // If starting the Picasso load throws, the bundled drawable is
                                // shown instead.
                                try {
                                    Picasso.with(getActivity())
                                            .load(modelItems.get(position).getImage())
                                            .placeholder(R.drawable.ssmartphone)
                                            .into(productImage);
                                }catch (Exception e){
                                    productImage.setImageResource(R.drawable.ssmartphone);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });

                    }


                } catch (Exception e) {
                    // After any parse failure the selection in productStore is reset to "N/A" with
                    // both flags false, so the sell and exchange guards see no valid model. The
                    // screen itself is left as it was.
                    productStore.setPid("N/A");
                    productStore.setDisplayName("N/A");
                    productStore.setModelImage("N/A");
                    productStore.setBasePrice("N/A");
                    productStore.setFaceId(false);
                    productStore.setFingerTouchId(false);
                    BuybackUtil.log("TAG ", "Exception BRAND  e " + e.toString());
                }

            }

            @Override
            public void onError(String error) {
                // On error the overlay is hidden and a message shown, and productStore keeps
                // whatever values it held before.
                loadingDialog.hide();
                BuybackUtil.showMessage(getActivity(), "Server Error");
            }
        }).execute();

        // Runs right after the request is started. If Wi-Fi is off, it asks WifiManager to turn it
        // on, then records in productStore the enabled state WifiManager reports at that moment.
        // Any exception records false.
        try {
            WifiManager w = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!w.isWifiEnabled()) {
                w.setWifiEnabled(true);
            }

            boolean isWiFiOn = w.isWifiEnabled();
            if(isWiFiOn){
                productStore.setWifiEnabled(true);
            }else{
                productStore.setWifiEnabled(false);
            }
        } catch (Exception e) {
            productStore.setWifiEnabled(false);
            BuybackUtil.log("TAG ", "WIFI enabling get exception " + e.toString());
        }

    }
}
