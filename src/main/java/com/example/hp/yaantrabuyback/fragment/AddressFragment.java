/*
 * Collects a customer's name, email, pin code, two address lines and an optional alternate mobile
 * number, registers them with the server, and on success opens DateTimeFragment over the form.
 * Typing the sixth pin character triggers verifyPincode. A "True" status chains into
 * fetchStateAndCity, which fills the disabled state and city fields and stateCode. A "False"
 * status clears pinServiceable, so validateAndSubmit refuses to submit. The proceed button runs
 * validateAndSubmit, then submitAddress, whose response is stored through PrefsStore before
 * onAddressSaved. The location button starts LoadMapActivity, and onActivityResult copies the
 * returned address and pin back into the form.
 */
package com.example.hp.yaantrabuyback.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.hp.yaantrabuyback.Custom_View.ErrorMessageDialog;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.activity.userAuth.LoadMapActivity;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.UserProfile2;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class AddressFragment extends Fragment {

    public Button proceedButton;
    Button locationButton;
    public EditText customerNameInput;
    public EditText emailInput;
    public EditText pinCodeInput;
    public EditText stateInput;
    public EditText cityInput;
    public EditText alternateMobileInput;
    public EditText address1Input;
    public EditText address2Input;
    public View rootView;
    AppSettings userSession;
    public SharedPreferences sharedPreferences;
    /**
     * State id from the last successful fetchStateAndCity, sent as StateId by submitAddress; it
     * stays empty until a pin lookup succeeds, including when the fields were prefilled from
     * preferences.
     */
    public String stateCode="";
    ProgressOverlay progressHelper;
    /**
     * Written only by verifyPincode and read by validateAndSubmit; it starts true, so a pin that
     * was never verified does not block submission.
     */
    boolean pinServiceable=true;
    /**
     * Request code passed when starting LoadMapActivity and matched again in onActivityResult.
     */
    static int locationRequestCode=12;


    /**
     * Requests focus and, only if focus was granted, asks the window to keep the soft keyboard
     * visible.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * TextUtils.isEmpty covers both null and empty before the platform email pattern is applied.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The email is trimmed before checking; on failure the field gets an error marker and focus,
     * so the caller only has to show its dialog.
     */
    private boolean validateEmail() {
        String email = emailInput.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {

            emailInput.setError(getString(R.string.emailerror));
            focusView(emailInput);
            return false;
        }

        return true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
       super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        rootView= inflater.inflate(R.layout.address_page_activity,container,false);
        // The session supplies the mobile number that verifyPincode and submitAddress send, so it
        // is read here before any listener can fire.
        userSession=AppSettings.getInstance2();
       initViews();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            Log.e("TAG","");

            // Only a successful result for the location request is used; the address arrives in
            // the "result" extra and the pin in "pincode".
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode==locationRequestCode) {
                    address1Input.setText(data.getStringExtra("result"));
                    // Moves the cursor to the end of the inserted address.
                    address1Input.setSelection(address1Input.getText().length());
                    // Setting the pin fires the pin watcher, so a code of exactly six characters
                    // is verified at once.
                    pinCodeInput.setText(data.getStringExtra("pincode"));
                }
            }
    }

    /**
     * Posts the pin and the session mobile number to the verify endpoint and reads the first item
     * of the returned JSON array. A Status of "True" marks the pin serviceable and chains to
     * fetchStateAndCity. A Status of "False" marks it unserviceable and shows Message in an alert.
     * Any other status leaves pinServiceable unchanged, and a parse failure is only printed.
     */
    public void verifyPincode(final Activity activity, final String pincode){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Pincode",pincode);
            jsonObject.put("MobileNo",userSession.getMobileNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PostRequestTask is an inner class of the ApiClient instance, hence the qualified new;
        // the callback methods run when the request completes.
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.VERIFY_PINCODE_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String string) {


                progressHelper.hide();
                try{
                    JSONArray items = new JSONArray(string);
                    JSONObject item = items.getJSONObject(0);
                    String statusMessage = item.getString("Status");
                    String message = item.getString("Message");

                    if(statusMessage.equals("True")){
                        pinServiceable=true;
                        fetchStateAndCity(activity,pincode);
                    }
                    else if(statusMessage.equals("False"))
                    {
                        pinServiceable=false;
                        BuybackUtil.showAlert(activity,message);
                    }
                }
                catch(Exception e){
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
     * Sends the whole form as one payload and walks the returned array. At the first item whose
     * StatusCode is not "101" it shows that item's Result as a toast and stops. An item whose
     * Result is "Already Registered" or "Success" is copied into a UserProfile2, saved with
     * PrefsStore, reported to SendDownloadCountService, marks the session registered, and leads to
     * onAddressSaved.
     */
    public void submitAddress(final Activity activity){

        progressHelper.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // The full name goes into FirstName with LastName empty; only the name and the
            // alternate number are trimmed, and the other fields are sent as typed.
            jsonObject.put("FirstName",customerNameInput.getText().toString().trim());
            jsonObject.put("LastName","");
            jsonObject.put("MobileNo",userSession.getMobileNo());
            jsonObject.put("EmailId",emailInput.getText().toString());
            jsonObject.put("City",cityInput.getText().toString());
            jsonObject.put("State",stateInput.getText().toString());
            jsonObject.put("Pincode",pinCodeInput.getText().toString());
            jsonObject.put("Country","India");
            jsonObject.put("Address1",address1Input.getText().toString());
            jsonObject.put("Address2",address2Input.getText().toString());
            jsonObject.put("Flag","R");
            // StateId comes from the last pin lookup, not from the text of the state field.
            jsonObject.put("StateId",stateCode);
            jsonObject.put("AlternateMobileNo",alternateMobileInput.getText().toString().trim());
          } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.SUBMIT_ADDRESS_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String string) {

                progressHelper.hide();
                try{
                    JSONArray items = new JSONArray(string);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);

                        // get(...).toString() accepts StatusCode whether the server sends it as a
                        // number or a string.
                        String statusCode = item.get("StatusCode").toString();
                        if(!statusCode.equals("101")){
                            BuybackUtil.showToastSafe(activity, item.getString("Result"));
                            return;
                        }
                        if (item.getString("Result").equals("Already Registered")||item.getString("Result").equals("Success")) {

                            UserProfile2 userProfile = new UserProfile2();
                            // CustomerId and PinCode are read as Object and stringified, so
                            // numeric and string JSON values both work.
                            Object customerId = item.get("CustomerId");

                            String showWallet;
                            Object pinCode = item.get("PinCode");

                            // ShowWallet is optional; if the key is missing the exception is
                            // swallowed and setShowWallet is simply not called.
                            try {
                                showWallet = item.get("ShowWallet").toString();
                                userProfile.setShowWallet(showWallet);
                            }catch (Exception e){

                            }

                            userProfile.setCustomerId(customerId.toString());
                            userProfile.setLoggedIn("true");
                            // Each getString throws if its key is absent, which jumps to the outer
                            // catch and skips saving the profile and the navigation.
                            userProfile.setName(item.getString("Name"));
                            userProfile.setEmail(item.getString("EmailId"));
                            userProfile.setMobileNo(item.getString("MobileNo"));
                            userProfile.setAddress(item.getString("Address"));
                            userProfile.setAddress1(item.getString("Address1"));
                            userProfile.setCity(item.getString("CityName"));
                            userProfile.setState(item.getString("StateName"));
                            userProfile.setPinCode(pinCode.toString());
                            userProfile.setCountry("India");
                            userProfile.setProfileImage(item.getString("ProfileImage").trim());
                            userProfile.setGuid(item.getString("GUID").trim());
                            userProfile.setAlternateMobileNo(item.getString("AlternateMobileNo").trim());

                            PrefsStore prefsStore = new PrefsStore(activity);
                            prefsStore.saveCustomer(userProfile);

                            // Device details for the download count go to a background service;
                            // any failure while building them is ignored, so it cannot stop the
                            // registration steps below.
                            try {
                                JSONObject jsonObject=new JSONObject();
                                jsonObject.put("DeviceId",BuybackUtil.getAndroidId(getActivity()));
                                jsonObject.put("DownloadSource","PC");
                                jsonObject.put("FCMToken", FirebaseInstanceId.getInstance().getToken());
                                jsonObject.put("MobileNo",item.getString("MobileNo"));
                                jsonObject.put("AppVersion", "Android 1.40");
                                Intent serviceIntent=new Intent(getActivity(), SendDownloadCountService.class);
                                serviceIntent.putExtra("URL",AppConstants.DOWNLOAD_COUNT_URL);
                                serviceIntent.putExtra("JSON",jsonObject.toString());
                                getActivity().startService(serviceIntent);
                            } catch (Exception e) {
                            }

                            // The session is marked registered before the next screen is opened.
                            userSession.setRegistered(true);

                            // Navigation happens inside the loop, after the profile has been
                            // saved.
                            onAddressSaved();
                        }
                    }
                }
                catch(Exception e){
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
     * What follows a saved address here: DateTimeFragment opens over this form.
     */
    public void onAddressSaved() {
        // add keeps this form's view underneath, and addToBackStack lets Back remove
        // DateTimeFragment and return to the form.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_activity, new DateTimeFragment());
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Looks up the state, city and state code for a pin from the first item of the returned array,
     * fills the two disabled fields, and stores the code in the stateCode field. A parse failure
     * or a request error marks the pin field "Invalid pin code" without clearing earlier values.
     */
    public void fetchStateAndCity(final Activity activity, final String pincode){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Pincode",pincode);
            jsonObject.put("AppVersion", "Android 1.40");
        } catch (Exception e) {
         }

        progressHelper.show();
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.PINCODE_DETAILS_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String string) {

                progressHelper.hide();
                try{
                    JSONArray items = new JSONArray(string);
                    JSONObject item = items.getJSONObject(0);
                    String stateCode = item.getString("StateCode");
                    String state = item.getString("State");
                    String city = item.getString("City");

                    stateInput.setText(state);
                    cityInput.setText(city);
                    // Qualified with the outer instance because the local variable of the same
                    // name shadows the field.
                    AddressFragment.this.stateCode=stateCode;
                }
                catch(Exception e){

                    pinCodeInput.setError("Invalid pin code");
                }
            }

            @Override
            public void onError(String string) {
                pinCodeInput.setError("Invalid pin code");
                progressHelper.hide();

            }
        }).execute();
    }


    /**
     * setCancelable(false) stops Back and outside taps from dismissing the dialog.
     */
    public void showErrorDialog(final String message){
        Dialog errorMessageView=new ErrorMessageDialog(getActivity(),message);
        errorMessageView.setCancelable(false);
        errorMessageView.show();
    }

    /**
     * Checks the fields in order and stops at the first failure with a dialog: name, email, a
     * trimmed pin of at least 6 characters, both address lines, then the alternate number, which
     * must be empty or exactly 10 characters. For example, a 9-digit alternate number shows the
     * alternate-number dialog, while an empty one passes. Submission then also needs a network
     * connection and a serviceable pin.
     */
    public void validateAndSubmit(){

        if (customerNameInput.getText().toString().trim().isEmpty()) {
            showErrorDialog("Please enter customer name");
            return;
        }

        if (!validateEmail()) {
            showErrorDialog("Please enter valid email Id");
            return;
        }

        // The length test alone also rejects empty input; a 7-character pin passes here, although
        // the watcher verifies only at exactly 6.
        if(pinCodeInput.getText().toString().trim().isEmpty()||pinCodeInput.getText().toString().trim().length()<6){

            showErrorDialog("Please enter valid Pin Code");
            return;
        }

         if(address1Input.getText().toString().trim().isEmpty()){
            showErrorDialog("Please enter first address");
            return;
        }

        if(address2Input.getText().toString().trim().isEmpty()){
            showErrorDialog("Please enter second address");
            return;
        }

        // The alternate number is checked untrimmed here, so surrounding spaces count toward the
        // 10, although submitAddress trims it.
        if((alternateMobileInput.getText().toString().equals(""))||alternateMobileInput.getText().toString().length()==10) {

            if (NetworkUtils.isOnline(getActivity())) {

                if (pinServiceable) submitAddress(getActivity());

                else BuybackUtil.showAlert(getActivity(), "Pin code is not serviceable !");

            }
            }
        else showErrorDialog("Please Enter valid alternate mobile no.");
        }


    /**
     * The analytics event is logged after validation, whether or not validation passed.
     */
    View.OnClickListener proceedClickListener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
                BuybackUtil.logFacebookEvent(getActivity(),"AddedProfileInfo");

            }
        };


    /**
     * Binds everything from rootView, so it must run after inflation. The preference prefill runs
     * before the pin watcher is attached, so restored text does not trigger a verification.
     */
    public void initViews(){

        // A missing toolbar view throws here, and the exception is ignored.
        try {
            rootView.findViewById(R.id.tool_bar_for_frag).setVisibility(View.GONE);
        }catch (Exception e){

        }

        progressHelper=new ProgressOverlay(getActivity());
        proceedButton = (Button) rootView.findViewById(R.id.proceed_btn);
        proceedButton.setOnClickListener(proceedClickListener);
        customerNameInput=(EditText)rootView.findViewById(R.id.customer_name_input);
        emailInput=(EditText)rootView.findViewById(R.id.customer_email_id_input);
        pinCodeInput=(EditText)rootView.findViewById(R.id.customer_pin_code_input);
        stateInput=(EditText)rootView.findViewById(R.id.customer_state_input);
        // State and city are filled only by fetchStateAndCity or by the prefill, so they are
        // disabled for typing.
        stateInput.setEnabled(false);
        cityInput=(EditText)rootView.findViewById(R.id.customer_city_input);
        cityInput.setEnabled(false);
        address1Input=(EditText)rootView.findViewById(R.id.customer_address1_input);
        address2Input=(EditText)rootView.findViewById(R.id.customer_address2_input);
        address1Input.setSelection(address1Input.getText().length());
        address2Input.setSelection(address2Input.getText().length());
        alternateMobileInput=(EditText)rootView.findViewById(R.id.et_alternate_mobile_no);
        locationButton=(Button)rootView.findViewById(R.id.et_current_location);
        sharedPreferences=getContext().getSharedPreferences("YaantraBuyBackV2android.support.constraint",Context.MODE_PRIVATE);

        // Prefill runs only when the "Address" key exists, and each other key falls back to empty;
        // "Address" fills the first line and "Address1" the second.
        if(sharedPreferences.contains("Address")){
            customerNameInput.setText(sharedPreferences.getString("FirstName","").trim());
            emailInput.setText(sharedPreferences.getString("Emailid",""));
            pinCodeInput.setText(sharedPreferences.getString("Pincode",""));
            address1Input.setText(sharedPreferences.getString("Address",""));
            address2Input.setText(sharedPreferences.getString("Address1",""));
            cityInput.setText(sharedPreferences.getString("City",""));
            stateInput.setText(sharedPreferences.getString("State",""));
            alternateMobileInput.setText(sharedPreferences.getString("alternateMobileNo","").trim());
        }


        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),LoadMapActivity.class);
                // The picked address comes back through onActivityResult under
                // locationRequestCode.
                startActivityForResult(intent,locationRequestCode);
            }
        });

        pinCodeInput.addTextChangedListener(  new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {
                //Fixed Pin Length 6
                if(pinCodeInput.getText().toString().length()==6){
                    // Fires on every edit that leaves exactly 6 characters; shorter or longer text
                    // sends no request.
                    verifyPincode(getActivity(),pinCodeInput.getText().toString());
                }
            }
        });
     }
}
