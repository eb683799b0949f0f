/*
 * Runs the launch sequence: it records the install referrer and the Bluetooth state, then fetches
 * server settings through three chained requests before opening the next screen. onCreate starts
 * the referrer connection, whose result onReferrerDetails stores as "utmSource", and creates the
 * loader and the preferences. onResume sets bluetoothOn on the AppSettings from getInstance2 and,
 * when online, calls fetchBaseUrl. Its success calls checkAppUpdate, whose success calls
 * fetchAccessToken, which stores the auth token and opens MainActivity or PermissionActivity. The
 * order matters because the token request needs the appKey and appValue saved by checkAppUpdate.
 * onResume runs on every return to this screen, so the Bluetooth step and the chain repeat each
 * time.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.activity.services.ResultCallback;
import com.example.hp.yaantrabuyback.callback.BooleanCallback;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.example.hp.yaantrabuyback.broadcsatReceiver.BluetoothBroadCastReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Implements ResultCallback so the activity serves as its own install-referrer listener.
 */
public class SplashScreen extends AppCompatActivity implements ResultCallback {
    PrefsStore preferenceStore;
    ProgressOverlay loader;
    /**
     * Set to this in onCreate; connect and the referrer result both go through it.
     */
    private ResultCallback referrerListener;
    /**
     * Built in onCreate and read again inside the connection callback to fetch the referrer
     * details.
     */
    private InstallReferrerClient referrerClient;

