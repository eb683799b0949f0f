/*
 * Collects a mobile number and checks its form. The demo number goes straight to the login
 * endpoint, and any other number goes to Otp_verify inside a Voucher. A successful login response
 * becomes a UserProfile2 that is saved through PrefsStore and reported to a download-count
 * service, then MainActivity opens and this screen closes. The footer text holds two clickable
 * spans that open the terms and privacy URLs in a custom tab when the com.android.chrome package
 * is installed, or in WebViewActivity otherwise. ProgressOverlay covers the screen while the login
 * request runs.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.support.customtabs.CustomTabsIntent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.activity.WebViewActivity;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.UserProfile2;
import com.example.hp.yaantrabuyback.model.Voucher;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class LoginActivity extends AppCompatActivity {

    Button loginButton;
    public EditText mobileEditText;
    TextInputLayout mobileInputLayout;
    /**
     * Shown before the login request and hidden in both callbacks.
     */
    ProgressOverlay loadingHelper;

    /**
     * Posts MobileNo with Flag "CL" to LOGIN_URL. The response must be a JSON array, and any parse
     * or field error is only printed, leaving the user on this screen with the overlay hidden.
     */
    void sendLoginRequest(final Activity activity, String mobileNumber){

        JSONObject object = new JSONObject();
        try {
            object.put("MobileNo", mobileNumber);
            object.put("Flag", "CL");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        loadingHelper.show();
        ApiClient.getInstance(activity)
                .new PostRequestTask(AppConstants.LOGIN_URL, object.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {

                loadingHelper.hide();

                try {

                JSONArray jsonArray = new JSONArray(result);
                // Elements are checked in order. A StatusCode other than 101 shows its Result as a
                // toast and stops the loop, a 101 with Result "Already Registered" logs the user
                // in, and a 101 with any other Result is skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.get("StatusCode").toString()
                            .equals("101")) {
                        if (jsonObject.getString("Result").equals("Already Registered")) {

                            UserProfile2 userProfile2 = new UserProfile2();
                            // Read with get and toString so either a JSON number or a string is
                            // accepted.
                            Object customerId = jsonObject.get("CustomerId");
                            Object pinCode = jsonObject.get("PinCode");

                            userProfile2.setCustomerId(customerId.toString());
                            userProfile2.setLoggedIn("true");
                            userProfile2.setName(jsonObject.getString("Name"));
                            userProfile2.setEmail(jsonObject.getString("EmailId"));
                            userProfile2.setMobileNo(jsonObject.getString("MobileNo"));
                            userProfile2.setAddress(jsonObject.getString("Address"));
                            userProfile2.setAddress1(jsonObject.getString("Address1"));
                            userProfile2.setCity(jsonObject.getString("CityName"));
                            userProfile2.setState(jsonObject.getString("StateName"));
                            userProfile2.setPinCode(pinCode.toString());
                            userProfile2.setCountry("India");
                            // getString throws if any of these keys is missing, which abandons the
                            // login before anything is saved.
                            userProfile2.setProfileImage(jsonObject.getString("ProfileImage").trim());
                            userProfile2.setGuid(jsonObject.getString("GUID").trim());
                            userProfile2.setAlternateMobileNo(jsonObject.getString("AlternateMobileNo").trim());
                            // ShowWallet is optional: a missing key throws here and is ignored,
                            // leaving that field unset.
                            try {
                                userProfile2.setShowWallet(jsonObject.get("ShowWallet").toString());
                            } catch (Exception e){
                                //ignore
                            }

                            // The profile is stored before the download-count report is sent and
                            // before MainActivity starts.
                            PrefsStore prefsStore = new PrefsStore(activity);
                            prefsStore.saveCustomer(userProfile2);

                            JSONObject downloadCountJson = new JSONObject();
                            downloadCountJson.put("DeviceId", BuybackUtil.getAndroidId(activity));
                            downloadCountJson.put("DownloadSource", "PC");
                            // getToken can return null before a token has been issued, and
                            // org.json's put with a null value removes the key instead of storing
                            // it.
                            downloadCountJson.put("FCMToken", FirebaseInstanceId.getInstance().getToken());
                            downloadCountJson.put("MobileNo", jsonObject.getString("MobileNo"));
                            downloadCountJson.put("AppVersion", "Android 1.40");
                            // The report goes to SendDownloadCountService as a URL and a JSON
                            // string, so it is sent by the service rather than by this activity,
                            // which finishes just below.
                            Intent sendCountService=new Intent(activity, SendDownloadCountService.class);
                            sendCountService.putExtra("URL",AppConstants.DOWNLOAD_COUNT_URL);
                            sendCountService.putExtra("JSON",downloadCountJson.toString());
                            startService(sendCountService);

                            // Finishing removes the login screen, so pressing back in MainActivity
                            // does not return here.
                            Intent mainIntent = new Intent(activity, MainActivity.class);
                            mainIntent.putExtra("intentType", "intentExecutive");
                            startActivity(mainIntent);
                            finish();
                        }
                    } else {
                        BuybackUtil.showToastSafe(activity, jsonObject.getString("Result"));
                        return;
                    }
                }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                loadingHelper.hide();
            }
        }).execute();
    }
    /**
     * Returns true when getPackageInfo finds the package; NameNotFoundException means it is not
     * installed.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("firing ","Fire in the hole");
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        BuybackUtil.setupToolbar(this, "User Login");

        loginButton = (Button) findViewById(R.id.btn_proceed);
        mobileEditText = (EditText) findViewById(R.id.mobile_no);
        mobileInputLayout = (TextInputLayout) findViewById(R.id.input_layout_mobile_number);
        loadingHelper = new ProgressOverlay(this);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number passes when it is non-empty after trimming, has at least 10 characters
                // before trimming and contains no '+'. For example, "0123456789" passes and
                // "+910123456789" fails on the '+'.
                if (!mobileEditText.getText().toString().trim().isEmpty() && mobileEditText.getText().toString().length() >= 10
                        && !mobileEditText.getText().toString().trim().contains("+")) {
                    BuybackUtil.logFacebookEvent(LoginActivity.this,"MblNmbrScrn");
                    mobileInputLayout.setErrorEnabled(false);
                    // The demo number skips OTP verification and logs in directly; every other
                    // number goes to Otp_verify with an empty string and 0 as the other Voucher
                    // values.
                    if (mobileEditText.getText().toString().trim().equals(AppConstants.DEMO_MOBILE_NUMBER)) {
                        sendLoginRequest(LoginActivity.this, mobileEditText.getText().toString().trim());
                    } else {
                        Voucher voucher = new Voucher(mobileEditText.getText().toString().trim(), "", 0);
                        Intent intent = new Intent(LoginActivity.this, Otp_verify.class);
                        intent.putExtra("Data", voucher);
                        startActivity(intent);
                    }

                } else {
                    mobileInputLayout.setError(getString(R.string.error_mobile_number));
                }
            }
        });

        TextView spannableText = (TextView) findViewById(R.id.spannableTextView);
        // The span offsets below index this exact text. The first line takes indices 0–36, the
        // newline 37 and a space 38, so "Terms" starts at 39; "Terms of Use" covers 39–50 and "
        // and " 51–55, so "Privacy" starts at 56 and "Privacy Policy." ends the 71-character
        // string. Editing the text means recomputing both offsets.
        SpannableStringBuilder builder = new SpannableStringBuilder("By continuing, you agree to Acmetel's\n Terms of Use and Privacy Policy.");

        // Opens the URL in a custom tab bound to the com.android.chrome package, with request code
        // 100, when that package is installed, and otherwise in WebViewActivity with the URL
        // passed as an extra. Any exception, such as no activity handling the intent, is silently
        // dropped.
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                try {
                    String url =  AppConstants.TERMS_URL;
                    if (!url.equals(null))
                    {
                        CustomTabsIntent.Builder builder
                                = new CustomTabsIntent.Builder();
                        CustomTabsIntent customTabsIntent = builder.build();
                        boolean isChromePresent =
                                isPackageInstalled("com.android.chrome");
                        if (isChromePresent) {
                            customTabsIntent.intent.setPackage(
                                    "com.android.chrome");
                            customTabsIntent.intent.setData(Uri.parse(url));
                            startActivityForResult(customTabsIntent.intent, 100);
                        }else{
                            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                            intent.putExtra("WEB_VIEW", "OPEN_URL");
                            intent.putExtra("URL", AppConstants.TERMS_URL);
                            startActivity(intent);
                        }
                    }

                } catch (Exception exception) {
                }

            }
        };

        // Same flow as the terms span, using PRIVACY_POLICY_URL.
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                try {
                    String url =  AppConstants.PRIVACY_POLICY_URL;
                    if (!url.equals(null))
                    {
                        CustomTabsIntent.Builder builder
                                = new CustomTabsIntent.Builder();
                        CustomTabsIntent customTabsIntent = builder.build();
                        boolean isChromePresent =
                                isPackageInstalled("com.android.chrome");
                        if (isChromePresent) {
                            customTabsIntent.intent.setPackage(
                                    "com.android.chrome");
                            customTabsIntent.intent.setData(Uri.parse(url));
                            startActivityForResult(customTabsIntent.intent, 100);
                        }else{
                            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                            intent.putExtra("WEB_VIEW", "OPEN_URL");
                            intent.putExtra("URL", AppConstants.PRIVACY_POLICY_URL);
                            startActivity(intent);
                        }
                    }

                } catch (Exception exception) {
                }

            }
        };


        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a phrase out of its span.
        builder.setSpan(clickableSpanTerms, 39, 39+"Terms of Use".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpanPrivacy, 56, 56+"Privacy Policy.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableText.setText(builder);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the text does
        // not respond to taps.
        spannableText.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
