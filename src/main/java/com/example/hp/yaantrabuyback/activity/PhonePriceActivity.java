/*
 * Shows the buyback price quoted for the customer's device and lets them go on to sell or donate
 * it. onCreate starts SendDownloadCountService with a download-count record. It then calls
 * fetchPrice, which posts the device-check answers from the shared AppSettings in the body built
 * by buildRequestJson. The callback writes the price to the screen and to AppSettings, and
 * rebuilds the static priceList with one CartItem per upgrade option. Outside executive mode the
 * upgrade brand list is loaded too. The sell button, wired in onResume, reads the stored price
 * back and opens cartitemActivity when it is above zero, otherwise it offers donation.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hp.yaantrabuyback.Adapter.BrandAdapter2;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.CartItem;
import com.example.hp.yaantrabuyback.model.Summary;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class PhonePriceActivity extends AppCompatActivity {
    @BindView(R.id.txt_label)
    TextView txt_label;
    @BindView(R.id.product_price)
    TextView product_price;
    @BindView(R.id.sell_btn)
    Button button;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Overwritten in fetchPrice with the last price entry's UpgradePrice and UpgradeText, or with
     * empty strings when those are null.
     */
    String upgradePrice;
    String upgradeText;
    /**
     * Opened in onCreate. Its MobileNumber entry supplies the customer number when settings mark
     * the customer as registered.
     */
    SharedPreferences prefs;

    /**
     * The shared AppSettings instance: read to build the request body and written with the final
     * price.
     */
    AppSettings settings;

    /**
     * Static, so it is tied to the class rather than to one activity instance. fetchPrice replaces
     * it with a new list on each successful response.
     */
    public static ArrayList<CartItem> priceList = new ArrayList<CartItem>();
    /**
     * Shown when the price request starts and dismissed by both callbacks.
     */
    ProgressOverlay loader;



    /**
     * Builds the price request body. Each key takes the value of the getter on its line. A
     * JSONException stops the filling and returns whatever was put so far.
     */
    public String buildRequestJson(String isBasePrice, String empId, String flag) {
        JSONObject priceJson = new JSONObject();
        try {

            // The fingerprint and face answers are sent only when the device has that feature
            // flagged. Otherwise "N" is sent, whatever the stored issue value is.
            if (!settings.isFingerTouchId()) {
                priceJson.put("FingerTouchIDIssue", "N");
            } else {
                priceJson.put("FingerTouchIDIssue", settings.getFingerTouchIdIssue());
            }

            if (!settings.isFaceId()) {
                priceJson.put("FaceIDIssue", "N");
            } else {
                priceJson.put("FaceIDIssue", settings.getFaceIdIssue());
            }

            priceJson.put("PId", settings.getPid());
            // IsBasePrice comes from the caller; fetchPrice passes "F".
            priceJson.put("IsBasePrice", isBasePrice);
            priceJson.put("WifiIssue", settings.getWifiIssue());
            priceJson.put("BluetoothIssue", settings.getBluetoothIssue());
            priceJson.put("NetworkIssue", settings.getNetworkIssue());
            priceJson.put("TouchScreenIssue", settings.getTouchScreenIssue());
            priceJson.put("GPSIssue", settings.getGpsIssue());
            priceJson.put("FrontCameraIssue", settings.getFrontCameraIssue());
            priceJson.put("BackCameraIssue", settings.getBackCameraIssue());
            priceJson.put("FlashLightIssue", settings.getFlashLightIssue());
            priceJson.put("BatteryHealthIssue", settings.getBatteryHealthIssue());
            priceJson.put("SpeakerIssue", settings.getSpeakerIssue());
            priceJson.put("ChargingIssue", settings.getChargingIssue());
            priceJson.put("VolumeButtonsUpIssue", settings.getVolumeButtonsUpIssue());
            priceJson.put("VolumeButtonsDownIssue", settings.getVolumeButtonsDownIssue());
            priceJson.put("VibrationIssue", settings.getVibrationIssue());
            priceJson.put("NoBox", settings.getNoBox());
            priceJson.put("NoBill", settings.getNoBill());
            priceJson.put("Age", settings.getAge());
            priceJson.put("SmallScratches", settings.getSmallScratches());
            priceJson.put("BigScratches", settings.getBigScratches());
            priceJson.put("Spot", settings.getSpot());
            priceJson.put("Damage", settings.getDamage());

            // When registered, the number comes from saved preferences, otherwise from the intent;
            // fetchPrice still requires the intent extra in both cases. org.json drops a key put
            // with null, so a missing extra leaves CustomerMobileNo out.
            if (settings.isRegistered()) {
                priceJson.put("CustomerMobileNo", prefs.getString("MobileNumber", ""));
            } else {
                priceJson.put("CustomerMobileNo", getIntent().getStringExtra("CUSTOMER_MOBILE_NO"));
            }

            // EmpId and Flag are passed through unchanged from fetchPrice.
            priceJson.put("EmpId",empId);
            priceJson.put("Flag",flag);

            // The UTM source is read from a PrefsStore under its own preferences name. Any
            // exception while reading it puts an empty string instead, so the rest of the body is
            // still built.
            try {
                final String utmSource = new PrefsStore(this).getString2("utmSource", "android.support.constraintUTM_SOURCE_PREFERENCES_ARU_KHK");
                priceJson.put("UTMSource", utmSource);
            }catch (Exception e){
               Log.e("TAG","UTM source exception "+e);
                priceJson.put("UTMSource", "");
            }


// Executive mode sends the detailed inspection answers stored in settings and works out the
// accessory keys from inclusion flags: an included item gives "N" (not missing) and an absent one
// gives "Y".
if (settings.isExecutiveMode()){
    priceJson.put("Gumming", settings.getGumming());
    priceJson.put("GapAndDisplay", settings.getGapAndDisplay());
    priceJson.put("HardKeyMissing", settings.getHardKeyMissing());
    priceJson.put("CameraGlassDamage", settings.getCameraGlassDamage());
    priceJson.put("CameraQualityBad",settings.getCameraQualityBad());
    priceJson.put("ProximitySensorIssue", settings.getProximitySensorIssue());
    priceJson.put("CallingIssue", settings.getCallingIssue());
    priceJson.put("AudioJackIssue", settings.getAudioJackIssue());

    if(settings.isCableIncluded())
        priceJson.put("NoCable", "N");
    else
        priceJson.put("NoCable", "Y");

    if(settings.isAdaptorIncluded())
        priceJson.put("NoAdaptor", "N");
    else
        priceJson.put("NoAdaptor", "Y");

    if(settings.isEarphoneIncluded())
        priceJson.put("NoEarphone", "N");
    else
        priceJson.put("NoEarphone", "Y");

    // NoCharger is "N" when either flag is set and "Y" only when both are clear, that is, when
    // NoCable and NoAdaptor are both "Y". Example: isCableIncluded true and isAdaptorIncluded false give
    // NoCable "N", NoAdaptor "Y", NoCharger "N".
    if((settings.isCableIncluded() && settings.isAdaptorIncluded())  || settings.isCableIncluded() || settings.isAdaptorIncluded())
            priceJson.put("NoCharger", "N");

    if((!settings.isCableIncluded() && !settings.isAdaptorIncluded()))
        priceJson.put("NoCharger", "Y");
}
else
{
    // Outside executive mode, NoCharger comes straight from settings and every executive-only key
    // is sent as "N". The same twelve keys are therefore put in both modes.
    priceJson.put("NoCharger", settings.getNoCharger());
    priceJson.put("Gumming", "N");
    priceJson.put("GapAndDisplay", "N");
    priceJson.put("HardKeyMissing", "N");
    priceJson.put("CameraGlassDamage", "N");
    priceJson.put("CameraQualityBad", "N");
    priceJson.put("ProximitySensorIssue", "N");
    priceJson.put("CallingIssue", "N");
    priceJson.put("AudioJackIssue", "N");
    priceJson.put("NoCable", "N");
    priceJson.put("NoAdaptor", "N");
    priceJson.put("NoEarphone", "N");
}

            // A fixed version label, the same one onCreate sends with the download count.
            priceJson.put("AppVersion", "Android 1.40");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return priceJson.toString();
    }


    /**
     * Offers donation for a device priced at zero or less. Donate records a donation on the shared
     * AppSettings, clears the customer-pays and upgrade flags, sets a fixed IMEI and opens the
     * pickup screen, leaving the calling activity open. Cancel starts MainActivity and finishes
     * the activity passed in.
     */
    public void showDonateDialog(final Activity activity, String srtmsg){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activity);

        alertDialogBuilder.setMessage(srtmsg);

        final AppSettings appSettings = AppSettings.getInstance2();
        alertDialogBuilder.setPositiveButton("Donate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                appSettings.setDonated(true);
                appSettings.setCustomerPays(false);
                appSettings.setUpgradeOrder(false);
                appSettings.setImei("000000000000000");
                Intent intent = new Intent(activity, SaleStoreFragmentActivity.class);
                activity.startActivity(intent);

            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        alertDialogBuilder.create().show();
    }



    /**
     * Does nothing unless the intent carries a non-empty CUSTOMER_MOBILE_NO: no loader, no
     * request, and the stored final price stays as it was. Otherwise it shows the loader and posts
     * the body with IsBasePrice "F". Both callbacks dismiss the loader.
     */
    void fetchPrice(final String empId,final String flag) {
        if(getIntent().getStringExtra("CUSTOMER_MOBILE_NO") != null && !getIntent().getStringExtra("CUSTOMER_MOBILE_NO").isEmpty()) {
            loader.show();

            ApiClient.getInstance(this).new PostRequestTask(AppConstants.priceUrl, buildRequestJson("F", empId, flag), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    loader.dismiss();
                    BuybackUtil.logDebugText("TAG ", "PRICE  RES " + response);

                    try {

                        // The list is replaced before parsing. A response that fails to parse
                        // leaves an empty list, and a failure partway through leaves only the
                        // items added so far.
                        priceList = new ArrayList<>();
                        JSONArray jsonArray = null;
                        try {

                            jsonArray = new JSONArray(response);
                            String finalPrice = "";
                            // Each entry writes the shown and stored price in turn, so with
                            // several entries the last entry's price is the one that stays.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                CartItem cartItem = new CartItem();


                                // A null FinalPrice counts as "0". The value is parsed as a float
                                // and cut toward zero, so "4599.75" shows as "₹ 4599". Text that
                                // is not a number throws NumberFormatException, which the outer
                                // catch only logs.
                                if (object.isNull("FinalPrice")) {
                                    finalPrice = "0";
                                } else {
                                    finalPrice = object.getString("FinalPrice");
                                }
                                // The price is stored as the final price, in whole rupees as
                                // shown. The sell button reads it back and treats any value above
                                // zero as a qualifying device.
                                settings.setFinalPrice((int) Float.parseFloat(finalPrice));
                                String price_final = String.valueOf((int) Float.parseFloat(finalPrice));
                                product_price.setText("₹ " + price_final);
                                // The CartItem keeps the raw FinalPrice text, or an empty string
                                // when it is null, not the whole number used for display.
                                String upgradePrice = object.isNull("UpgradePrice") ? "" : object.getString("UpgradePrice");
                                String finalPriceNew = object.isNull("FinalPrice") ? "" : object.getString("FinalPrice");
                                String upgradeText = object.isNull("UpgradeText") ? "" : object.getString("UpgradeText");
                                cartItem.setUpgradePrice(upgradePrice);
                                cartItem.setFinalPrice(finalPriceNew);
                                cartItem.setUpgradeText(upgradeText);

                                PhonePriceActivity.this.upgradePrice = object.isNull("UpgradePrice") ? "" : object.getString("UpgradePrice");
                                PhonePriceActivity.this.upgradeText = object.isNull("UpgradeText") ? "" : object.getString("UpgradeText");


                                // A missing upgradeDetails key throws JSONException and stops
                                // parsing, but keeps the items added for earlier entries. An empty
                                // array adds nothing, so an entry with no options leaves no item
                                // in priceList.
                                JSONArray upgradeDetails = object.getJSONArray("upgradeDetails");
                                for (int j = 0; j < upgradeDetails.length(); j++) {
                                    // Each option is an item of its own, with this entry's prices.
                                    if (j > 0) {
                                        cartItem = new CartItem();
                                        cartItem.setUpgradePrice(upgradePrice);
                                        cartItem.setFinalPrice(finalPriceNew);
                                        cartItem.setUpgradeText(upgradeText);
                                    }
                                    JSONObject upgradeObject = upgradeDetails.getJSONObject(j);
                                    String price = upgradeObject.isNull("price") ? "" : upgradeObject.getString("price");
                                    cartItem.setPrice(price);
                                    String name = upgradeObject.isNull("name") ? "" : upgradeObject.getString("name");
                                    cartItem.setName(name);
                                    String sku = upgradeObject.isNull("sku") ? "" : upgradeObject.getString("sku");
                                    cartItem.setSku(sku);
                                    String subCategory = upgradeObject.isNull("SubCategory") ? "" : upgradeObject.getString("SubCategory");
                                    cartItem.setSubCategory(subCategory);
                                    String BackCamera = upgradeObject.isNull("BackCamera") ? "" : upgradeObject.getString("BackCamera");
                                    cartItem.setBackCamera(BackCamera);
                                    String FrontCamera = upgradeObject.isNull("FrontCamera") ? "" : upgradeObject.getString("FrontCamera");
                                    cartItem.setFrontCamera(FrontCamera);
                                    String image = upgradeObject.isNull("image") ? "" : upgradeObject.getString("image");
                                    cartItem.setImage(image);
                                    String imageBack = upgradeObject.isNull("imageBack") ? "" : upgradeObject.getString("imageBack");
                                    cartItem.setImageBack(imageBack);
                                    String imageUpper = upgradeObject.isNull("imageUpper") ? "" : upgradeObject.getString("imageUpper");
                                    cartItem.setImageUpper(imageUpper);
                                    String imageSide = upgradeObject.isNull("imageSide") ? "" : upgradeObject.getString("imageSide");
                                    cartItem.setImageSide(imageSide);
                                    String ScreenSize = upgradeObject.isNull("ScreenSize") ? "" : upgradeObject.getString("ScreenSize");
                                    cartItem.setScreenSize(ScreenSize);
                                    String NetworkSupport = upgradeObject.isNull("NetworkSupport") ? "" : upgradeObject.getString("NetworkSupport");
                                    cartItem.setNetworkSupport(NetworkSupport);
                                    String OS = upgradeObject.isNull("OS") ? "" : upgradeObject.getString("OS");
                                    cartItem.setOs(OS);
                                    String Colour = upgradeObject.isNull("Colour") ? "" : upgradeObject.getString("Colour");
                                    cartItem.setColour(Colour);
                                    String RAM = upgradeObject.isNull("RAM") ? "" : upgradeObject.getString("RAM");
                                    cartItem.setRam(RAM);
                                    String ROM = upgradeObject.isNull("ROM") ? "" : upgradeObject.getString("ROM");
                                    cartItem.setRom(ROM);
                                    // The title joins type and SubCategory: "Phone" and "Pro" give
                                    // "Phone [ Pro ]", and both null give " [  ]".
                                    cartItem.setTitle((upgradeObject.isNull("type") ? "" : upgradeObject.getString("type")) + " [ "
                                            + (upgradeObject.isNull("SubCategory") ? "" : upgradeObject.getString("SubCategory")) + " ]");
                                    priceList.add(cartItem);
                                }

                            }
                        } catch (JSONException e) {
                            BuybackUtil.logDebugText("TAG ", "Exception e " + e.toString());
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        BuybackUtil.logDebugText("TAG ", "Exception  outer e " + e.toString());
                    }

                }

                @Override
                public void onError(String error) {
                    // A failure only dismisses the loader and shows a toast. priceList and the
                    // stored price stay unchanged.
                    loader.dismiss();
                    BuybackUtil.showToastSafe(PhonePriceActivity.this, "Server Error");
                }
            }).execute();
        }
    }

    /**
     * Fills the upgrade list: one row per brand with its count of new devices, whose see-all opens
     * that brand's devices.
     */
    void loadUpgradeBrands() {
        // Posts a fixed body. Brand_ID, Brand_Name and BrandImage are required: if any one is
        // missing, JSONException is thrown and the list is never attached. Units falls back to "0"
        // when absent.
        ApiClient.getInstance(this).new PostRequestTask(AppConstants.BRAND_LIST_URL, "{\"AppVersion\":\"Android\"}", new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    ArrayList<Summary> brands = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Summary brand = new Summary();
                        brand.setBrandId(object.getString("Brand_ID"));
                        brand.setBrandName(object.getString("Brand_Name"));
                        brand.setBrandImage(object.getString("BrandImage"));
                        brand.setUnits(object.optString("Units", "0"));
                        brands.add(brand);
                    }
                    // The RecyclerView is looked up inside the callback and given a vertical list
                    // of BrandAdapter2 rows.
                    RecyclerView brandList = (RecyclerView) findViewById(R.id.upgrade_brand_list);
                    brandList.setLayoutManager(new LinearLayoutManager(PhonePriceActivity.this));
                    brandList.setAdapter(new BrandAdapter2(PhonePriceActivity.this, brands));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the list is left without an adapter.
            @Override
            public void onError(String error) {
            }
        }).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it. settings, loader and prefs are assigned before any request, because buildRequestJson
        // and the request callbacks read them.
        setContentView(R.layout.phone_price_parent_layout);
        BuybackUtil.setupToolbar2(this, "Phone Price");
        ButterKnife.bind(this);

        settings = AppSettings.getInstance2();
        loader = new ProgressOverlay(this);
        prefs = getSharedPreferences("YaantraBuyBackV2android.support.constraint", MODE_PRIVATE);


        try {
            // Builds the download-count body: the device id, a fixed source "PC", the FCM token
            // and the same mobile-number choice as buildRequestJson. The service does the sending.
            // Any exception here skips it silently, and the price flow still runs.
            String deviceId = BuybackUtil.getAndroidId(PhonePriceActivity.this);
            String fcmToken = FirebaseInstanceId.getInstance().getToken();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DeviceId", deviceId);
            jsonObject.put("DownloadSource", "PC");
            jsonObject.put("FCMToken", fcmToken);

            String mobileNo;
            if (settings.isRegistered()) {
                mobileNo = prefs.getString("MobileNumber", "");
            } else {
                mobileNo = getIntent().getStringExtra("CUSTOMER_MOBILE_NO");
            }


            jsonObject.put("MobileNo", mobileNo);
            jsonObject.put("AppVersion", "Android 1.40");




            // The JSON is sent as a string extra along with the target URL.
            Intent intent = new Intent(this, SendDownloadCountService.class);
            intent.putExtra("URL", AppConstants.DOWNLOAD_COUNT_URL);
            intent.putExtra("JSON", jsonObject.toString());
            startService(intent);

        }catch (Exception e){
        }


        // Same isExecutiveMode flag as in buildRequestJson. When on, the stored EmpId is sent with
        // an empty Flag; when off, EmpId is "0" and Flag is "U".
        if(settings.isExecutiveMode()){
            BuybackUtil.logDebugText("TAG ", "if D");
            // When offline, either mode shows the no-internet dialog and no request is sent.
            if (!NetworkUtils.isOnline(this)) {
                NetworkUtils.showNoInternetDialog(this);
            } else {
                fetchPrice(settings.getEmpId(),"");
            }

        }else{
            BuybackUtil.logDebugText("TAG ", "else D");
            if (!NetworkUtils.isOnline(this)) {
                NetworkUtils.showNoInternetDialog(this);
            } else {
                final String flag = "U";
                fetchPrice("0",flag);
                // Upgrade brands are loaded only outside executive mode, next to the price
                // request.
                loadUpgradeBrands();
            }


        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item asks for confirmation before leaving and is reported as handled. Every
        // other item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.action_goToHome:
                BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Set again on each resume. The listener reads the price from AppSettings at click time,
        // so a price that arrives after resume is still seen.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.logFacebookEvent(PhonePriceActivity.this, "PhonePriceScrn");

                final AppSettings appSettings = AppSettings.getInstance2();
                // A stored final price above zero counts as a qualifying device. Zero, which a
                // null FinalPrice also gives, leads to the donation offer.
                if(appSettings.getFinalPrice() > 0) {

                    // For an auto order, the customer does not pay and the model image is reset to
                    // the original image. The order is marked as not an upgrade in every case.
                    if (appSettings.isAutoOrder()) {
                        appSettings.setCustomerPays(false);
                        appSettings.setModelImage(appSettings.getOriginalImage());
                    }
                    appSettings.setUpgradeOrder(false);


                    Intent intent = new Intent(PhonePriceActivity.this, cartitemActivity.class);
                    // With no upgrade, every device field is sent as an empty string, price as "0"
                    // and stock as "1", and product_name marks the no-upgrade path.
                    intent.putExtra("product_name", "comeFromWithoutUpgrade");
                    intent.putExtra("price","0");
                    intent.putExtra("name","");
                    intent.putExtra("BackCamera","");
                    intent.putExtra("FrontCamera","");
                    intent.putExtra("image","");
                    intent.putExtra("imageBack","");
                    intent.putExtra("imageUpper","");
                    intent.putExtra("imageSide","");
                    intent.putExtra("ScreenSize","");
                    intent.putExtra("NetworkSupport","");
                    intent.putExtra("OS","");
                    intent.putExtra("Colour","");
                    intent.putExtra("RAM","");
                    intent.putExtra("ROM","");

                    //For without upgrade
                    intent.putExtra("SKU", "");
                    intent.putExtra("headingDiscount","");
                    intent.putExtra("discountText","");
                    intent.putExtra("stock","1");

                    intent.putExtra("phoneCondition", "");

                    startActivity(intent);


                } else {

                    //device does not qualify, offer donation instead
                    String srtmsg = "Hey ! Your device does not qualify for purchase under our "+getResources().getString(R.string.app_name)+" programme. You may choose to donate it for our e-waste reduction.";

                    showDonateDialog(PhonePriceActivity.this, srtmsg);
                }

            }
        });
    }
}
