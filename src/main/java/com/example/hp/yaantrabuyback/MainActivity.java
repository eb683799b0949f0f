/*
 * Runs the app's main screen: a navigation drawer over a fragment area that holds
 * SellPhoneFragment. onCreate builds the drawer, reads login state from PrefsStore and starts a
 * version check against the update endpoint; the reply can log the user out or replace this screen
 * with UpdateAppActivity. onResume re-registers the Bluetooth callback, reports the push token and
 * UTM details through SendDownloadCountService, redraws the drawer for the current login state and
 * puts a fresh SellPhoneFragment in place. Drawer items open the other screens. Logout, whether
 * picked in the dialog or forced by the server, hides the member-only items and header details in
 * the same way.
 */
package com.example.hp.yaantrabuyback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.BooleanCallback;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.activity.UpdateAppActivity;
import com.example.hp.yaantrabuyback.activity.WebViewActivity;
import com.example.hp.yaantrabuyback.activity.informative.aboutUsActivity;
import com.example.hp.yaantrabuyback.activity.informative.privacyPoilcy;
import com.example.hp.yaantrabuyback.activity.rediagnose.ExecutiveLoginActivity;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.activity.userAuth.LoginActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.MyWalletActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.UserProfileActivity;
import com.example.hp.yaantrabuyback.activity.userOrder.Ar_My_Order_Activity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.fragment.SellPhoneFragment;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.example.hp.yaantrabuyback.broadcsatReceiver.BluetoothBroadCastReceiver;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Created in onCreate before the update check starts. Every login test in this class compares
     * its "LOGIN" value with the string "true".
     */
    PrefsStore prefs;
    NavigationView navView;
    /**
     * First header view of navView. The logout paths look up the user-details layout again through
     * it.
     */
    View navHeader;
    RelativeLayout userDetailsLayout;
    TextView userNameText,mobileText;
    ImageView logoImage;
    ImageView profileImage;
    /**
     * Shared AppSettings from getInstance2(). Read for the selected model's PID in the Rescan
     * item, and written with the Bluetooth flag in onResume.
     */
    AppSettings settings;
    /**
     * Shown when the update request starts and hidden in both its success and error handlers, so a
     * failed request does not leave it on screen.
     */
    ProgressOverlay progressIndicator;

    //Show logout dialog
    public void showLogoutDialog(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(activity.getResources().getString(R.string.app_name));
        dialog.setCancelable(false);
        dialog.setMessage("Would you like to logout?");
        // This later call overrides the setCancelable(false) above, so the dialog can be dismissed
        // with back as well as with "No".
        dialog.setCancelable(true);
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After clearing the session, the drawer is put into its logged-out state: Login
                // shown, member items hidden, header details swapped for the logo. The same steps
                // run when the server forces a logout in checkForUpdate.
                BuybackUtil.logout(activity);
                navView.getMenu().findItem(R.id.Login).setVisible(true);
                navView.getMenu().findItem(R.id.orderDetail).setVisible(false);
                navView.getMenu().findItem(R.id.logout).setVisible(false);
                navView.getMenu().findItem(R.id.user_profile).setVisible(false);
                navView.getMenu().findItem(R.id.myWallet).setVisible(false);
                userDetailsLayout = (RelativeLayout) navHeader.findViewById(R.id.layout_user_Details);
                userDetailsLayout.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        dialog.create().show();

    }

    //Check for update api
    public void checkForUpdate(final Activity activity,String version)
    {
        // The overlay is hidden in onSuccess and onError, so both callbacks have to stay in place.
        progressIndicator.show();
        JSONObject jsonObject = new JSONObject();
        try{
            String mobileNo = "";
            // The mobile number is sent only when logged in. Otherwise the payload carries an
            // empty MobileNo.
            String loginStatus = prefs.getString("LOGIN", "YaantraBuyBackV2android.support.constraint");
            if(loginStatus.equals("true"))
            {
                mobileNo =  prefs.getString("MobileNumber", "YaantraBuyBackV2android.support.constraint");
            }

            jsonObject.put("MobileNo",mobileNo);
            jsonObject.put("AppVersion","Android " + "1.0");
            jsonObject.put("Flag","6");

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("TAG ", " update exception " + e.toString() );
        }
        ApiClient.PostRequestTask getVersionUpdate = ApiClient.getInstance(activity).new PostRequestTask(AppConstants.CHECK_UPDATE_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                progressIndicator.hide();
                try{

                    // The reply is read as a JSON array whose first element holds Status_Code,
                    // IsLogout, Version and Url. A parse failure or a missing key throws into the
                    // catch below, which shows the toast.
                    JSONObject object = new JSONArray(response).getJSONObject(0);

                    // Only status "101" leads to logout or update handling. Any other code just
                    // logs that no update is available.
                    if(object.getString("Status_Code").equals("101"))
                    {
                        // When IsLogout is 1, the user is logged out whatever the versions are.
                        // The version check then runs in the same way as in the else branch.
                        if(object.getInt("IsLogout")==1)
                        {
                            BuybackUtil.logout(activity);
                            navView.getMenu().findItem(R.id.Login).setVisible(true);
                            navView.getMenu().findItem(R.id.orderDetail).setVisible(false);
                            navView.getMenu().findItem(R.id.logout).setVisible(false);
                            navView.getMenu().findItem(R.id.user_profile).setVisible(false);
                            navView.getMenu().findItem(R.id.myWallet).setVisible(false);
                            userDetailsLayout = (RelativeLayout) navHeader.findViewById(R.id.layout_user_Details);
                            userDetailsLayout.setVisibility(View.GONE);
                            profileImage.setVisibility(View.GONE);
                            logoImage.setVisibility(View.VISIBLE);

                            // Versions are compared part by part: installed "1.40" is newer than
                            // server "1.5", and "1.4.1" newer than "1.4". A part that is not a
                            // number ends in the toast below.
                            String versionValue= object.getString("Version");
                            if(isOlderVersion(version, versionValue))
                            {
                                Intent intent=new Intent(activity,UpdateAppActivity.class);
                                intent.putExtra("url",object.getString("Url"));
                                startActivity(intent);
                                // Finishing here removes this screen, so leaving the update screen
                                // does not come back to the main screen.
                                finish();
                            }

                        }else{
                            String versionValue= object.getString("Version");
                            if(isOlderVersion(version, versionValue))
                            {
                                Intent intent=new Intent(activity,UpdateAppActivity.class);
                                intent.putExtra("url",object.getString("Url"));
                                startActivity(intent);
                                finish();
                            }
                        }

                    }
                    else
                    {
                        BuybackUtil.logDebugText("TAG ", "App update not available");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    BuybackUtil.logDebugText("TAG ", " Exception " + e.toString());
                    BuybackUtil.showToastSafe(activity, "Update API Not Working !");
                }
            }

            @Override
            public void onError(String error) {
                // On error only the overlay is hidden. No message is shown and the user stays on
                // this screen.
                progressIndicator.hide();
            }

        });
        getVersionUpdate.execute();

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        // Item IDs not listed below do nothing in the switch, but they still close the drawer and
        // return true.
        switch (item.getItemId()){

            case R.id.Home: {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.mainFragmnrt, new SellPhoneFragment());
                // Each Home tap pushes a transaction onto the back stack. onBackPressed finishes
                // the activity, so the stack is never walked back.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case R.id.Rescan: {
                String loginStatus = prefs.getString("LOGIN", "YaantraBuyBackV2android.support.constraint");
                // A logged-out user is sent to LoginActivity. A logged-in user is checked for a
                // chosen model first.
                if(loginStatus.equals("true"))
                {
                    // A stored PID containing "N/A" or empty counts as no model chosen, and
                    // the executive login is blocked until one is picked.
                    if(settings.getPid().contains("N/A") || settings.getPid().equals("")|| settings.getPid() == null ){
                        BuybackUtil.showAlert(MainActivity.this,"Kindly select the model from the drop down list!");
                    } else {
                        intent = new Intent(MainActivity.this, ExecutiveLoginActivity.class);
                        startActivity(intent);
                    }
                }else{
                    intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }


                break;
            }
            case R.id.user_profile:{
                intent = new Intent(MainActivity.this, UserProfileActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.orderDetail:{
                intent = new Intent(MainActivity.this, Ar_My_Order_Activity.class);
                startActivity(intent);
                break;
            }
            case R.id.myWallet:{
                intent = new Intent(MainActivity.this, MyWalletActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.repair:{
                intent = new Intent(MainActivity.this, WebViewActivity.class);
                // WEB_VIEW picks the mode of WebViewActivity: OPEN_URL loads the URL extra.
                intent.putExtra("WEB_VIEW", "OPEN_URL");
                intent.putExtra("URL", AppConstants.REPAIR_URL);
                startActivity(intent);
                break;
            }
            case R.id.Login: {
                intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.logout:{
                showLogoutDialog(MainActivity.this);
                break;
            }
            case R.id.Aboutus:{
                intent = new Intent(MainActivity.this, aboutUsActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.termsCondition:{
                intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_VIEW", "OPEN_URL");
                intent.putExtra("URL", AppConstants.TERMS_CONDITIONS_URL);
                startActivity(intent);
                break;
            }
            case R.id.contactUs:{
                intent = new Intent(MainActivity.this, WebViewActivity.class);
                // In OPEN_MAIL mode the URL extra carries a mail address instead of a web address.
                intent.putExtra("WEB_VIEW", "OPEN_MAIL");
                intent.putExtra("URL", "support@company.example");
                startActivity(intent);
                break;
            }
            case R.id.PrivacyPolicy:{
                intent = new Intent(MainActivity.this, privacyPoilcy.class);
                startActivity(intent);
                break;
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START | Gravity.LEFT);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Whether the installed version name is older than the given one, compared part by part as
     * numbers: "1.40" against "1.5" is newer, and a missing part counts as 0.
     */
    static boolean isOlderVersion(String installed, String latest) {
        // Both names are trimmed and split on literal dots; the dot is escaped because split takes
        // a regex. "1.4.1" becomes ["1","4","1"].
        String[] installedParts = installed.trim().split("\\.");
        String[] latestParts = latest.trim().split("\\.");
        // The loop runs to the longer array's length, and the shorter side counts as 0. For "1.4"
        // against "1.4.1": 1 = 1, 4 = 4, then 0 < 1, so the result is true.
        for (int i = 0; i < Math.max(installedParts.length, latestParts.length); i++) {
            // A part that is not an integer, including an empty name, throws NumberFormatException
            // here. The exception is not caught in this method.
            int installedPart = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
            int latestPart = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;
            // The first differing part decides the result. For "2.0" against "1.9", 2 > 1 returns
            // false at once.
            if (installedPart != latestPart)
                return installedPart < latestPart;
        }
        // Equal versions, such as "1.4" and "1.4.0", are not older, so no update screen opens.
        return false;
    }

    //Getting current version
    public void getVersionAndCheckUpdate(Activity activity) {
        try {
            // Uses this package's own versionName. If the package lookup fails, the exception is
            // printed and no update check is made.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            BuybackUtil.logDebugText("TAG","Version Name  = "+version);
            checkForUpdate(activity,version);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    //Getting all UTM details while opening from the browser
    void sendUtmDetails(Activity activity, String utmDetails) {
        // Defaults used in the payload when parsing fails before these are assigned.
        String utmSource = "";
        String utm_medium = "";
        String utmCampaign = "";
        String mobileNumber = "";
        try {
            // If parsing fails, all three UTM values and the mobile number stay "". A
            // key that is absent from the query comes back null, and JSONObject.put with a null
            // value drops that key from the payload instead of sending it.
            HashMap<String, String> queryParams = BuybackUtil.parseQueryString(utmDetails);
            utmSource = queryParams.get("utm_source");
            utm_medium = queryParams.get("utm_medium");
            Log.e("TAG ", " utmSource :" + utmSource);
            Log.e("TAG ", " utm_medium :" + utm_medium);
            utmCampaign = queryParams.get("utm_campaign");
            Log.e("TAG ", " utm_campaign :" + utmCampaign);


            // The number is read straight from a SharedPreferences file instead of through
            // PrefsStore. The default is "", and no login check is made first.
            SharedPreferences NAMEPREFERENCES = getSharedPreferences("YaantraBuyBackV2android.support.constraint",
                    Context.MODE_PRIVATE);
            mobileNumber= NAMEPREFERENCES.getString("MobileNumber", "");
        } catch (Exception e) {
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AppType", "Android 1.0");
            jsonObject.put("AppName", "Phonecash");
            // The raw query string is sent along with the three values parsed from it.
            jsonObject.put("UTMDetails", utmDetails);
            jsonObject.put("UTMSource", utmSource);
            jsonObject.put("UTMMedium", utm_medium);
            jsonObject.put("UTMCompaign", utmCampaign);
            jsonObject.put("DeviceID", BuybackUtil.getAndroidId(activity));
            jsonObject.put("Status", "0");
            // Brand and model come from the device build and are upper-cased before sending.
            jsonObject.put("Brand", Build.BRAND.toUpperCase());
            jsonObject.put("Model", Build.MODEL.toUpperCase());
            jsonObject.put("IMEINo", "");
            jsonObject.put("IPAddress", BuybackUtil.getLocalIpAddresses());
            jsonObject.put("MobileNo", mobileNumber);
            jsonObject.put("Remarks", "SplashScreen");
            // The payload goes to SendDownloadCountService instead of being posted here. A JSON
            // error before this point means nothing is sent, and the error is only logged.
            Intent serviceIntent = new Intent(activity, SendDownloadCountService.class);
            serviceIntent.putExtra("URL", AppConstants.UTM_DETAILS_URL);
            serviceIntent.putExtra("JSON", jsonObject.toString());
            startService(serviceIntent);
        } catch (Exception e) {
            Log.e("TAG ", " Exception in jsonUPLOAD UTM SOURCE :" + e.toString());
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the activity instead of popping the fragment back stack filled by the Home
        // item and onResume.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Closes the drawer for any click routed here. Exceptions, for example when the drawer
        // cannot be found, are swallowed.
        try {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START | Gravity.LEFT);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_main);
        progressIndicator=new ProgressOverlay(this);
        settings = AppSettings.getInstance2();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is hidden. The drawer is opened from the custom menu button below or from
        // the toolbar's navigation icon.
        getSupportActionBar().hide();
        prefs=new PrefsStore(MainActivity.this);
        // progressIndicator and prefs are assigned above, because checkForUpdate uses both as soon
        // as it is called.
        getVersionAndCheckUpdate(MainActivity.this);

        // The light status bar flag needs API 23, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            // light status bar icons need API 23
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Toggles the left drawer: it opens when closed and closes when open.
        ImageButton menu = (ImageButton) findViewById(R.id.menubtn);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                } else {
                    drawer.openDrawer(Gravity.LEFT);
                }
            }

        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }

        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar, and syncState sets its icon to match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        TextView versionTxt = (TextView) navView.findViewById(R.id.txt_version);
        versionTxt.setText(getResources().getString(R.string.app_name) + " Version 1.40");
        //--------------Header layout elements--------------//
        navHeader = navView.getHeaderView(0);
        userDetailsLayout  = (RelativeLayout) navHeader.findViewById(R.id.layout_user_Details);
        userNameText =  (TextView) navHeader.findViewById(R.id.txt_user_name);
        mobileText =  (TextView) navHeader.findViewById(R.id.txt_user_Mobile);
        logoImage = (ImageView) navHeader.findViewById(R.id.img_logo);
        profileImage = (ImageView) navHeader.findViewById(R.id.head_profile_image);
        String loginStatus = prefs.getString("LOGIN", "YaantraBuyBackV2android.support.constraint");
        // Logged in: member items are shown and the header shows the stored name and number.
        if(loginStatus.equals("true"))
        {
            navView.getMenu().findItem(R.id.Login).setVisible(false);
            navView.getMenu().findItem(R.id.orderDetail).setVisible(true);
            navView.getMenu().findItem(R.id.logout).setVisible(true);
            navView.getMenu().findItem(R.id.user_profile).setVisible(true);
            String showWallet = prefs.getString("showWallet", "YaantraBuyBackV2android.support.constraint");
            // The wallet item is shown only when the "showWallet" preference is exactly "1".
            if(showWallet.equals("1")) {
                navView.getMenu().findItem(R.id.myWallet).setVisible(true);
            }else{
                navView.getMenu().findItem(R.id.myWallet).setVisible(false);
            }
            BuybackUtil.logDebugText("TAG ", "Wallet1 " + showWallet);
            userDetailsLayout.setVisibility(View.VISIBLE);
            userNameText.setText(""+prefs.getString("FirstName", "YaantraBuyBackV2android.support.constraint"));
            mobileText.setText(""+prefs.getString("MobileNumber", "YaantraBuyBackV2android.support.constraint"));
            profileImage.setVisibility(View.VISIBLE);
            try{
                // Picasso shows the thumbnail while loading and after a failed load. The catch
                // covers exceptions thrown while the request is set up, such as an unusable path.
                RequestCreator requestCreator = Picasso.with(this).load(prefs.getString("userProfile", "YaantraBuyBackV2android.support.constraint"));
                requestCreator.placeholder(R.drawable.user_thumbnail);
                requestCreator.error(R.drawable.user_thumbnail);
                requestCreator.into(profileImage);
            }
            catch (Exception e)
            {
                profileImage.setImageResource(R.drawable.user_thumbnail);
            }



        } else{
            navView.getMenu().findItem(R.id.Login).setVisible(true);
            navView.getMenu().findItem(R.id.orderDetail).setVisible(false);
            navView.getMenu().findItem(R.id.logout).setVisible(false);
            navView.getMenu().findItem(R.id.user_profile).setVisible(false);
            navView.getMenu().findItem(R.id.myWallet).setVisible(false);
            userDetailsLayout.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            // Logged out: the header texts read "N/A" and the logo takes the place of the profile
            // image.
            userNameText.setText("N/A");
            mobileText.setText("N/A");
            profileImage.setVisibility(View.GONE);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The callback stores each Bluetooth connection change in the shared settings. If
            // registering it fails, the flag is set to false.
            BluetoothBroadCastReceiver.setCallback(new BooleanCallback() {
                @Override
                public void onResult(boolean isNewConnection) {
                    BuybackUtil.logDebugFlag("TAG ", isNewConnection);
                    settings.setBluetoothOn(isNewConnection);

                }
            });
            }catch (Exception e){
                settings.setBluetoothOn(false);
                BuybackUtil.logDebugText("TAG ", "WIFI enabling get exception "+e.toString() );
            }
        BuybackUtil.logDebugText("TAG", " activity onResume");
        BuybackUtil.logDebugText("TAG ", "topic value /topics/" + getApplicationContext().getPackageName());
        try{
            // Subscribes to a topic named after the package, then reports device ID, token and
            // login number to DEVICE_TOKEN_URL.
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + getApplicationContext().getPackageName());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DeviceId", BuybackUtil.getAndroidId(this));
            jsonObject.put("DownloadSource", "PC");
            // If getToken returns null, JSONObject.put drops the FCMToken key from the payload.
            jsonObject.put("FCMToken", FirebaseInstanceId.getInstance().getToken());
            BuybackUtil.logDebugText("TAG ", "topic value /topics/" + getApplicationContext().getPackageName());
            BuybackUtil.logDebugText("TAG FCMToken ", FirebaseInstanceId.getInstance().getToken());

            String loginStatus = prefs.getString("LOGIN", "YaantraBuyBackV2android.support.constraint");
            if(loginStatus.equals("true"))
            {
                jsonObject.put("MobileNo", prefs.getString("MobileNumber", "YaantraBuyBackV2android.support.constraint"));
            }
            else{
                // Logged-out devices report an empty MobileNo, as in checkForUpdate.
                jsonObject.put("MobileNo", "");
            }

            jsonObject.put("AppVersion", "Android 1.0");
            Intent serviceIntent = new Intent(this, SendDownloadCountService.class);
            serviceIntent.putExtra("URL", AppConstants.DEVICE_TOKEN_URL);
            serviceIntent.putExtra("JSON", jsonObject.toString());
            startService(serviceIntent);
        }
        catch (Exception e){

        }
        // Sends the stored UTM query string on every resume, not only on the first launch.
        String   source = prefs.getString("utmSource", "android.support.constraintUTM_SOURCE_PREFERENCES_ARU_KHK");
        sendUtmDetails(this,source);

        String loginStatus = prefs.getString("LOGIN", "YaantraBuyBackV2android.support.constraint");
    // The drawer is redrawn on every resume, so changes made on the login, profile or wallet
    // screens show up when the user comes back.
    if(loginStatus.equals("true"))
    {
        navView.getMenu().findItem(R.id.Login).setVisible(false);

        navView.getMenu().findItem(R.id.orderDetail).setVisible(true);
        navView.getMenu().findItem(R.id.logout).setVisible(true);
        navView.getMenu().findItem(R.id.user_profile).setVisible(true);
        String showWallet = prefs.getString("showWallet", "YaantraBuyBackV2android.support.constraint");
        if(showWallet.equals("1")) {
            BuybackUtil.logDebugText("TAG ", "Wallet2 " + showWallet);
            navView.getMenu().findItem(R.id.myWallet).setVisible(true);
        }else{
            BuybackUtil.logDebugText("TAG ", "Wallet2 " + showWallet);
            navView.getMenu().findItem(R.id.myWallet).setVisible(false);
        }
        userDetailsLayout.setVisibility(View.VISIBLE);
        userNameText.setText(""+prefs.getString("FirstName", "YaantraBuyBackV2android.support.constraint"));
        mobileText.setText(""+prefs.getString("MobileNumber", "YaantraBuyBackV2android.support.constraint"));
        // Unlike onCreate, this branch also hides the logo, so the header shows only the profile
        // image.
        logoImage.setVisibility(View.GONE);
        profileImage.setVisibility(View.VISIBLE);
        try{
            BuybackUtil.logDebugText("TAG","My Profile PIC "+prefs.getString("userProfile", "YaantraBuyBackV2android.support.constraint"));
            RequestCreator requestCreator = Picasso.with(this).load(prefs.getString("userProfile", "YaantraBuyBackV2android.support.constraint"));
            requestCreator.placeholder(R.drawable.user_thumbnail);
            requestCreator.error(R.drawable.user_thumbnail);
            requestCreator.into(profileImage);
        }
        catch (Exception e)
        {
            profileImage.setImageResource(R.drawable.user_thumbnail);
        }
    }
    else
    {
        navView.getMenu().findItem(R.id.Login).setVisible(true);
        navView.getMenu().findItem(R.id.orderDetail).setVisible(false);
        navView.getMenu().findItem(R.id.logout).setVisible(false);
        navView.getMenu().findItem(R.id.user_profile).setVisible(false);
        navView.getMenu().findItem(R.id.myWallet).setVisible(false);
        logoImage.setVisibility(View.VISIBLE);
        userDetailsLayout.setVisibility(View.GONE);
        profileImage.setVisibility(View.GONE);
        userNameText.setText("N/A");
        mobileText.setText("N/A");
    }

        // Every resume replaces the fragment area with a new SellPhoneFragment and adds that
        // transaction to the back stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainFragmnrt, new SellPhoneFragment());
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }
}
