/*
 * Shows the signed-in customer's profile. It posts the stored guid and customer id to the
 * customer-details endpoint and fills the name, contact and shipping-address text, the avatar and
 * a payment-option list from the first object of the returned JSON array. The fetch runs on every
 * onResume, and again when the address screen returns RESULT_OK, so edits made there appear when
 * the user comes back. Every other activity result goes to ImageCropHelper, which handles picking
 * a new picture into profileImage. The options menu turns its home item into account removal and
 * passes the stored ids and the shown mobile number to BuybackUtil.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.example.hp.yaantrabuyback.Adapter.PaymentAdapter;
import com.example.hp.yaantrabuyback.CropImage.ImageCropHelper;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.Contact;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class UserProfileActivity extends AppCompatActivity{
/**
 * Shown just before each profile request and hidden in both the success and the error callback.
 */
ProgressOverlay progressHelper;
    TextView userNameText,personalInfoText,emailText,mobileText,shippingAddressText;
    RecyclerView paymentOptionList;
    ImageView captureButton,profileImage;
    RelativeLayout editPersonalInfoLayout;
    /**
     * Replaced with a fresh list on every successful response, so options from an earlier load
     * never carry over.
     */
    ArrayList<Contact> paymentOptions;
    /**
     * Assigned in onCreate and read by loadProfile and the menu handler, so those rely on onCreate
     * having run first.
     */
    SharedPreferences prefs;
    /**
     * Lets onActivityResult tell the address screen's result apart from image-picker results;
     * every other request code is handed to ImageCropHelper.
     */
    int addressRequestCode=415;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_layout);

        BuybackUtil.setupToolbar(this,"My Profile");


        progressHelper=new ProgressOverlay(this);
        // The same preferences file holds guid, CustomerID and userProfile, which the rest of this
        // class reads and writes.
        prefs = getSharedPreferences("YaantraBuyBackV2android.support.constraint", MODE_PRIVATE);
        userNameText=(TextView)findViewById(R.id.txt_userImage);
        personalInfoText=(TextView)findViewById(R.id.txt_personal_info);
        mobileText=(TextView)findViewById(R.id.txt_mobile);
        emailText=(TextView)findViewById(R.id.txt_email);
       shippingAddressText=(TextView)findViewById(R.id.txt_shipping_address);
        TextView editShippingAddressText=(TextView)findViewById(R.id.text_change_address);
        profileImage=(ImageView)findViewById(R.id.profile_image);
        paymentOptionList=(RecyclerView)findViewById(R.id.payment_option);
        editPersonalInfoLayout=(RelativeLayout)findViewById(R.id.relativeEditPersonalInfo);
        paymentOptionList.setLayoutManager(new LinearLayoutManager(UserProfileActivity.this));
        editPersonalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this, AddressPageActivity.class);
                // Opens the address screen as an existing user with an empty mobile number; its
                // result comes back through onActivityResult under addressRequestCode.
                intent.putExtra("mobileNumber", "");
                intent.putExtra("isNewUser", false);
                startActivityForResult(intent, addressRequestCode);
            }
        });


        captureButton=(ImageView)findViewById(R.id.capture_btn);

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked and cropped image comes back through the else branch of
                // onActivityResult.
                ImageCropHelper.pickImage(UserProfileActivity.this);
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the address screen reloads the profile; a cancelled return
        // changes nothing.
        if(requestCode==addressRequestCode) {
          if(resultCode== RESULT_OK){
              if(NetworkUtils.isOnline(UserProfileActivity.this))
                  loadProfile(UserProfileActivity.this);
              else
                  NetworkUtils.showNoInternetDialog(UserProfileActivity.this);


          }
        }else
            ImageCropHelper.onActivityResult(UserProfileActivity.this, profileImage, requestCode, resultCode, data);
        
    }

/**
 * Builds the request from prefs, shows the overlay, and fills the views asynchronously in the
 * callback; nothing is returned to the caller.
 */
