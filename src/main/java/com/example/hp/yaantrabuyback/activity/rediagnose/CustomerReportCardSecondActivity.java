/*
 * Shows the second screen of a customer report card and collects the answers on brand box,
 * accessories and bill for the device whose IMEI reportStore holds. One shared click listener
 * handles every button. Each Yes/No pair sets an answer flag, restyles the pair and checks again
 * whether all five questions are answered before it enables Next. Accessory answers go straight
 * into reportStore. Box and bill IMEIs must pass a check-digit test and also match the report
 * IMEI, and text watchers on both fields drop a validation as soon as the text changes. Next
 * writes the NoBox and NoBill flags, stops on a missing validation or an unchosen age, and
 * otherwise passes the incoming JSON extra on to CustomerReportCardThirdActivity.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.activity.rediagnose.adapter.AgeAdapter;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Keeps all screen state in fields. The *Selected and *Validated flags are combined only in the
 * Next case, the *Answered flags decide whether Next is enabled, and all of them keep their values
 * between taps for the life of this activity instance.
 */
public class CustomerReportCardSecondActivity extends AppCompatActivity {

    //All Buttons
    public ImageButton backButton;
    Button brandYesButton;
    Button brandNoButton;
    Button validateBoxImeiButton;
    Button cableYesButton;
    Button cableNoButton;
    Button adaptorYesButton;
    Button adaptorNoButton;
    Button earphoneYesButton;
    Button earphoneNoButton;
    Button billYesButton;
    Button billNoButton;
    Button validateBillImeiButton;
    /**
     * Enabled and coloured colorPrimary only when all five *Answered flags are true, otherwise
     * disabled and gray. No case ever clears an *Answered flag, so once all five are set the
     * button stays enabled.
     */
    Button nextButton;

    //All TextViews
    TextView brandBoxText;
    TextView accessoriesText;
    TextView billText;
    TextView phoneAgeText;
    /**
     * The Next case compares its text with "Select Age" to decide whether an age has been chosen.
     * Its id is also passed to AgeAdapter in onCreate.
     */
    public TextView selectAgeText;


    //All Boolean variables
    boolean brandSelected, boxImeiValidated, billSelected,
            billImeiValidated, cableAnswered, brandAnswered,
            adaptorAnswered, earphoneAnswered, billAnswered, hasValidationError;

    //All EditTexts
    EditText boxImeiEdit;
    /**
     * Both IMEI fields are watched from onCreate, and any text change clears the matching
     * *ImeiValidated flag, so a validated state holds only for the exact text that passed.
     */
    EditText billImeiEdit;

    @BindView(R.id.rel_layout_imei_box)
    RelativeLayout rel_layout_imei_box;
    @BindView(R.id.rel_input_layout_imei_bill)
    RelativeLayout rel_input_layout_imei_bill;
    @BindView(R.id.title_head)
    TextView title_head;
    @BindView(R.id.logo)
    ImageView logo;
    /**
     * Shown only after "Yes" for the bill. "No" hides it together with the bill IMEI row, because
     * without a bill the Next case stores a fixed age instead of asking for one.
     */
    @BindView(R.id.age_card_view)
    CardView age_card_view;

    //Age options
    String ageOptions[] = new String[]{"0-3 Months",
            "3-6 Months", "6-10 Months", "10+ Months"};

    //All others
    AppSettings reportStore;
    RecyclerView ageList;
    /**
     * onCreate passes it to AgeAdapter. The listener expands it when the age text is tapped and
     * when Next finds no age chosen, and the close icon collapses it.
     */
    public BottomSheetBehavior bottomSheet;
    CoordinatorLayout coordinatorLayout;
    ImageView closeButton;

