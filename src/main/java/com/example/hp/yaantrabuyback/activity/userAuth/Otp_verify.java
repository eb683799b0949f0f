/*
 * onCreate reads the Voucher from the intent, starts the SMS Retriever client, wires the two
 * resend links, the completion callback and the proceed button, and sends the first OTP at once
 * when a number is present and the device is online. sendOtp and resendOtp build the same request
 * and differ only in the endpoint used for non-email input; both restart the shared resend
 * countdown on success. An OTP reaches verifyOtp from either the OtpEditText completion callback
 * or the proceed button, and text from SmsReceiver is written into the same field. The shared
 * loadingHelper is shown before each request and hidden first in both callbacks.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Custom_View.OtpEditText;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.AutoDetectHelper;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.callback.StringCallback;
import com.example.hp.yaantrabuyback.callback.TextCallback;
import com.example.hp.yaantrabuyback.activity.PhonePriceActivity;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.UserProfile2;
import com.example.hp.yaantrabuyback.model.Voucher;
import com.example.hp.yaantrabuyback.broadcsatReceiver.SmsReceiver;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Verifies an OTP sent to the mobile number in the "Data" parcel, which may also be an email
 * address. After verification, the parcel's caller and from decide where the user goes next.
 */
public class Otp_verify extends AppCompatActivity {
    Button proceedButton;
    TextView resendLabel;
    TextView areaCodeLabel, resendCallLabel;
    OtpEditText otpInput;
    Intent intent;
    /**
     * Read once in onCreate and used by every click handler and network callback for the number,
     * caller and from values.
     */
    Voucher requestData;
    /**
     * Shown as each request starts and hidden first thing in both its success and error callbacks.
     */
    ProgressOverlay loadingHelper;

