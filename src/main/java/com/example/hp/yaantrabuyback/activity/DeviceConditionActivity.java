/*
 * Records whether the box, the original charger and the bill come with the phone, and how old the
 * phone is, then moves on to the price screen. Each tick box keeps its own boolean and writes a
 * "Y" or "N" flag into the AppSettings object from getInstance2, which the other screens of the
 * flow also use. Next first applies the age rule, then looks for a saved mobile number. With a
 * number it marks the user registered and opens PhonePriceActivity; without one it asks for a
 * login. The age choices are built in onCreate and shown by DeviceConditionAdapter inside a bottom
 * sheet.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Adapter.DeviceConditionAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.fragment.CheckStore;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

/**
 * Accessory details step. Three tick boxes write NoBox, NoCharger and NoBill on the shared AppSettings
 * instance. An age picker in a bottom sheet is shown only while the bill box is ticked.
 */
public class DeviceConditionActivity extends AppCompatActivity {
    /**
     * Static, so each onCreate replaces it with the sheet of the newest instance. The next
     * listener, the age listener and the close button all drive this one behavior.
     */
    public static BottomSheetBehavior bottomSheet;
    /**
     * Also static. Its text is compared with "Select Age" to tell whether an age has been chosen
     * yet.
     */
    public static TextView selectAgeText;
    public Button nextButton;
    public LinearLayout ageSelectLayout;
    public ImageView brandCheck;
    public ImageView chargerCheck;
    /**
     * Read only by the next listener, to look up the saved MobileNumber.
     */
    public SharedPreferences prefs;
    RecyclerView ageRecyclerView;
    ImageView closeButton;
    AppSettings state;
    NestedScrollView scrollView;
    /**
     * If NoBill is "Y", the age is set to "10+Months" (the last choice, stored without spaces as the
     * picker stores it). Otherwise an age must have been picked; if
     * not, the sheet is opened and the page scrolled instead of moving on.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            BuybackUtil.logFacebookEvent(DeviceConditionActivity.this, "AcceDetailScrn");
            // Assumes NoBill is non-null, since trim() throws on null.
            if (state.getNoBill().trim().equals("Y")) {
                state.setAge("10+Months");
            } else {
                if (selectAgeText.getText().toString().equals("Select Age")) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // The scroll is posted 400 ms later rather than run in the same click, so it
                    // happens after the expand request and brings the bottom of the page into
                    // view.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 400);
                    return;
                }
            }

            // A missing key and an empty stored string both count as not logged in, and both lead
            // to the login prompt.
            if (prefs.contains("MobileNumber") && !prefs.getString("MobileNumber", "").equals("")) {
                state.setRegistered(true);
                Intent intent = new Intent(DeviceConditionActivity.this, PhonePriceActivity.class);
                intent.putExtra("CUSTOMER_MOBILE_NO", prefs.getString("MobileNumber", ""));
                startActivity(intent);
                // Disabled right after launching, so a second tap cannot start another price
                // screen. onResume turns it back on when the user returns.
                nextButton.setEnabled(false);
            } else {
                promptLogin(DeviceConditionActivity.this);
            }
        }
    };
    View.OnClickListener ageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    };
    ImageView billCheck;
    /**
     * Starts false, so the first tap ticks the box. A tick means the item is included, so the
     * matching "No..." flag becomes "N", and unticking sets it back to "Y". For example, tapping
     * the box twice gives NoBox "N" and then "Y".
     */
    boolean brandChecked;
    View.OnClickListener brandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!brandChecked) {
                brandChecked = true;
                brandCheck.setBackgroundResource(R.drawable.check);
                state.setNoBox("N");
            } else {
                brandChecked = false;
                brandCheck.setBackgroundResource(R.drawable.check_unselected);
                state.setNoBox("Y");
            }
        }
    };
    /**
     * Same toggle as the box, applied to NoCharger.
     */
    boolean chargerChecked;
    View.OnClickListener chargerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!chargerChecked) {
                chargerChecked = true;
                chargerCheck.setBackgroundResource(R.drawable.check);
                state.setNoCharger("N");
            } else {
                chargerChecked = false;
                chargerCheck.setBackgroundResource(R.drawable.check_unselected);
                state.setNoCharger("Y");
            }
        }
    };
    /**
     * Starts false, so the first tap on the bill box sets NoBill to "N" and shows the age picker.
     */
    boolean billChecked;
    /**
     * The bill box also drives the age picker. Ticked shows it. Unticked hides it, sets NoBill to
     * "Y" and resets the label to "Select Age", so the next-button check sees no age.
     */
    View.OnClickListener billClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!billChecked) {
                billChecked = true;
                billCheck.setBackgroundResource(R.drawable.check);
                state.setNoBill("N");
                ageSelectLayout.setVisibility(View.VISIBLE);
            } else {
                billChecked = false;
                billCheck.setBackgroundResource(R.drawable.check_unselected);
                ageSelectLayout.setVisibility(View.GONE);
                state.setNoBill("Y");
                selectAgeText.setText("Select Age");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_condition);
        BuybackUtil.setupToolbar(this, "Accessory Details");
        prefs = getSharedPreferences(
                "YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE);
        // The same object the physical condition screen writes to. Flags set here stay in it after
        // this screen closes, until onBackPressed resets them.
        state = AppSettings.getInstance2();

        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(nextClickListener);
        scrollView = (NestedScrollView) findViewById(R.id.nested_ScrollView);
        selectAgeText = (TextView) findViewById(R.id.select_age_text);
        selectAgeText.setOnClickListener(ageClickListener);
        ageSelectLayout = (LinearLayout) findViewById(R.id.age_select_btn);
        brandCheck = (ImageView) findViewById(R.id.brand_check);
        brandCheck.setOnClickListener(brandClickListener);
        chargerCheck = (ImageView) findViewById(R.id.original_charger_check);
        chargerCheck.setOnClickListener(chargerClickListener);
        billCheck = (ImageView) findViewById(R.id.btn_is_bill);
        billCheck.setOnClickListener(billClickListener);
        ageRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ageRecyclerView.setHasFixedSize(true);

        ageRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        View img = findViewById(R.id.bottom_sheet);

        bottomSheet = BottomSheetBehavior.from(img);

        // Both callbacks are empty, so changes in the sheet's state trigger nothing on this
        // screen.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }
        });

        closeButton = (ImageView) findViewById(R.id._btn_cross);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing only hides the list. Whatever the age label already shows is left as
                // it is.
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Adds one to the static AppConstants.selectedCount for each CheckStore item whose count
        // is 1; for example, items with counts 1, 0 and 1 add 2. The counter is not reset in this
        // method, so each creation adds to the existing total.
        if (CheckStore.checkItems != null) {
            for (int i = 0; i < CheckStore.checkItems.size(); i++) {
                if (CheckStore.checkItems.get(i).getCount() == 1) {
                    AppConstants.selectedCount++;
                }
            }
        }

        // These are the fixed age choices. "10+ Months", stored without spaces, is also the value
        // forced when NoBill is "Y".
        String[] ages = {"0-3 Months", "3-6 Months", "6-10 Months", "10+ Months"};
        // Each row carries only its label. The proof type is empty and the count is 0 for all
        // four.
        ArrayList<Stats> ageModules = new ArrayList<>();
        for (int i = 0; i < ages.length; i++) {
            Stats stats = new Stats();
            BuybackUtil.logDebugText("TAG ", "Age in loop " + ages[i]);
            stats.setLabel(ages[i]);
            stats.setProofType("");
            stats.setCount(0);
            ageModules.add(stats);
        }

        DeviceConditionAdapter adapter = new DeviceConditionAdapter(this, ageModules);
        ageRecyclerView.setAdapter(adapter);

    }

    /**
     * Leaving resets NoBox, NoCharger and NoBill to "Y", which is their unticked value.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        state.setNoBill("Y");
        state.setNoCharger("Y");
        state.setNoBox("Y");
        finish();
    }

    public void promptLogin(Activity activity) {
        BuybackUtil.showMobileNumberDialog(activity, false);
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
        // Only the home item is handled here, and it asks for confirmation before going home.
        // Every other item falls through to the default handling.
        if (id != R.id.action_goToHome) {
            return super.onOptionsItemSelected(item);
        }
        BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the disable in the next listener, so the button works again after the user
        // comes back from the price screen.
        nextButton.setEnabled(true);
    }
}
