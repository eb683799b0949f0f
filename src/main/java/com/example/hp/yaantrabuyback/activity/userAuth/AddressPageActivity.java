/*
 * Hosts AddressFragment's form inside a single-fragment layout with a toolbar titled "Personal
 * Information". The nested AddressForm chooses which mobile number the form works on and what
 * happens after a save. The isNewUser extra decides both: a new user's number comes from the
 * intent and a save goes to home. Otherwise the stored number is used and the caller gets a
 * result.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.fragment.AddressFragment;
import com.example.hp.yaantrabuyback.model.AppSettings;

import yaantra.phoneCash.app.R;

/**
 * Edits the customer's name, contact details and address, or registers them for a new user, in
 * the checkout's address form. The "mobileNumber" extra names a new user's number; an existing
 * customer's comes from preferences. A saved edit returns RESULT_OK with result
 * "ADDRESS_HAS_CHANGED"; a new user goes on to home.
 */
public class AddressPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_single_activity);
        BuybackUtil.setupToolbar(this, "Personal Information");
        // When the activity is recreated the fragment manager restores the form itself, so it is
        // added only on a fresh start; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_activity, new AddressForm()).commitNow();
    }

    /**
     * AddressFragment's form, checks and pin code look-ups for the number this screen is for; a
     * saved address ends this screen instead of opening the pickup slots.
     */
    public static class AddressForm extends AddressFragment {

        @Override
        public void initViews() {
            Intent intent = getActivity().getIntent();
            // The number is stored before super.initViews so that the session already holds it
            // when AddressFragment's setup runs. Without the extra, a new user's number is null;
            // without the stored preference, an existing customer's is "".
            AppSettings.getInstance2().setMobileNo(intent.getBooleanExtra("isNewUser", false)
                    ? intent.getStringExtra("mobileNumber")
                    : getActivity().getSharedPreferences("YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE)
                    .getString("MobileNumber", ""));
            super.initViews();
        }

        @Override
        public void onAddressSaved() {
            Activity activity = getActivity();
            // A new user opens MainActivity and this screen closes without setting a result; an
            // existing customer returns RESULT_OK with the change marker.
            if (activity.getIntent().getBooleanExtra("isNewUser", false)) {
                startActivity(new Intent(activity, MainActivity.class));
            } else {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", "ADDRESS_HAS_CHANGED"));
            }
            activity.finish();
        }
    }
}