    /**
     * The loader shown here stays up across the chain. It is hidden by fetchAccessToken or where a
     * step fails.
     */
    public void fetchBaseUrl(final Activity activity) {

        loader.show();
        JSONObject object = new JSONObject();
        try {
            object.put("appType", "phonecashAndroid-new");
        } catch (Exception e) {
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.baseUrlEndpoint, object.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {

                try {
                    Log.e("TAG ", "BASE URL VALUE " + AppConstants.baseUrlEndpoint + ": response " + response);
                    // The response must be a JSON array. Anything else goes to the catch, and
                    // checkAppUpdate is then not called and the loader is hidden.
                    JSONArray mainArray = new JSONArray(response);

                    // Environment 1 keeps entries whose KeyValue contains "phonecashandroidDev",
                    // environment 2 keeps "phonecashandroidStag", and any other value keeps
                    // "phonecashandroidProd". Each match's Description is saved as baseUrl, so a
                    // later match overwrites an earlier one, and with no match nothing is written.
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject object = mainArray.getJSONObject(i);
                        if (AppConstants.environment == 1) {
                            if (object.getString("KeyValue").contains("phonecashandroidDev")) {
                                preferenceStore.putString("baseUrl", object.getString("Description"), "YaantraBuyBackV2android.support.constraintBASE_URL");
                                BuybackUtil.logDebugText("TAG androidPhonecashDev ", " BASE URL " + preferenceStore.getString2("baseUrl", "YaantraBuyBackV2android.support.constraintBASE_URL"));
                            }
                        } else if (AppConstants.environment == 2) {
                            if (object.getString("KeyValue").contains("phonecashandroidStag")) {
                                preferenceStore.putString("baseUrl", object.getString("Description"), "YaantraBuyBackV2android.support.constraintBASE_URL");
                                BuybackUtil.logDebugText("TAG androidPhonecashDev ", "BASE URL " + preferenceStore.getString2("baseUrl", "YaantraBuyBackV2android.support.constraintBASE_URL"));
                            }
                        } else {
                            if (object.getString("KeyValue").contains("phonecashandroidProd")) {
                                preferenceStore.putString("baseUrl", object.getString("Description"), "YaantraBuyBackV2android.support.constraintBASE_URL");
                                BuybackUtil.logDebugText("TAG androidPhonecashProd ", "BASE URL " + preferenceStore.getString2("baseUrl", "YaantraBuyBackV2android.support.constraintBASE_URL"));
                            }
                        }
                    }
                    // Called once after the loop, whether or not any entry matched. The loader
                    // stays up for the next request.
                    checkAppUpdate(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    loader.hide();
                    BuybackUtil.logDebugText("TAG ", " Exception " + e.toString());
                    BuybackUtil.showToastSafe(activity, "Base URL API Not Working !");
                }


            }

            @Override
            public void onError(String error) {
                // A request failure ends the chain here, leaving the user on the splash screen
                // with a toast.
                loader.hide();
                BuybackUtil.showToastSafe(activity, "Base URL API Not Working !");
            }
        }).execute();
    }

    @Override
    public void connect(InstallReferrerClient client) {
        // Only OK reads details; the two failure codes below are only logged, others are ignored.
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            // referrerClient is the same object passed in as client, because
                            // onCreate calls connect with it.
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // The details go to this activity's own onReferrerDetails, since
                            // referrerListener is this.
                            referrerListener.onReferrerDetails(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("TAG ", " UTM Exception : InstallReferrerClient.InstallReferrerResponse");
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.e("TAG ", " UTM InstallReferrerResponse.SERVICE_UNAVAILABLE :");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.e("TAG ", " UTM InstallReferrerResponse.FEATURE_NOT_SUPPORTED :");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Disconnection is only logged; no reconnect is attempted.
                Log.e("TAG ", " UTM onInstallReferrerServiceDisconnected :");
            }
        });
    }

    @Override
    public void onReferrerDetails(ReferrerDetails referrerDetails) {

        String referrerUrl = referrerDetails.getInstallReferrer();
        try {
            // A local PrefsStore is used because onCreate assigns the preferenceStore field only
            // after connect has been called.
            PrefsStore preferenceStore = new PrefsStore(this);
            preferenceStore.putString("utmSource", referrerUrl.trim(), "android.support.constraintUTM_SOURCE_PREFERENCES_ARU_KHK");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG ", " UTM Exception :" + e.toString());
        }
        Log.e("TAG ", " UTM VALUE :" + referrerUrl);
    }

    /**
     * Sends a password-grant form body built from the appKey and appValue that checkAppUpdate
     * saved, so this step only works after that one. For example, appKey "k" and appValue "v" give
     * "grant_type=password&UserName=k&Password=v".
     */
    public void fetchAccessToken(final Activity activity) {
        String loginCredential = "grant_type=password" +
                "&UserName=" + preferenceStore.getString2("appKey", "YaantraBuyBackV2android.support.constraintBASE_URL") +
                "&Password=" + preferenceStore.getString2("appValue", "YaantraBuyBackV2android.support.constraintBASE_URL");

        ApiClient.getInstance(activity).new PostFormTask(AppConstants.tokenEndpoint, loginCredential, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The loader is hidden before parsing, so the chain's overlay ends here whether or
                // not the token can be read.
                loader.hide();
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    String accessToken = jsonResponse.getString("access_token");
                    String tokenType = jsonResponse.getString("token_type");
                    // The stored value joins type and token with a space: token_type "bearer" with
                    // access_token "abc" becomes "bearer abc".
                    String totalToken = tokenType + " " + accessToken;
                    preferenceStore.putString("authToken", totalToken, "YaantraBuyBackV2android.support.constraintBASE_URL");
                    try {
                        // After the first launch the home screen opens; until PermissionActivity
                        // has recorded FirstLaunch, the permission screen comes first.
                        if (preferenceStore.getString2("FirstLaunch", "android.support.constraintqwerty").equals("true")) {
                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SplashScreen.this, PermissionActivity.class);
                            startActivity(intent);
                        }
                        // finish removes the splash from the back stack, so pressing back on the
                        // next screen does not return here.
                        finish();
                    } catch (Exception e) {
                        // If reading or comparing FirstLaunch throws, the home screen opens as the
                        // fallback.
                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // A response without access_token or token_type lands here, and the user stays
                    // on the splash screen with a toast.
                    BuybackUtil.logDebugText("TAG ", " Exception " + e.toString());
                    BuybackUtil.showToastSafe(activity, "Token API Not Working !");
                }

            }

            @Override
            public void onError(String error) {
                // A failure here is silent apart from hiding the loader.
                loader.hide();
            }
        }).execute();
    }

    /**
     * Posts a fixed request and continues the chain only when the first element of the returned
     * array has Status_Code "101". That element's AppKey and AppValue are then saved as the
     * credentials fetchAccessToken reads. An empty array makes getJSONObject(0) throw, which ends
     * in the same toast as any other status.
     */
    public void checkAppUpdate(final Activity activity) {

        JSONObject object = new JSONObject();
        try {
            object.put("MobileNo", "");
            object.put("AppVersion", "Android 1.40");
            object.put("Flag", "6");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG ", " update exception " + e.toString());
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.updateEndpoint, object.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray mainArray = new JSONArray(response);

                    JSONObject jsonObject = mainArray.getJSONObject(0);
                    if (jsonObject.getString("Status_Code").equals("101")) {

                        preferenceStore.putString("appKey", jsonObject.getString("AppKey"), "YaantraBuyBackV2android.support.constraintBASE_URL");
                        preferenceStore.putString("appValue", jsonObject.getString("AppValue"), "YaantraBuyBackV2android.support.constraintBASE_URL");
                        BuybackUtil.logDebugText("TAG ", "BASE URL " + preferenceStore.getString2("appKey", "YaantraBuyBackV2android.support.constraintBASE_URL"));

                        fetchAccessToken(activity);

                    } else {
                        loader.hide();
                        BuybackUtil.showToastSafe(activity, "Update API Not Working !");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loader.hide();
                    BuybackUtil.logDebugText("TAG ", " Exception " + e.toString());
                    BuybackUtil.showToastSafe(activity, "Update API Not Working !");
                }
            }

            @Override
            public void onError(String error) {
                // As with the other steps, a request error hides the loader without a toast.
                loader.hide();
            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, which is why the window is
        // configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_yaantra);

        // referrerListener is this activity, so connect and onReferrerDetails are its own methods.
        referrerListener = SplashScreen.this;
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerListener.connect(referrerClient);

        // Both are created in onCreate so they exist when onResume, which follows it, starts the
        // chain.
        loader = new ProgressOverlay(this);
        preferenceStore = new PrefsStore(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Declared final because the Bluetooth callback below captures it.
        final AppSettings appSettings = AppSettings.getInstance2();

        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the device has no Bluetooth, and bluetoothOn is then false.
            if (bluetoothAdapter == null) {
                appSettings.setBluetoothOn(false);
            } else {
                // Any exception while enabling, such as a missing permission, reaches the outer
                // catch and sets bluetoothOn to false; a refused enable request sets it false too.
                appSettings.setBluetoothOn(bluetoothAdapter.enable());
                try {
                    // The callback can later overwrite bluetoothOn with the flag it receives,
                    // replacing the value set above.
                    BluetoothBroadCastReceiver.setCallback(new BooleanCallback() {
                        @Override
                        public void onResult(boolean flag) {
                            BuybackUtil.logDebugFlag("TAG ", flag);
                            appSettings.setBluetoothOn(flag);
                        }
                    });

                } catch (Exception e) {
                    // If registering the callback fails, Bluetooth is reported as off even when
                    // enable succeeded.
                    appSettings.setBluetoothOn(false);
                    BuybackUtil.logDebugText("TAG ", "WIFI enabling get exception " + e.toString());
                }
            }
        } catch (Exception e) {
            appSettings.setBluetoothOn(false);
            BuybackUtil.logDebugText("TAG ", "Bluetooth enabling get exception " + e.toString());
        }

        if (NetworkUtils.isOnline(this)) {
            fetchBaseUrl(this);
        } else {
            // Offline, the chain does not start, so no next screen opens from here.
            NetworkUtils.showNoInternetDialog(this);
        }
    }

}