void loadProfile(final Activity activity) {

    JSONObject params = new JSONObject();
    // A failed put is only logged, and the request is still sent with whatever params holds.
    try {
        params.put("GUID", prefs.getString("guid", ""));
        params.put("CustomerId", prefs.getString("CustomerID", ""));
        params.put("Flag", "CL");
        params.put("AppVersion", "Android 1.40");
    } catch (Exception e) {
        e.printStackTrace();
    }
    progressHelper.show();
    ApiClient.getInstance(activity).new PostRequestTask(AppConstants.customerDetailsApi, params.toString(), new ResponseCallback<String>() {
        @Override
        public void onSuccess(String response) {
            progressHelper.hide();

            paymentOptions = new ArrayList<>();
            try {
                // Only element 0 of the response array is read; an empty array throws
                // JSONException and produces the technical-issue toast.
                JSONObject customer = new JSONArray(response).getJSONObject(0);
                Object statusCode = customer.get("StatusCode");
                // StatusCode is compared through toString, so a numeric 101 and the string "101"
                // both match; any other code shows the server's Result text and leaves the views
                // as they were.
                if (!statusCode.toString().equals("101")) {
                    BuybackUtil.showToastSafe(activity, customer.getString("Result"));

                } else if (statusCode.toString().equals("101") && customer.getString("Result").toLowerCase().contains("not registered")) {
                    // A 101 whose Result contains "not registered" (in any case) wipes every
                    // stored preference, synchronously through commit, then closes this screen and
                    // starts MainActivity.
                    SharedPreferences .Editor editor = prefs.edit();
                    editor.clear();
                    editor.commit();
                    activity.finish();
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                } else {
                    userNameText.setText("" + customer.getString("Name").trim());
                    personalInfoText.setText("" + customer.getString("Name").trim());
                    mobileText.setText("" + customer.getString("MobileNo").trim());
                    emailText.setText("" + customer.getString("EmailId").trim());
                    // The address is built as four lines: the name, then "Address, Address1", then
                    // city and pin code separated by a space, then "Mobile No. " followed by the
                    // number.
                    shippingAddressText.setText(customer.getString("Name").trim() + "\n" +

                            customer.getString("Address").trim() +
                            ", " + customer.getString("Address1") + "\n" +
                            customer.getString("CityName").trim() + " " + customer.getString("PinCode").trim() +
                            "\n" + "Mobile No. " + customer.getString("MobileNo").trim());
                    // A non-blank image URL is stored under userProfile and loaded through
                    // Picasso, with the default avatar used both while loading and on failure.
                    if (!customer.getString("ProfileImage").trim().isEmpty() && !customer.getString("ProfileImage").trim().equals("")) {
                        // This local prefs hides the field of the same name but opens the same
                        // file.
                        SharedPreferences prefs = getSharedPreferences("YaantraBuyBackV2android.support.constraint", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("userProfile", customer.getString("ProfileImage").trim());
                        editor.commit();
                        RequestCreator requestCreator = Picasso.with(activity)
                                .load(customer.getString("ProfileImage").trim());
                        requestCreator.placeholder(R.drawable.default_user_avatar);
                        requestCreator.error(R.drawable.default_user_avatar);
                        requestCreator.into(profileImage);
                    } else {
                        // With no image URL, the default avatar is shown and userProfile is
                        // cleared, so any other reader of that key sees no picture.
                        profileImage.setImageResource(R.drawable.default_user_avatar);
                        SharedPreferences prefs = getSharedPreferences("YaantraBuyBackV2android.support.constraint", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("userProfile", "");
                        editor.commit();
                    }
                    // A missing PaymentOption array throws after the text fields are already set,
                    // so the screen shows the new details with the old payment list.
                    JSONArray paymentOptionDataObject = customer.getJSONArray("PaymentOption");
                    for (int i = 0; i < paymentOptionDataObject.length(); i++) {
                        JSONObject paymentObj = paymentOptionDataObject.getJSONObject(i);
                        // the payment option with Id 3 is not listed
                        if (!paymentObj.getString("Id").equalsIgnoreCase("3")) {
                            // A Contact carries each payment option: street gets the customer id,
                            // tel the mode, website the icon, note the lower-cased type name, fax
                            // the id, and mobile the raw AccountDetail JSON; null fields become
                            // empty strings.
                            Contact contact = new Contact();
                            contact.setStreet(prefs.getString("CustomerID", ""));
                            contact.setTel(paymentObj.isNull("PaymentMode") ? "" : paymentObj.getString("PaymentMode"));
                            contact.setWebsite(paymentObj.isNull("Icon") ? "" : paymentObj.getString("Icon"));
                            contact.setNote(paymentObj.isNull("TypeName") ? "" : paymentObj.getString("TypeName").toLowerCase());
                            contact.setFax(paymentObj.isNull("Id") ? "" : paymentObj.getString("Id"));
                            JSONArray accountDataObject = paymentObj.getJSONArray("AccountDetail");
                            contact.setMobile(accountDataObject.toString());
                            // Each account overwrites the region, so the last one wins; accounts
                            // "111" then "222" leave region "222".
                            for (int j = 0; j < accountDataObject.length(); j++) {
                                JSONObject accObj = accountDataObject.getJSONObject(j);
                                try {
                                    contact.setRegion(accObj.isNull("AccountNumber") ? "" : accObj.getString("AccountNumber"));
                                } catch (org.json.JSONException exception) {
                                    BuybackUtil.logDebugText("TAG", "Server Error " + exception.toString());
                                    contact.setRegion("You have not added account yet");
                                    contact.setPostalCode("");
                                    contact.setDistrict("");
                                }
                            }
                            // With no accounts at all, the adapter gets placeholder text and empty
                            // postal code and district fields.
                            if (accountDataObject.length() == 0) {
                                contact.setRegion("You have not added account yet");
                                contact.setPostalCode("");
                                contact.setDistrict("");
                            }
                            paymentOptions.add(contact);
                        }

                    }
                    // A new adapter replaces the old one on every successful load.
                    PaymentAdapter paymentAdapter = new PaymentAdapter(activity, paymentOptions);
                    paymentOptionList.setAdapter(paymentAdapter);
                }
            } catch (org.json.JSONException exception) {
                BuybackUtil.showToastSafe(activity, "Due to technical issue profile data not available right now ! Kindly try again after some time");
                exception.printStackTrace();
            } catch (Exception esp) {
                BuybackUtil.showToastSafe(activity, "Server Error ! JSON  not matched");
                esp.printStackTrace();
            }

        }

        @Override
        public void onError(String error) {
            // On error the overlay is only hidden; the views keep their earlier content and no
            // message is shown.
            progressHelper.hide();
        }
    }).execute();
}

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers the first display after onCreate; on a RESULT_OK return from the address
        // screen, onActivityResult runs before onResume, so both request the profile.
        if(NetworkUtils.isOnline(UserProfileActivity.this))
            loadProfile(UserProfileActivity.this);
        else
            NetworkUtils.showNoInternetDialog(UserProfileActivity.this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_goToHome:
                // The home item acts as account removal. The mobile number is taken from the
                // visible text, so it is whatever the last successful load put there.
                BuybackUtil.confirmAndRemoveAccount(UserProfileActivity.this,"Are you sure you want to remove your account ?",
                        prefs.getString("guid", ""),prefs.getString("CustomerID", ""),mobileText.getText().toString());
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_goToHome);

        // The title is swapped only while it still reads "Go to Home", so later calls leave it as
        // it is.
        if(menuItem.getTitle().equals("Go to Home"))
            menuItem.setTitle("Remove Account");

        return super.onPrepareOptionsMenu(menu);
    }
}
