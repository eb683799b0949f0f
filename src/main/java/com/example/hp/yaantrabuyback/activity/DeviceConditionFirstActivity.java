/*
 * Records visible damage on the phone as flags on the AppSettings object from getInstance2:
 * scratches with a big or small choice, spots and breakage. Each box toggles its own boolean and
 * swaps its image between the red mark and the unselected check. A marked box writes "Y" and a
 * cleared box writes "N". Next refuses to continue while scratches are marked without a type, and
 * otherwise moves on to the accessory screen, which uses the same object. Back resets every flag
 * that this screen and the accessory screen set.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.example.hp.yaantrabuyback.Custom_View.ErrorMessageDialog;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.model.AppSettings;

import yaantra.phoneCash.app.R;

/**
 * Physical condition step. Three red-marked boxes set SmallScratches, BigScratches, Spot and Damage on the shared AppSettings.
 * Next opens DeviceConditionActivity.
 */
public class DeviceConditionFirstActivity extends AppCompatActivity {
    public Button nextButton;
    public ImageView scratchesCheck;
    public RadioButton scratchesRadio1;
    public RadioButton scratchesRadio2;
    /**
     * A plain LinearLayout rather than a RadioGroup, so the two radio buttons do not exclude each
     * other on their own. That is why each radio listener unchecks the other button.
     */
    public LinearLayout radioGroup;
    public ImageView dotCheck;
    public ImageView breakageCheck;
    AppSettings state;
    /**
     * All four booleans start false. onCreate does not write any flags, so until a box is tapped
     * the flags keep whatever the shared object already holds.
     */
    boolean scratchesChecked;
    /**
     * Ticking scratches shows the two radio buttons and clears SmallScratches and BigScratches to "" until a type
     * is chosen. Unticking hides the buttons and sets both flags to "N".
     */
    View.OnClickListener scratchesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!scratchesChecked) {
                scratchesChecked = true;
                scratchesCheck.setBackgroundResource(R.drawable.red_conditions);
                radioGroup.setVisibility(View.VISIBLE);
                scratchesRadio1.setChecked(false);
                scratchesRadio2.setChecked(false);
                state.setBigScratches("");
                state.setSmallScratches("");
            } else {
                scratchesChecked = false;
                scratchesCheck.setBackgroundResource(R.drawable.check_unselected);
                radioGroup.setVisibility(View.GONE);
                state.setBigScratches("N");
                state.setSmallScratches("N");
            }
        }
    };
    boolean dotChecked;
    /**
     * Radio 1 means big scratches, so BigScratches is "Y" and SmallScratches is "N"; radio 2 is
     * the reverse. Once a type is picked, exactly one of the two flags is "Y".
     */
    View.OnClickListener radio1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            scratchesRadio1.setChecked(true);
            scratchesRadio2.setChecked(false);
            state.setBigScratches("Y");
            state.setSmallScratches("N");
        }
    };
    View.OnClickListener radio2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            scratchesRadio2.setChecked(true);
            scratchesRadio1.setChecked(false);
            state.setBigScratches("N");
            state.setSmallScratches("Y");
        }
    };
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BuybackUtil.logFacebookEvent(DeviceConditionFirstActivity.this, "PhyConditionScrn");
            // For example, if scratches are ticked and neither radio is picked, both flags are
            // still "" and the dialog blocks the move. If scratches are not ticked, the radios are
            // not checked at all.
            if (scratchesChecked && !scratchesRadio1.isChecked() && !scratchesRadio2.isChecked()) {
                showMessage("Please check scratches type !", DeviceConditionFirstActivity.this);
                return;
            }

            Intent intent = new Intent(DeviceConditionFirstActivity.this, DeviceConditionActivity.class);
            startActivity(intent);
        }
    };
    boolean breakageChecked;
    /**
     * Marking breakage means damage is present, so the flag becomes "Y". This is the opposite
     * sense from the accessory boxes, where a tick writes "N".
     */
    View.OnClickListener breakageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!breakageChecked) {
                breakageChecked = true;
                breakageCheck.setBackgroundResource(R.drawable.red_conditions);
                state.setDamage("Y");
            } else {
                breakageChecked = false;
                breakageCheck.setBackgroundResource(R.drawable.check_unselected);
                state.setDamage("N");
            }
        }
    };
    /**
     * Same toggle as breakage, applied to the Spot flag.
     */
    View.OnClickListener dotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!dotChecked) {
                dotChecked = true;
                dotCheck.setBackgroundResource(R.drawable.red_conditions);
                state.setSpot("Y");
            } else {
                dotChecked = false;
                dotCheck.setBackgroundResource(R.drawable.check_unselected);
                state.setSpot("N");
            }
        }
    };

    public void showMessage(String msg, Activity activity) {
        Dialog dialog = new ErrorMessageDialog(activity, msg);
        // Not cancelable, so pressing back or touching outside the dialog does not dismiss it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Sets the three accessory flags to "Y" and the four condition flags to "N", their
        // unmarked values. A new pass through both screens therefore starts with nothing marked.
        super.onBackPressed();
        state.setNoBill("Y");
        state.setNoCharger("Y");
        state.setNoBox("Y");
        state.setDamage("N");
        state.setSpot("N");
        state.setBigScratches("N");
        state.setSmallScratches("N");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_condition_first_layout);
        BuybackUtil.setupToolbar(this, "Physical Condition");
        state = AppSettings.getInstance2();

        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(nextClickListener);
        scratchesCheck = (ImageView) findViewById(R.id.scratches_check);
        scratchesCheck.setOnClickListener(scratchesClickListener);
        scratchesRadio1 = (RadioButton) findViewById(R.id.scratches_radioButton1);
        scratchesRadio1.setOnClickListener(radio1ClickListener);
        scratchesRadio2 = (RadioButton) findViewById(R.id.scratches_radioButton2);
        scratchesRadio2.setOnClickListener(radio2ClickListener);
        radioGroup = (LinearLayout) findViewById(R.id.radioGroup1);
        dotCheck = (ImageView) findViewById(R.id.dot_check);
        dotCheck.setOnClickListener(dotClickListener);
        breakageCheck = (ImageView) findViewById(R.id.breakage_check);
        breakageCheck.setOnClickListener(breakageClickListener);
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
        // Only the home item is handled here, behind a confirmation dialog. Every other item goes
        // to the default handling.
        if (id != R.id.action_goToHome) {
            return super.onOptionsItemSelected(item);
        }
        BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
        return true;
    }
}
