package com.example.hp.yaantrabuyback.activity.userAuth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.hp.yaantrabuyback.Custom_View.ErrorMessageDialog;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.UserProfile2;
import com.example.hp.yaantrabuyback.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Edits the customer's name, contact details and address, or registers them for a new user. The
 * "mobileNumber" extra names a new user's number; an existing customer's comes from preferences.
 * A saved edit returns RESULT_OK with result "ADDRESS_HAS_CHANGED"; a new user goes on to home.
 */
public class AddressPageActivity extends AppCompatActivity {

    EditText customerNameInput, emailInput, pinCodeInput, stateInput, cityInput, alternateMobileInput,
            address1Input, address2Input;
    SharedPreferences sharedPreferences;
    ProgressOverlay progressHelper;
    String stateCode = "";
    boolean pinServiceable = true;
    boolean isNewUser;
    String mobileNumber;
    static int locationRequestCode = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_page_activity);
        BuybackUtil.setupToolbar(this, "Personal Information");
        findViewById(R.id.tool_bar_for_frag).setVisibility(View.GONE);
        progressHelper = new ProgressOverlay(this);
        sharedPreferences = getSharedPreferences("YaantraBuyBackV2android.support.constraint", MODE_PRIVATE);
        isNewUser = getIntent().getBooleanExtra("isNewUser", false);
        mobileNumber = isNewUser ? getIntent().getStringExtra("mobileNumber")
                : sharedPreferences.getString("MobileNumber", "");

        customerNameInput = findViewById(R.id.customer_name_input);
        emailInput = findViewById(R.id.customer_email_id_input);
        pinCodeInput = findViewById(R.id.customer_pin_code_input);
        stateInput = findViewById(R.id.customer_state_input);
        cityInput = findViewById(R.id.customer_city_input);
        stateInput.setEnabled(false);
        cityInput.setEnabled(false);
        address1Input = findViewById(R.id.customer_address1_input);
        address2Input = findViewById(R.id.customer_address2_input);
        alternateMobileInput = findViewById(R.id.et_alternate_mobile_no);

        if (!isNewUser && sharedPreferences.contains("Address")) {
            customerNameInput.setText(sharedPreferences.getString("FirstName", "").trim());
            emailInput.setText(sharedPreferences.getString("Emailid", ""));
            pinCodeInput.setText(sharedPreferences.getString("Pincode", ""));
            address1Input.setText(sharedPreferences.getString("Address", ""));
            address2Input.setText(sharedPreferences.getString("Address1", ""));
            cityInput.setText(sharedPreferences.getString("City", ""));
            stateInput.setText(sharedPreferences.getString("State", ""));
            alternateMobileInput.setText(sharedPreferences.getString("alternateMobileNo", "").trim());
        }

        ((Button) findViewById(R.id.et_current_location)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddressPageActivity.this, LoadMapActivity.class), locationRequestCode);
            }
        });

        pinCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6)
                    verifyPincode(AddressPageActivity.this, s.toString());
            }
        });

        ((Button) findViewById(R.id.proceed_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == locationRequestCode && resultCode == RESULT_OK) {
            address1Input.setText(data.getStringExtra("result"));
            pinCodeInput.setText(data.getStringExtra("pincode"));
        }
    }

    void showErrorDialog(String message) {
        ErrorMessageDialog dialog = new ErrorMessageDialog(this, message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The same checks, in the same order, as the checkout's address form.
     */
    void validateAndSubmit() {
        String email = emailInput.getText().toString().trim();
        String alternate = alternateMobileInput.getText().toString();
        if (customerNameInput.getText().toString().trim().isEmpty())
            showErrorDialog("Please enter customer name");
        else if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError(getString(R.string.emailerror));
            showErrorDialog("Please enter valid email Id");
        } else if (pinCodeInput.getText().toString().trim().length() < 6)
            showErrorDialog("Please enter valid Pin Code");
        else if (address1Input.getText().toString().trim().isEmpty())
            showErrorDialog("Please enter first address");
        else if (address2Input.getText().toString().trim().isEmpty())
            showErrorDialog("Please enter second address");
        else if (!alternate.equals("") && alternate.length() != 10)
            showErrorDialog("Please Enter valid alternate mobile no.");
        else if (!NetworkUtils.isOnline(this))
            NetworkUtils.showNoInternetDialog(this);
        else if (!pinServiceable)
            BuybackUtil.showAlert(this, "Pin code is not serviceable !");
        else
            submitAddress(this);
    }

    void verifyPincode(final Activity activity, final String pincode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Pincode", pincode);
            jsonObject.put("MobileNo", mobileNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.VERIFY_PINCODE_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String string) {
                try {
                    JSONObject item = new JSONArray(string).getJSONObject(0);
                    pinServiceable = item.getString("Status").equals("True");
                    if (pinServiceable)
                        fetchStateAndCity(activity, pincode);
                    else
                        BuybackUtil.showAlert(activity, item.getString("Message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {
            }
        }).execute();
    }

    void fetchStateAndCity(final Activity activity, String pincode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Pincode", pincode);
            jsonObject.put("AppVersion", "Android 1.40");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.PINCODE_DETAILS_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String string) {
                try {
                    JSONObject item = new JSONArray(string).getJSONObject(0);
                    stateInput.setText(item.getString("State"));
                    cityInput.setText(item.getString("City"));
                    stateCode = item.getString("StateCode");
                } catch (Exception e) {
                    pinCodeInput.setError("Invalid pin code");
                }
            }

            @Override
            public void onError(String string) {
                pinCodeInput.setError("Invalid pin code");
            }
        }).execute();
    }

    void submitAddress(final Activity activity) {
        progressHelper.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FirstName", customerNameInput.getText().toString().trim());
            jsonObject.put("LastName", "");
            jsonObject.put("MobileNo", mobileNumber);
            jsonObject.put("EmailId", emailInput.getText().toString().trim());
            jsonObject.put("City", cityInput.getText().toString());
            jsonObject.put("State", stateInput.getText().toString());
            jsonObject.put("Pincode", pinCodeInput.getText().toString().trim());
            jsonObject.put("Country", "India");
            jsonObject.put("Address1", address1Input.getText().toString());
            jsonObject.put("Address2", address2Input.getText().toString());
            jsonObject.put("Flag", "R");
            jsonObject.put("StateId", stateCode);
            jsonObject.put("AlternateMobileNo", alternateMobileInput.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.SUBMIT_ADDRESS_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String string) {
                progressHelper.hide();
                try {
                    JSONObject item = new JSONArray(string).getJSONObject(0);
                    if (!item.get("StatusCode").toString().equals("101")) {
                        BuybackUtil.showToastSafe(activity, item.getString("Result"));
                        return;
                    }
                    UserProfile2 userProfile = new UserProfile2();
                    userProfile.setCustomerId(item.get("CustomerId").toString());
                    userProfile.setLoggedIn("true");
                    userProfile.setName(item.getString("Name"));
                    userProfile.setEmail(item.getString("EmailId"));
                    userProfile.setMobileNo(item.getString("MobileNo"));
                    userProfile.setAddress(item.getString("Address"));
                    userProfile.setAddress1(item.getString("Address1"));
                    userProfile.setCity(item.getString("CityName"));
                    userProfile.setState(item.getString("StateName"));
                    userProfile.setPinCode(item.get("PinCode").toString());
                    userProfile.setCountry("India");
                    userProfile.setProfileImage(item.getString("ProfileImage").trim());
                    userProfile.setGuid(item.getString("GUID").trim());
                    userProfile.setAlternateMobileNo(item.getString("AlternateMobileNo").trim());
                    userProfile.setShowWallet(item.optString("ShowWallet"));
                    new PrefsStore(activity).saveCustomer(userProfile);

                    if (isNewUser) {
                        startActivity(new Intent(activity, MainActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("result", "ADDRESS_HAS_CHANGED");
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    BuybackUtil.showToastSafe(activity, "Server Error ! JSON  not matched");
                }
            }

            @Override
            public void onError(String string) {
                progressHelper.hide();
            }
        }).execute();
    }
}