    private void registerSmsListener() {
        // Each message text is written straight into otpInput, replacing whatever the user had
        // typed.
        SmsReceiver.setListener(new TextCallback() {
            @Override
            public void onMessage(String message) {
                BuybackUtil.logDebugText("TAG ", "SMS OTP received");
                otpInput.setText(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the resend countdown when the user leaves with back, before the screen closes.
        BuybackUtil.cancelResendTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        BuybackUtil.setupToolbar(this, "OTP Verification");
        intent = getIntent();
        requestData = intent.getParcelableExtra("Data");

        // Both listeners only log, so nothing else here depends on whether starting retrieval
        // succeeded.
        Task<Void> smsTask = SmsRetriever.getClient(this).startSmsRetriever();
        smsTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                BuybackUtil.logDebugText("TAG,", " onReceive SmsRetrieverClient");
            }
        });

        smsTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                BuybackUtil.logDebugText("TAG,", " onReceive OnFailureListener Exception " + e.toString());
            }
        });

        proceedButton = findViewById(R.id.btn_proceed);
        resendLabel = findViewById(R.id.resend);
        resendCallLabel = findViewById(R.id.resend_call);
        areaCodeLabel = findViewById(R.id.area_code);
        otpInput = findViewById(R.id.otp);
        loadingHelper=new ProgressOverlay(this);
        resendLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null number makes the link do nothing. Otherwise the countdown restarts and
                // the field clears before the network check, so an offline tap still starts the
                // countdown even though no OTP is sent.
                if (requestData.getMobileNumber() != null) {
                    BuybackUtil.startResendCountdown(Otp_verify.this, resendLabel, resendCallLabel);
                    otpInput.setText("");
                    if (NetworkUtils.isOnline(Otp_verify.this))
                        sendOtp(Otp_verify.this, requestData.getMobileNumber(), requestData.getFrom());
                    else
                        NetworkUtils.showNoInternetDialog(Otp_verify.this);
                }
            }
        });


        resendCallLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the SMS link but through resendOtp, which sends non-email input to
                // the call endpoint.
                if (requestData.getMobileNumber() != null) {
                    BuybackUtil.startResendCountdown(Otp_verify.this, resendLabel, resendCallLabel);
                    otpInput.setText("");
                    if (NetworkUtils.isOnline(Otp_verify.this))
                        resendOtp(Otp_verify.this, requestData.getMobileNumber(), requestData.getFrom());
                    else
                        NetworkUtils.showNoInternetDialog(Otp_verify.this);
                }
            }
        });

        // With a null number the prompt keeps its layout text, and no initial send happens further
        // down.
        if (requestData.getMobileNumber() != null)
            areaCodeLabel.setText("Please type the verification code sent to " + requestData.getMobileNumber().trim());
        otpInput.setOnCompleteListener(new StringCallback() {
            @Override
            public void onText(String text) {
                BuybackUtil.logDebugText("TAG ", " onOTPComplete");
                // Passes the completed text without the six-character check the proceed button
                // applies. The event is logged only when verification was started.
                if (NetworkUtils.isOnline(Otp_verify.this)) {
                    verifyOtp(Otp_verify.this, requestData.getMobileNumber(), text);
                    BuybackUtil.logFacebookEvent(Otp_verify.this, "OTPSubmittedScrn");
                } else
                    NetworkUtils.showNoInternetDialog(Otp_verify.this);
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged before validation, so taps rejected for a short OTP are logged as well.
                BuybackUtil.logFacebookEvent(Otp_verify.this, "OTPSubmittedScrn");

                // R.id.otp is the same view held in otpInput.
                String otp = String.valueOf(((EditText) findViewById(R.id.otp)).getText());
                // Only lengths below 6 or blank text are rejected: "12345" fails, "123456" and
                // "1234567" both pass, and six spaces fail through trim.
                if (otp.trim().isEmpty() || otp.length() < 6) {
                    BuybackUtil.showToastSafe(Otp_verify.this, "Kindly enter 6 digit no. valid OTP");
                } else {
                    BuybackUtil.logDebugText("TAG :", "get Otp FROm EDIT TEXT");
                    if (NetworkUtils.isOnline(Otp_verify.this)) {
                        verifyOtp(Otp_verify.this, requestData.getMobileNumber(), otp);
                    } else
                        NetworkUtils.showNoInternetDialog(Otp_verify.this);
                }
            }
        });

        // Sends the first OTP as the screen opens, without waiting for a tap.
        if (requestData.getMobileNumber() != null) {
            if (NetworkUtils.isOnline(Otp_verify.this))
                sendOtp(Otp_verify.this, requestData.getMobileNumber(), requestData.getFrom());
            else
                NetworkUtils.showNoInternetDialog(Otp_verify.this);
        }
    }


    /**
     * Called after verification when from is not 1. Asks whether the number is registered
     * and routes on the answer. Registered users get their profile saved and go to
     * PhonePriceActivity or MainActivity. Unregistered users go to PhonePriceActivity or
     * AddressPageActivity.
     */
    void checkRegistration(final Activity activity, final String mobileNumber) {
        // Flag "CL" goes with the number to LOGIN_URL. A put failure is only printed, and whatever
        // was added is still posted.
        JSONObject obj = new JSONObject();
        try {
            obj.put("MobileNo", mobileNumber);
            obj.put("Flag", "CL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingHelper.show();
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.LOGIN_URL, obj.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        loadingHelper.hide();
                        try {
                            AppSettings appSettings = AppSettings.getInstance2();
                            // The reply is a JSON array handled element by element. A 101 element
                            // with a known Result routes and cancels the timer, and the first
                            // non-101 element ends the loop.
                            JSONArray jArray = new JSONArray(json);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jObj = jArray.getJSONObject(i);

                                // Comparing through toString matches StatusCode whether the server
                                // sends it as a number or a string.
                                if (jObj.get("StatusCode").toString().equals("101")) {
                                    if (jObj.getString("Result").equals("Already Registered")) {
                                        UserProfile2 profile2 = new UserProfile2();
                                        // get followed by toString accepts numeric or string ids
                                        // and pin codes. A missing key throws into the outer
                                        // catch, so nothing is saved.
                                        Object custId = jObj.get("CustomerId");
                                        Object pinCode = jObj.get("PinCode");

                                        profile2.setCustomerId(custId.toString());
                                        profile2.setLoggedIn(String.valueOf(true));
                                        profile2.setName(jObj.getString("Name"));
                                        profile2.setEmail(jObj.getString("EmailId"));
                                        profile2.setMobileNo(jObj.getString("MobileNo"));
                                        profile2.setAddress(jObj.getString("Address"));
                                        profile2.setAddress1(jObj.getString("Address1"));
                                        profile2.setCity(jObj.getString("CityName"));
                                        profile2.setState(jObj.getString("StateName"));
                                        profile2.setPinCode(pinCode.toString());
                                        profile2.setCountry("India");
                                        // These three values are trimmed, while name, email,
                                        // address and city are stored as received.
                                        profile2.setProfileImage(jObj.getString("ProfileImage").trim());
                                        profile2.setGuid(jObj.getString("GUID").trim());
                                        profile2.setAlternateMobileNo(jObj.getString("AlternateMobileNo").trim());
                                        // ShowWallet is optional; if it is missing, the exception
                                        // is swallowed and the profile is saved without it.
                                        try {
                                            profile2.setShowWallet(jObj.get("ShowWallet").toString());
                                        } catch (Exception e) {
                                        }
                                        // The profile is saved before the download-count request
                                        // and the navigation that follow.
                                        PrefsStore prefsStore = new PrefsStore(activity);
                                        prefsStore.saveCustomer(profile2);
                                        // Shadows the outer request object. This body goes only to
                                        // SendDownloadCountService through the URL and JSON
                                        // extras.
                                        JSONObject obj = new JSONObject();
                                        obj.put("DeviceId", BuybackUtil.getAndroidId(Otp_verify.this));
                                        obj.put("DownloadSource", "PC");
                                        obj.put("FCMToken", FirebaseInstanceId.getInstance().getToken());
                                        obj.put("MobileNo", jObj.getString("MobileNo"));
                                        obj.put("AppVersion", "Android 1.40");

                                        Intent intent = new Intent(Otp_verify.this, SendDownloadCountService.class);
                                        intent.putExtra("URL", AppConstants.DOWNLOAD_COUNT_URL);
                                        intent.putExtra("JSON", obj.toString());
                                        // Started before navigating, so the count request does not
                                        // depend on this activity staying open.
                                        startService(intent);

                                        // A caller containing "PhonePriceActivity" marks registered
                                        // as true and passes the stored mobile number. Otherwise
                                        // MainActivity opens with intentType "intentExecutive".
                                        if (requestData.getCaller().trim().contains("PhonePriceActivity")) {
                                            appSettings.setRegistered(true);
                                            Intent intent2 = new Intent(activity, PhonePriceActivity.class);
                                            // Reads the number from PrefsStore right after
                                            // saveCustomer, not from the mobileNumber argument
                                            // used in the unregistered branch.
                                            intent2.putExtra("CUSTOMER_MOBILE_NO", new PrefsStore(activity).getString2("MobileNumber", "YaantraBuyBackV2android.support.constraint"));
                                            activity.startActivity(intent2);
                                            activity.finish();
                                        } else {
                                            Intent intent2 = new Intent(Otp_verify.this, MainActivity.class);
                                            intent2.putExtra("intentType", "intentExecutive");
                                            startActivity(intent2);
                                            finish();
                                        }

                                    } else if (jObj.getString("Result").equals("Not Registered")) {
                                        if (requestData.getCaller().trim().contains("PhonePriceActivity")) {
                                            // Registered is false for unregistered users, and the
                                            // typed number is passed instead of the stored one.
                                            appSettings.setRegistered(false);
                                            appSettings.setMobileNo(mobileNumber.trim());
                                            Intent intent = new Intent(activity, PhonePriceActivity.class);
                                            intent.putExtra("CUSTOMER_MOBILE_NO", mobileNumber.trim());
                                            activity.startActivity(intent);
                                            activity.finish();
                                        } else {
                                            Intent intent = new Intent(Otp_verify.this, AddressPageActivity.class);
                                            intent.putExtra("mobileNumber", mobileNumber);
                                            intent.putExtra("isNewUser", true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        // other results leave the resend timer running
                                        continue;
                                    }
                                    // Reached only after one of the two known results has started
                                    // the next screen.
                                    BuybackUtil.cancelResendTimer();
                                } else {
                                    // Later elements are ignored after the first non-101 status,
                                    // and the user stays here with a toast.
                                    BuybackUtil.showToastSafe(activity, jObj.getString("Result"));
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a missing key only prints the trace. The loader is
                            // already hidden and the screen does not move.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Errors only hide the loader, so the user can retry with the proceed
                        // button.
                        loadingHelper.hide();
                    }
                }).execute();
    }


    public void sendOtp(final Activity activity, final String mobileNumber, final int from) {
        loadingHelper.show();
        JSONObject obj = new JSONObject();
        // Stays empty only when building the body throws before a URL is chosen.
        String URL = "";
        try {
            AutoDetectHelper autoDetectHelper = new AutoDetectHelper(activity);
            obj.put("MobileNo", mobileNumber);
            obj.put("AppType", "Android 1.40");
            if (Patterns.EMAIL_ADDRESS.matcher(mobileNumber.trim()).matches()) {
                obj.put("Flag", "5");
                URL = AppConstants.SEND_EMAIL_OTP_URL;
            } else {
                URL = AppConstants.SEND_OTP_URL;
                obj.put("Flag", "2");
            }
            // from 1 sends "PhoneCashRetailer" as mobType, and every other value sends
            // "phonecashotp".
            String name = from == 1 ? "PhoneCashRetailer" : "phonecashotp";
            obj.put("mobType", name);
            // A failure while getting the auto-detect code is swallowed, so the request is still
            // sent without AutoDetectCode.
            try {
                obj.put("AutoDetectCode", autoDetectHelper.getAutoDetectCode());
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(activity).new PostRequestTask(URL, obj.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        loadingHelper.hide();
                        String status;
                        try {
                            JSONObject obj = new JSONObject(json);
                            // Code 102 restarts the countdown and says the OTP was sent. Codes 106
                            // and 107 show an alert naming the number. Code 105 gets a fixed
                            // toast, and any other code shows the server's Status text.
                            if (obj.getString("StatusCode").equals("102")) {
                                // Runs even though the click handlers already started the
                                // countdown, so a successful send begins it again.
                                BuybackUtil.startResendCountdown(Otp_verify.this, resendLabel, resendCallLabel);
                                BuybackUtil.showToastSafe(Otp_verify.this, "OTP has been sent");
                                return;
                            } else if (obj.getString("StatusCode").equals("105")) {
                                status = "OTP service not working !";
                            } else if (obj.getString("StatusCode").equals("106")) {
                                BuybackUtil.showAlert(activity, "We are unable to sent OTP on this " + mobileNumber + " account");
                                return;
                            } else if (obj.getString("StatusCode").equals("107")) {
                                BuybackUtil.showAlert(activity, "No retailer found against this " + mobileNumber + " account");
                                return;
                            } else {
                                status = obj.getString("Status");
                            }
                            BuybackUtil.showToastSafe(activity, status);
                        } catch (Exception e) {
                            // A reply that is not JSON or lacks StatusCode ends up here with the
                            // generic message.
                            e.printStackTrace();
                            BuybackUtil.showToastSafe(activity, "OTP service not working !");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loadingHelper.hide();
                    }
                }).execute();
    }


    /**
     * Sends the key as lowercase mobileNo, unlike the MobileNo key used by the send requests.
     */
    public void verifyOtp(final Activity activity, final String mobileNumber, String otp) {
        loadingHelper.show();
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobileNo", mobileNumber);
            obj.put("Text", otp);
            obj.put("AppType", "Android 1.40");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.VERIFY_OTP_URL, obj.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        loadingHelper.hide();
                        try {
                            JSONObject obj = new JSONObject(json);
                            // A non-102 code gives no feedback beyond hiding the loader. Code 102
                            // counts as verified only when Status is "TRUE" in any letter case.
                            if (obj.getString("StatusCode").equals("102")) {
                                if (obj.getString("Status").toUpperCase().equals("TRUE")) {
                                    // Routes by caller, checked in order. "paytm" returns
                                    // IS_MOBILE_VERIFIED to the caller. "flipkart", "amazon" or
                                    // "voucher" return IS_EMAIL_VERIFIED. Anything else goes by
                                    // from. A caller holding both "paytm" and "voucher" takes the
                                    // paytm branch.
                                    if (requestData.getCaller().trim().toLowerCase().contains("paytm")) {
                                        BuybackUtil.cancelResendTimer();
                                        Intent intent = new Intent();
                                        intent.putExtra("IS_MOBILE_VERIFIED", true);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else if (requestData.getCaller().trim().toLowerCase().contains("flipkart") ||
                                            requestData.getCaller().trim().toLowerCase().contains("amazon") ||
                                            requestData.getCaller().trim().toLowerCase().contains("voucher")) {
                                        BuybackUtil.cancelResendTimer();
                                        Intent intent = new Intent();
                                        intent.putExtra("IS_EMAIL_VERIFIED", true);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else {
                                        // From 1 stores the trimmed number as the mobile number
                                        // and closes without checking registration. Any other
                                        // value continues to checkRegistration.
                                        if (requestData.getFrom() == 1) {
                                            BuybackUtil.showToastSafe(activity, "OTP verified");
                                            BuybackUtil.cancelResendTimer();
                                            AppSettings.getInstance2().setMobileNo(mobileNumber.trim());
                                            finish();
                                        } else {

                                            if (NetworkUtils.isOnline(activity)) {
                                                // The trimmed number is passed, so checkRegistration
                                                // and the screens after it never see surrounding
                                                // spaces.
                                                checkRegistration(activity, mobileNumber.trim());
                                            } else
                                                NetworkUtils.showNoInternetDialog(activity);

                                        }
                                    }
                                } else {
                                    // Code 102 with any other Status shows the server's Msg, and
                                    // the user stays to retry.
                                    BuybackUtil.showAlert(activity, obj.getString("Msg"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Also reached if checkRegistration or a routing step throws while
                            // running inside this try block.
                            BuybackUtil.showToastSafe(activity, "OTP service not working !");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loadingHelper.hide();
                    }
                }).execute();
    }


    /**
     * Identical to sendOtp except that non-email input goes to RESEND_OTP_BY_CALL_URL. An email
     * address still goes to the email endpoint, so the call link sends another email OTP.
     */
    public void resendOtp(final Activity activity, final String mobileNumber, final int from) {
        loadingHelper.show();
        JSONObject obj = new JSONObject();
        String URL = "";
        try {
            AutoDetectHelper autoDetectHelper = new AutoDetectHelper(activity);
            obj.put("MobileNo", mobileNumber);
            obj.put("AppType", "Android 1.40");
            if (Patterns.EMAIL_ADDRESS.matcher(mobileNumber.trim()).matches()) {
                obj.put("Flag", "5");
                URL = AppConstants.SEND_EMAIL_OTP_URL;
            } else {
                URL = AppConstants.RESEND_OTP_BY_CALL_URL;
                obj.put("Flag", "2");
            }
            String name = from == 1 ? "PhoneCashRetailer" : "phonecashotp";
            obj.put("mobType", name);
            try {
                obj.put("AutoDetectCode", autoDetectHelper.getAutoDetectCode());
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(activity).new PostRequestTask(URL, obj.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        loadingHelper.hide();
                        String status;
                        try {
                            JSONObject obj = new JSONObject(json);
                            // Same status handling as sendOtp: 102 restarts the countdown, 106 and
                            // 107 alert with the number, and 105 or any other code shows a toast.
                            if (obj.getString("StatusCode").equals("102")) {
                                BuybackUtil.startResendCountdown(Otp_verify.this, resendLabel, resendCallLabel);
                                BuybackUtil.showToastSafe(Otp_verify.this, "OTP has been sent");
                                return;
                            } else if (obj.getString("StatusCode").equals("105")) {
                                status = "OTP service not working !";
                            } else if (obj.getString("StatusCode").equals("106")) {
                                BuybackUtil.showAlert(activity, "We are unable to sent OTP on this " + mobileNumber + " account");
                                return;
                            } else if (obj.getString("StatusCode").equals("107")) {
                                BuybackUtil.showAlert(activity, "No retailer found against this " + mobileNumber + " account");
                                return;
                            } else {
                                status = obj.getString("Status");
                            }
                            BuybackUtil.showToastSafe(activity, status);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BuybackUtil.showToastSafe(activity, "OTP service not working !");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loadingHelper.hide();
                    }
                }).execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume, so the SMS callback is set again whenever the screen returns
        // to the foreground.
        registerSmsListener();
    }
}