    /**
     * Handles every clickable view, dispatched on view id. *Answered records that a question got
     * any answer, brandSelected and billSelected record a Yes for box or bill, *ImeiValidated
     * records that the typed IMEI passed both checks, and hasValidationError records whether Next
     * found a Yes without a validation.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Yes only reveals the box IMEI row and does not validate anything. Setting
                // brandSelected makes Next require a box IMEI validation.
                case R.id.btn_brand_yes:
                    rel_layout_imei_box.setVisibility(View.VISIBLE);
                    brandAnswered = true;
                    // Example: after Yes on brand, cable and adaptor with earphone and bill still
                    // unanswered, earphoneAnswered and billAnswered are false, so Next stays
                    // disabled and gray.
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    brandSelected = true;
                    brandYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    brandYesButton.setTextColor(getResources().getColor(R.color.white));
                    brandNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    brandNoButton.setTextColor(getResources().getColor(R.color.black_color_text));
                    break;
                // Choosing No clears the box IMEI text and hides its row. Clearing the text fires
                // the watcher added in onCreate, which resets boxImeiValidated, so a later Yes
                // needs a fresh validation.
                case R.id.btn_brand_no:
                    // Resetting the flag here drops an error that Next raised for the box. If the
                    // bill is still Yes, Next works it out again on the next tap.
                    hasValidationError = false;
                    boxImeiEdit.setText("");
                    rel_layout_imei_box.setVisibility(View.GONE);
                    brandAnswered = true;
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    brandSelected = false;
                    brandNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    brandNoButton.setTextColor(getResources().getColor(R.color.white));
                    brandYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    brandYesButton.setTextColor(getResources().getColor(R.color.black_color_text));
                    break;
                // Validation runs three steps in order: raw length of at least 15, trimmed text
                // that is not all zeros in its 15- or 16-character form, then the check digit and
                // the match with the report IMEI. Only the first step that fails reports.
                case R.id.btn_validate_Imei_box:
                    // The length counts the raw text, spaces included, so a leading space plus 14
                    // digits already passes this step.
                    if (boxImeiEdit.getText().toString().length() < 15) {
                        boxImeiEdit.setError("Please Enter 15 Digit IMEI Number");
                    } else if (boxImeiEdit.getText().toString().trim().equals("000000000000000") || boxImeiEdit.getText().toString()
                            .trim().equals("0000000000000000")) {
                        boxImeiEdit.setError("Please Enter 15 Digit Valid IMEI Number");
                    } else {
                        // Characters 0–13 go to computeImeiCheckDigit. Everything from index 14 on,
                        // trimmed, is parsed as the digit it must equal; anything but digits there
                        // fails the check. For a 15-character entry, only the last character is compared.
                        final int chkDigit = BuybackUtil.computeImeiCheckDigit(boxImeiEdit.getText().toString().substring(0, 14));
                        final String boxCheckPart = boxImeiEdit.getText().toString().substring(14).trim();
                        final int enteredDigit = boxCheckPart.matches("[0-9]+") ? Integer.valueOf(boxCheckPart) : -1;
                        if (chkDigit == enteredDigit) {
                            // Even with a correct check digit, the IMEI must equal
                            // reportStore.getReportImei() exactly. This comparison uses the raw
                            // text, not the trimmed text.
                            if (reportStore.getReportImei().equals(boxImeiEdit.getText().toString())) {
                                // On success the field shows a green tick and hides its cursor.
                                // The watcher removes both as soon as the text changes.
                                boxImeiValidated = true;
                                boxImeiEdit.setCursorVisible(false);
                                boxImeiEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done_green_24dp, 0);
                            } else {
                                // A correct check digit but a different IMEI leaves the box not
                                // validated and shows a long Snackbar on coordinatorLayout. Its OK
                                // action adds no handling of its own.
                                boxImeiEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_red_24dp, 0);
                                boxImeiValidated = false;
                                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Box IMEI is not the same as IMEI of device",
                                        Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                snackbar.show();
                            }

                        } else {
                            // A wrong check digit only sets an error that quotes the entered text.
                            // boxImeiValidated is not touched here, but the watcher already reset
                            // it on the last edit.
                            boxImeiEdit.setError(boxImeiEdit.getText().toString()
                                    + " is not a valid IMEI number !");
                        }
                    }
                    break;

                // Accessory answers are written into reportStore at once, not on Next, so the
                // store holds the last tap made in each pair.
                case R.id.btn_cable_yes:
                    cableAnswered = true;
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    reportStore.setCableIncluded(true);
                    cableYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    cableYesButton.setTextColor(getResources().getColor(R.color.white));
                    cableNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    cableNoButton.setTextColor(getResources().getColor(R.color.black_color_text));
                    break;
                // Same as cable Yes, with false stored and the pair's styling reversed.
                case R.id.btn_cable_no:

                    cableAnswered = true;
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    reportStore.setCableIncluded(false);
                    cableNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    cableNoButton.setTextColor(getResources().getColor(R.color.white));
                    cableYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    cableYesButton.setTextColor(getResources().getColor(R.color.black_color_text));
                    break;
                // Adaptor and earphone pairs follow the cable pattern, each writing its own
                // include flag to reportStore.
                case R.id.btn_Adaptor_yes:
                    adaptorAnswered = true;
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    reportStore.setAdaptorIncluded(true);
                    adaptorYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    adaptorYesButton.setTextColor(getResources().getColor(R.color.white));
                    adaptorNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    adaptorNoButton.setTextColor(getResources().getColor(R.color.black_color_text));

                    break;
                case R.id.btn_Adaptor_no:
                    adaptorAnswered = true;
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    reportStore.setAdaptorIncluded(false);
                    adaptorNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    adaptorNoButton.setTextColor(getResources().getColor(R.color.white));
                    adaptorYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    adaptorYesButton.setTextColor(getResources().getColor(R.color.black_color_text));
                    break;

                case R.id.btn_Earphone_yes:
                    earphoneAnswered = true;
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    reportStore.setEarphoneIncluded(true);
                    earphoneYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    earphoneYesButton.setTextColor(getResources().getColor(R.color.white));
                    earphoneNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    earphoneNoButton.setTextColor(getResources().getColor(R.color.black_color_text));

                    break;
                case R.id.btn_Earphone_no:
                    earphoneAnswered = true;
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    reportStore.setEarphoneIncluded(false);
                    earphoneNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    earphoneNoButton.setTextColor(getResources().getColor(R.color.white));
                    earphoneYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    earphoneYesButton.setTextColor(getResources().getColor(R.color.black_color_text));
                    break;
                // Yes for the bill shows both the bill IMEI row and the age card. Setting
                // billSelected then makes Next require a bill IMEI validation and a chosen age.
                case R.id.btn_bill_yes:
                    rel_input_layout_imei_bill.setVisibility(View.VISIBLE);
                    age_card_view.setVisibility(View.VISIBLE);
                    billAnswered = true;
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    billSelected = true;
                    billYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    billYesButton.setTextColor(getResources().getColor(R.color.white));
                    billNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    billNoButton.setTextColor(getResources().getColor(R.color.black_color_text));

                    break;

                // Clearing the bill IMEI text fires its watcher, which resets billImeiValidated.
                // The age card is hidden because Next stores a fixed age when no bill is declared.
                case R.id.btn_bill_no:

                    hasValidationError = false;
                    billImeiEdit.setText("");
                    rel_input_layout_imei_bill.setVisibility(View.GONE);
                    age_card_view.setVisibility(View.GONE);
                    billAnswered = true;
                    if (brandAnswered && cableAnswered && adaptorAnswered && earphoneAnswered && billAnswered) {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    billSelected = false;
                    billNoButton.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    billNoButton.setTextColor(getResources().getColor(R.color.white));
                    billYesButton.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    billYesButton.setTextColor(getResources().getColor(R.color.black_color_text));
                    break;

                // Runs the same three-step validation as the box IMEI, on the bill field.
                case R.id.btn_validate_Imei_bill:
                    if (billImeiEdit.getText().toString().length() < 15) {
                        billImeiEdit.setError("Please Enter 15 Digit IMEI Number");
                    } else if (billImeiEdit.getText().toString().trim().equals("000000000000000") || billImeiEdit.getText().toString()
                            .trim().equals("0000000000000000")) {
                        billImeiEdit.setError("Please Enter 15 Digit Valid IMEI Number");
                    } else {
                        // The first 14 characters go to computeImeiCheckDigit, and the trimmed
                        // rest is parsed and compared with the result; a rest that is not all
                        // digits becomes -1 first. Example: "123456789012345" sends
                        // "12345678901234" and compares the result with 5.
                        final int chkDigit = BuybackUtil.computeImeiCheckDigit(billImeiEdit.getText().toString().substring(0, 14));
                        final String billCheckPart = billImeiEdit.getText().toString().substring(14).trim();
                        final int enteredDigit = billCheckPart.matches("[0-9]+") ? Integer.valueOf(billCheckPart) : -1;
                        if (chkDigit == enteredDigit) {
                            // The bill IMEI must also equal reportStore.getReportImei() exactly.
                            if (reportStore.getReportImei().equals(billImeiEdit.getText().toString())) {
                                // On success the bill field gets the green tick and loses its
                                // cursor until its text changes.
                                billImeiValidated = true;
                                billImeiEdit.setCursorVisible(false);
                                billImeiEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done_green_24dp, 0);
                            } else {
                                billImeiEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_red_24dp, 0);
                                billImeiValidated = false;
                                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Bill IMEI is not the same as IMEI of device",
                                        Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                snackbar.show();
                            }
                        } else {
                            // A wrong check digit sets an error quoting the text and leaves
                            // billImeiValidated as the watcher last set it.
                            billImeiEdit.setError(billImeiEdit.getText().toString()
                                    + " is not a valid IMEI number !");
                        }

                    }
                    break;

                // Tapping the age text opens the age sheet.
                case R.id.select_age_text:
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    break;
                // NoBox and NoBill are written first, so they are stored even when the checks
                // below then block the move to the next screen.
                case R.id.next_btn:

                    // NoBox is "N" only when a brand box was declared and its IMEI validated.
                    // Every other combination, including answering "No", stores "Y".
                    if (brandSelected && boxImeiValidated) {
                        reportStore.setNoBox("N");
                    } else {
                        reportStore.setNoBox("Y");
                    }

                    // NoBill follows the same rule for the bill: "N" only for a declared bill with
                    // a validated IMEI.
                    if (billSelected && billImeiValidated) {
                        reportStore.setNoBill("N");
                    } else {
                        reportStore.setNoBill("Y");
                    }

                    // Example: Yes on the box without a passed validation sets an error on the box
                    // field and makes hasValidationError true.
                    if (brandSelected) {
                        if (!boxImeiValidated) {
                            boxImeiEdit.setError("Kindly validate the IMEI number");
                            hasValidationError = true;
                        } else {
                            hasValidationError = false;
                        }
                    }

                    // A bill Yes without validation sets its own error and raises the flag,
                    // whatever the box result was.
                    if (billSelected) {
                        if (!billImeiValidated) {
                            billImeiEdit.setError("Kindly validate the IMEI number");
                            hasValidationError = true;
                        } else if (!brandSelected || boxImeiValidated) {
                            hasValidationError = false;
                        }
                    }


                    // With a bill, the age check comes before the error check. An unchosen age
                    // opens the sheet and blocks the move even when both IMEIs are validated.
                    if (billSelected) {
                        // Any text other than exactly "Select Age" counts as a chosen age.
                        if (selectAgeText.getText().toString().equals("Select Age")) {
                            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else if (!hasValidationError) {
                            // The third screen gets the same customerReportDataJson extra this
                            // screen received. Nothing collected here is added to the intent; the
                            // answers travel through reportStore.
                            final Intent intent = new Intent(CustomerReportCardSecondActivity.this, CustomerReportCardThirdActivity.class);
                            intent.putExtra("customerReportDataJson", getIntent().getStringExtra("customerReportDataJson"));
                            startActivity(intent);
                        }
                    } else {
                        // Without a bill no age is asked, so "10+ Months" is stored through
                        // setAge.
                        reportStore.setAge("10+ Months");
                        // Same hand-off as the bill path, reached after the fixed age has been
                        // stored.
                        if (!hasValidationError) {
                            final Intent intent = new Intent(CustomerReportCardSecondActivity.this, CustomerReportCardThirdActivity.class);
                            intent.putExtra("customerReportDataJson", getIntent().getStringExtra("customerReportDataJson"));
                            startActivity(intent);
                        }
                    }

                    break;
                // The back button shares this listener and simply calls onBackPressed.
                case R.id.backBtn:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * setContentView must run before ButterKnife.bind and the findViewById calls so the views
     * exist. Every listener that uses reportStore is attached only after it has been fetched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_support_second_layout);
        ButterKnife.bind(this);
        logo.setVisibility(View.GONE);
        title_head.setVisibility(View.VISIBLE);
        title_head.setText("Customer Report Card");
        backButton = (ImageButton) findViewById(R.id.backBtn);
        backButton.setOnClickListener(clickListener);
        // Answers from this screen are kept in the object returned by AppSettings.getInstance2(),
        // not in the intent.
        reportStore = AppSettings.getInstance2();
        ageList = (RecyclerView) findViewById(R.id.recyclerView);
        ageList.setHasFixedSize(true);
        RecyclerView.LayoutManager lyt = new LinearLayoutManager(this);
        ageList.setLayoutManager(lyt);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // BottomSheetBehavior.from needs the bottom_sheet view to be a direct child of a
        // CoordinatorLayout in this layout, or it throws.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        closeButton = (ImageView) findViewById(R.id._btn_cross);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // The close icon collapses the sheet and leaves the age text unchanged.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });


        // Builds one Stats row per age option, in ageOptions order, each with an empty proof
        // type and a count of 0. With the four options this gives four rows, "0-3 Months" through
        // "10+ Months".
        ArrayList<Stats> statsArrayList = new ArrayList<>();
        final int ageOptionsSize = ageOptions.length;
        for (int i = 0; i < ageOptionsSize; i++) {
            final Stats stats = new Stats();
            BuybackUtil.logDebugText("TAG ", "Age in loop " + ageOptions[i]);
            stats.setLabel(ageOptions[i]);
            stats.setProofType("");
            stats.setCount(0);
            statsArrayList.add(stats);
        }

        // The adapter gets the rows, the shared bottom sheet and the id of select_age_text. It is
        // built before selectAgeText is looked up below, so it receives the id and not the view.
        final AgeAdapter ageAdapter = new AgeAdapter(CustomerReportCardSecondActivity.this,
                statsArrayList, bottomSheet, R.id.select_age_text);
        ageList.setAdapter(ageAdapter);

        selectAgeText = (TextView) findViewById(R.id.select_age_text);
        selectAgeText.setOnClickListener(clickListener);

        //Buttons
        brandYesButton = (Button) findViewById(R.id.btn_brand_yes);
        brandNoButton = (Button) findViewById(R.id.btn_brand_no);
        validateBoxImeiButton = (Button) findViewById(R.id.btn_validate_Imei_box);
        cableYesButton = (Button) findViewById(R.id.btn_cable_yes);
        cableNoButton = (Button) findViewById(R.id.btn_cable_no);
        adaptorYesButton = (Button) findViewById(R.id.btn_Adaptor_yes);
        adaptorNoButton = (Button) findViewById(R.id.btn_Adaptor_no);
        earphoneYesButton = (Button) findViewById(R.id.btn_Earphone_yes);
        earphoneNoButton = (Button) findViewById(R.id.btn_Earphone_no);
        billYesButton = (Button) findViewById(R.id.btn_bill_yes);
        billNoButton = (Button) findViewById(R.id.btn_bill_no);
        validateBillImeiButton = (Button) findViewById(R.id.btn_validate_Imei_bill);
        nextButton = (Button) findViewById(R.id.next_btn);

        //TextViews
        brandBoxText = (TextView) findViewById(R.id.txt_brand_box);
        accessoriesText = (TextView) findViewById(R.id.txt_accessories);
        billText = (TextView) findViewById(R.id.txt_bill);
        boxImeiEdit = (EditText) findViewById(R.id.et_imei_no_box);
        billImeiEdit = (EditText) findViewById(R.id.et_imei_no_bill);
        phoneAgeText = (TextView) findViewById(R.id.txt_phone_age123);

        //Click Listeners
        brandYesButton.setOnClickListener(clickListener);
        // Every Yes/No, validate and Next button shares clickListener, so each button id must
        // match a case in its switch or its taps do nothing.
        brandNoButton.setOnClickListener(clickListener);
        validateBoxImeiButton.setOnClickListener(clickListener);
        cableYesButton.setOnClickListener(clickListener);
        cableNoButton.setOnClickListener(clickListener);
        adaptorYesButton.setOnClickListener(clickListener);
        adaptorNoButton.setOnClickListener(clickListener);
        earphoneYesButton.setOnClickListener(clickListener);
        earphoneNoButton.setOnClickListener(clickListener);
        billYesButton.setOnClickListener(clickListener);
        billNoButton.setOnClickListener(clickListener);
        validateBillImeiButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        // Fills the four question labels from the incoming JSON array. Every element writes the
        // same four views, so with several elements the last one wins, and an empty array leaves
        // the layout's own text.
        try {
            // If the extra cannot be parsed, or an element lacks BrandBox, Accessories, Bill or
            // AGE, the exception is caught here and any labels already set stay as they are.
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("customerReportDataJson"));
            for (int i = 0; i < jsonArray.length(); i++) {


                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each value sits inside a coloured font tag and goes through Html.fromHtml, so
                // markup inside the value is rendered as HTML too.
                String brandBoxHtml = "1. Brand Box: <font color='#4091e0'>" + jsonObject.getString("BrandBox") + "</font>";
                brandBoxText.setText(Html.fromHtml(brandBoxHtml), TextView.BufferType.SPANNABLE);

                String accessoriesHtml = "2. Accessories : <font color='#4091e0'>" + jsonObject.getString("Accessories") + "</font>";
                accessoriesText.setText(Html.fromHtml(accessoriesHtml), TextView.BufferType.SPANNABLE);

                String billHtml = "3. Bill : <font color='#4091e0'>" + jsonObject.getString("Bill") + "</font>";
                billText.setText(Html.fromHtml(billHtml), TextView.BufferType.SPANNABLE);

                String phoneAgeHtml = "4. Age of the phone <br><font color='#4091e0'>" + jsonObject.getString("AGE") + "</font>";
                phoneAgeText.setText(Html.fromHtml(phoneAgeHtml), TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {

        }
        // Any edit to the bill IMEI removes the tick or cross, shows the cursor again and clears
        // billImeiValidated, so the bill must be validated again before Next accepts it.
        billImeiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                billImeiEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                billImeiEdit.setCursorVisible(true);
                billImeiValidated = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same reset for the box IMEI. It also runs when brand No clears the field, which is what
        // makes No discard an earlier box validation.
        boxImeiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boxImeiEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                boxImeiEdit.setCursorVisible(true);
                boxImeiValidated = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }
}
