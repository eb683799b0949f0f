/*
 * Shows a customer report passed in as a JSON array extra and walks the user through a fake check
 * before the order can continue or be rejected. onCreate binds the views, builds the clickable
 * dial link and, when online, fills the brand, model and IMEI rows from the extra. Tapping the
 * link enables the yes and no buttons. Yes enables Next, which forwards the same extra to
 * CustomerReportCardSecondActivity, while no enables Reject. Reject asks for confirmation, then
 * submitReport posts a fixed rejection report and opens MainActivity when the server accepts it.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.CustomLinkMovementMethod;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class CustomerReportCardFirstActivity extends AppCompatActivity {

    /**
     * btn_reject is set only by the binder: onCreate looks the other buttons up again but not this
     * one, so ButterKnife.bind must run before its listener is attached.
     */
    @BindView(R.id.btn_reject)
    Button btn_reject;
    @BindView(R.id.btn_fake_yes)
    Button btn_fake_yes;
    @BindView(R.id.btn_fake_no)
    Button btn_fake_no;
    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.txt_brand)
    TextView txt_brand;
    @BindView(R.id.txt_model)
    TextView txt_model;
    @BindView(R.id.txt_check_imei)
    TextView txt_check_imei;
    @BindView(R.id.txt_imei_after_validation)
    TextView txt_imei_after_validation;
    @BindView(R.id.txt_fake_check)
    TextView txt_fake_check;
    @BindView(R.id.title_head)
    TextView title_head;

    @BindView(R.id.fake_check_CardView)
    CardView fake_check_CardView;

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.backBtn)
    ImageButton backBtn;

    AppSettings prefs;
    ProgressOverlay loadingDialog;
    String reportResponse;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_first_layout);

        loadingDialog = new ProgressOverlay(this);
        prefs = AppSettings.getInstance2();

        // Must follow setContentView, because the binder looks each id up in the inflated layout
        // and throws if one is missing.
        ButterKnife.bind(this);

        // The shared header shows the title text in place of the logo on this screen.
        logo.setVisibility(View.GONE);
        title_head.setVisibility(View.VISIBLE);
        title_head.setText("Customer Report Card");

        backBtn = (ImageButton) findViewById(R.id.backBtn);
        btn_fake_yes = (Button) findViewById(R.id.btn_fake_yes);
        btn_fake_no = (Button) findViewById(R.id.btn_fake_no);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_fake_yes.setOnClickListener(clickListener);
        btn_fake_no.setOnClickListener(clickListener);
        btn_next.setOnClickListener(clickListener);
        backBtn.setOnClickListener(clickListener);
        btn_reject.setOnClickListener(clickListener);

        txt_brand = (TextView) findViewById(R.id.txt_brand);
        txt_model = (TextView) findViewById(R.id.txt_model);
        txt_imei_after_validation = (TextView) findViewById(R.id.txt_imei_after_validation);
        txt_fake_check = (TextView) findViewById(R.id.txt_fake_check);
        setupFakeCheckLink();
        // The report comes from the intent extra; offline, the no-internet dialog appears and the
        // rows keep their layout text.
        if (NetworkUtils.isOnline(this)) {
            showReportData(CustomerReportCardFirstActivity.this, getIntent().getStringExtra("customerReportDataJson"));
        } else {
            NetworkUtils.showNoInternetDialog(this);
        }
    }

    void setupFakeCheckLink() {
        // The span indices below count into this text: characters 26 through 30 are the final
        // word, so any change to the wording must move 26 and 31 with it.
        SpannableString spannableString = new SpannableString("4. Fake Check: Dial *#07# Check");
        // The trailing "Check" opens the dialer and unlocks the yes/no buttons
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Enabling the answers here means the user has to open the dialer before answering
                // the fake check.
                btn_fake_no.setEnabled(true);
                btn_fake_yes.setEnabled(true);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // A bare tel: URI opens the dialer with no number filled in, and ACTION_DIAL needs
                // no call permission because the user places any call.
                intent.setData(Uri.parse("tel:"));
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                // setTextSize takes raw pixels, so the link's size relative to the rest of the
                // line varies with screen density.
                ds.setTextSize(30);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
            }
        }, 26, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_fake_check.setText(spannableString);
        // A link movement method is what passes taps to the ClickableSpan; without one the link is
        // drawn but does not respond.
        txt_fake_check.setMovementMethod(new CustomLinkMovementMethod());
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each answer restyles both answer buttons and flips which of Next and Reject is
            // enabled, so whichever answer was tapped last decides.
            switch (v.getId()) {
                case R.id.btn_fake_yes:

                    btn_fake_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    btn_fake_yes.setTextColor(getResources().getColor(R.color.white));
                    btn_fake_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    btn_fake_no.setTextColor(getResources().getColor(R.color.black_color_text));
                    btn_next.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    btn_next.setEnabled(true);
                    btn_reject.setBackgroundColor(getResources().getColor(R.color.gray));
                    btn_reject.setEnabled(false);
                    break;
                case R.id.btn_fake_no:

                    btn_fake_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    btn_fake_no.setTextColor(getResources().getColor(R.color.white));
                    btn_fake_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    btn_fake_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                    btn_next.setBackgroundColor(getResources().getColor(R.color.gray));
                    btn_next.setEnabled(false);
                    btn_reject.setBackgroundColor(getResources().getColor(R.color.red));
                    btn_reject.setEnabled(true);
                    break;

                case R.id.btn_next:
                    // The original extra is passed on unchanged; nothing from this screen is added
                    // to it.
                    Intent intent = new Intent(CustomerReportCardFirstActivity.this, CustomerReportCardSecondActivity.class);
                    intent.putExtra("customerReportDataJson", getIntent().getStringExtra("customerReportDataJson"));
                    startActivity(intent);
                    break;

                case R.id.backBtn:
                    onBackPressed();
                    break;

                case R.id.btn_reject:

                    // Not cancelable, so the dialog closes only through Yes or No.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CustomerReportCardFirstActivity.this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setCancelable(false);

                    builder.setMessage("Would you like to reject this order ?");
                    builder.setIcon(R.drawable.phone_cash_dialog);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Connectivity is checked when Yes is pressed in the dialog,
                                    // not when Reject was tapped.
                                    if (NetworkUtils.isOnline(CustomerReportCardFirstActivity.this)) {

                                        submitReport(CustomerReportCardFirstActivity.this);
                                    } else {
                                        NetworkUtils.showNoInternetDialog(CustomerReportCardFirstActivity.this);
                                    }

                                }

                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                    break;
            }
        }
    };

    /**
     * Posts a fixed body: brand and model Yes, IMEI Match and FakeCheck NotOk, plus the stored
     * order number and a fixed app version string. The overlay is shown only after the body is
     * built, and each callback hides it.
     */
    public void submitReport(final Activity parent) {


        JSONObject serverData = new JSONObject();

        try {

            serverData.put("Brand", "Yes");
            serverData.put("Model", "Yes");
            serverData.put("IMEINO", "Match");
            serverData.put("FakeCheck", "NotOk");
            serverData.put("OrderNumber", prefs.getOrderNumber());
            serverData.put("AppVersion", "Android 1.40");


        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.show();

        ApiClient.getInstance(parent).new PostRequestTask(AppConstants.CUSTOMER_REPORT_URL, serverData.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stored before parsing, so the raw text is kept even if parsing throws below.
                reportResponse = result;
                loadingDialog.hide();

                try {

                    // The reply must be a JSON array. Only its first element is checked. A
                    // StatusCode of "1" goes to MainActivity; any other shows the server's message
                    // and leaves the user here (a missing code or message shows the alert below).
                    JSONArray rootArray = new JSONArray(result);
                    JSONObject dataObj = rootArray.getJSONObject(0);

                    if (dataObj.get("StatusCode").toString().equals("1")) {
                        Intent intent = new Intent(parent, MainActivity.class);
                        startActivity(intent);
                    } else {
                        BuybackUtil.showAlert(parent, dataObj.getString("Message"));
                    }
                } catch (Exception e) {
                    BuybackUtil.showAlert(parent, "Server error something went wrong !");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

                // A transport error shows the same generic alert as a reply that cannot be parsed.
                BuybackUtil.showAlert(parent, "Server error something went wrong !");
                loadingDialog.hide();
            }
        }).execute();
    }

    /**
     * Checks the elements in order. Each element with StatusCode "1" rewrites the three rows, so
     * the last such element wins. The first element with another code shows its Message and stops,
     * leaving rows from earlier elements in place. An empty array leaves the rows unchanged.
     */
    public void showReportData(final Activity parent, String responseData) {
        try {

            JSONArray rootArray = new JSONArray(responseData);

            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject dataObj = rootArray.getJSONObject(i);

                // Comparing through toString lets both the number 1 and the string "1" match.
                if (dataObj.get("StatusCode").toString().equals("1")) {

                    // The IMEI row shows the value stored in prefs, not one from the reply, and
                    // that value is also saved as the report IMEI.
                    prefs.setReportImei(prefs.getImei());

                    txt_brand.setText(Html.fromHtml("1. Brand : <font color='#4091e0'>" + dataObj.getString("Brand") + "</font>"), TextView.BufferType.SPANNABLE);
                    txt_model.setText(Html.fromHtml("2. Model : <font color='#4091e0'>" + dataObj.getString("Model") + "</font>"), TextView.BufferType.SPANNABLE);
                    txt_check_imei.setText(Html.fromHtml("3. IMEI : <font color='#4091e0'>" + prefs.getImei() + "</font>"), TextView.BufferType.SPANNABLE);

                } else {
                    BuybackUtil.showAlert(parent, dataObj.getString("Message"));
                    return;
                }

            }

        } catch (Exception e) {
            // Unparsable data, or a missing StatusCode, Brand, Model or Message key, ends here
            // with the generic alert.
            BuybackUtil.showAlert(parent, "Server error something went wrong !");
            e.printStackTrace();
        }
    }
}
