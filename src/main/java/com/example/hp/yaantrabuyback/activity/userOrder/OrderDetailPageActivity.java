/*
 * Shows the summary of an order just placed. Most values come from the AppSettings session, the
 * address from shared preferences, and the order number and ShowPopUp flag from the intent.
 * onCreate binds views and calls initViews, which fills the screen and starts a shared static
 * five-second countdown. When the countdown ends, or when confirm is pressed, a ShowPopUp of "1"
 * opens a feedback dialog, and submitted feedback goes as a JSON string to
 * SendDownloadCountService. Leaving through onBackPressed resets several session fields and opens
 * MainActivity.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class OrderDetailPageActivity extends AppCompatActivity {
    public Button confirmButton;
    /**
     * Set as soon as the dialog opens; after that the confirm button goes back instead of opening
     * the dialog again.
     */
    boolean feedbackShown = false;
    public TextView addressText;
    public TextView pickDateText;
    public ImageView productImage;
    public TextView orderText;
    public TextView productName;
    public TextView productPrice;
    AppSettings session;
    TextView upgradeTxtPriceLabel;
    TextView upgradeProductName;
    TextView upgradeCategoryText;
    TextView upgradeProductPrice;
    TextView upgradePurchasePrice;
    /**
     * Static, so cancelTimer can reach it from any instance; each call of startAutoFinishTimer
     * replaces the reference.
     */
    static CountDownTimer autoFinishTimer;
    ImageView upgradeProductImage;
    LinearLayout upgradeLayout;

    /**
     * Filled by the binding during ButterKnife.bind in onCreate; initViews uses it, so binding
     * must come first.
     */
    @BindView(R.id.paymentModeLogo)
    ImageView paymentModeLogo;

    // stops the countdown, so the dialog does not open a second time
    public static void cancelTimer() {
        if (autoFinishTimer != null)
            autoFinishTimer.cancel();
    }

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The intent must carry a ShowPopUp extra, because a missing extra throws here.
            if (getIntent().getStringExtra("ShowPopUp").equals("1")) {
                cancelTimer ();
                if (!feedbackShown)
                    showFeedbackDialog(OrderDetailPageActivity.this);
                else
                    onBackPressed();
            } else {
                onBackPressed();
            }
        }
    };

    /**
     * Opens the feedback dialog and wires its two buttons. The feedback button's label doubles as
     * its state: with an empty comment it reads Feedback and only shows or hides the comment box,
     * and once text is typed it reads Submit and sends. Any exception while building the dialog is
     * dropped, with feedbackShown already true.
     */
    void showFeedbackDialog(final Activity activity) {

        try {
            feedbackShown = true;
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.feed_back_layout);
            dialog.setCancelable(true);
            dialog.show();
            final Button feedbackButton = (Button) dialog.findViewById(R.id.btn_feedback);
            Button ratingButton = (Button) dialog.findViewById(R.id.btn_rating);
            final LinearLayout commentLayout = (LinearLayout) dialog.findViewById(R.id.layout_comment);
            final EditText commentEdit = (EditText) dialog.findViewById(R.id.et_comment);

            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Any non-empty text, even one space, switches the label to Submit; clearing
                    // the box switches it back.
                    if (!charSequence.toString().isEmpty())
                        feedbackButton.setText("Submit");
                    else
                        feedbackButton.setText("Feedback");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // feedback submit button
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedbackButton.getText().toString().equals("Submit")) {
                        // A comment shorter than ten characters, such as "Good" with 4, gets an
                        // error and the dialog stays open.
                        if (commentEdit.getText().toString().length() < 10) {
                            commentEdit.setError("Kindly give at least 10 character feedback for batter observation");
                            return;
                        }

                        Intent i = getIntent();
                        // The serviceNumber extra is sent as the order number; onBackPressed then
                        // resets the session and returns to MainActivity.
                        submitFeedback(activity, i.getStringExtra("serviceNumber"), commentEdit.getText().toString());
                        dialog.dismiss();
                        onBackPressed();

                    } else {
                        if (commentLayout.getVisibility() == View.VISIBLE) {
                            commentLayout.setVisibility(View.GONE);
                            // Hiding the box also empties it, so a later reopen starts blank.
                            commentEdit.setText("");
                        } else {
                            commentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            //rating button
            ratingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a fixed web address with ACTION_VIEW, leaving the choice of app to the
                    // system; the dialog is not dismissed.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=yaantra.phoneCash.app&hl=en_IN"));
                    startActivity(i);
                }
            });
        } catch (Exception ex) {

        }

    }

    /**
     * Builds a JSON object with the order number, the comment and a fixed app version string, then
     * passes the feedback URL and the JSON text to SendDownloadCountService as extras. If a put
     * fails, the trace is printed and whatever was added so far is still sent.
     */
    public void submitFeedback(Activity act, String orderNumber, String comment) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("OrderNumber", orderNumber);
            obj.put("FeedbackMessage", comment);
            obj.put("AppVersion", "Android 1.40");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent i = new Intent(act, SendDownloadCountService.class);
        i.putExtra("URL", AppConstants.FEEDBACK_URL);
        i.putExtra("JSON", obj.toString());
        startService(i);
    }

    public void startAutoFinishTimer(final Activity activity) {
        // Five seconds in all with one-second ticks; onTick does nothing, so only onFinish
        // matters.
        autoFinishTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // Only ShowPopUp is checked here, not feedbackShown; cancelTimer in the confirm
                // handler and in onDestroy stops the countdown before this can run after the
                // dialog was opened or the screen closed.
                if (getIntent().getStringExtra("ShowPopUp").equals("1"))
                    showFeedbackDialog(activity);
            }
        }.start();
    }

    /**
     * Finds the views, then fills them from shared preferences, the session and the intent, and
     * finally starts the countdown. Price and product image are set in the branch for upgrade or
     * plain orders and then set again by the common steps after it.
     */
    public void initViews() {
        session = AppSettings.getInstance2();
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(confirmClickListener);
        addressText = (TextView) findViewById(R.id.addressText);
        pickDateText = (TextView) findViewById(R.id.pickDate_text);
        productImage = (ImageView) findViewById(R.id.product_image);
        orderText = (TextView) findViewById(R.id.order_text);
        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);
        upgradeProductName = (TextView) findViewById(R.id.upgrade_product_name);
        upgradeCategoryText = (TextView) findViewById(R.id.upgrade_category_text);
        upgradeProductPrice = (TextView) findViewById(R.id.upgrade_product_price);
        upgradeLayout = (LinearLayout) findViewById(R.id.layout_upgrade);
        upgradeProductImage = (ImageView) findViewById(R.id.upgrade_product_image);
        upgradeTxtPriceLabel = (TextView) findViewById(R.id.upgrade_txt_price_label);
        upgradePurchasePrice = (TextView) findViewById(R.id.upgrade_purchasePrice);



        // The address is built only if a FirstName key exists; missing parts become empty strings,
        // leaving just the spaces between them, and the mobile number follows on a new line after
        // +91-.
        SharedPreferences sharedPreferences = getSharedPreferences("YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("FirstName")) {
            String address = "" + sharedPreferences.getString("Address", "") + " " + sharedPreferences.getString("Address1", "") + " " + sharedPreferences.getString("State", "") + " " + sharedPreferences.getString("Pincode", "") + " \nMob No. +91-" + sharedPreferences.getString("MobileNumber", "");
            addressText.setText(address);
        }

        // Taken from the session, unlike the order number, which comes from the intent.
        pickDateText.setText(session.getPickupDate());

        Intent i = getIntent();
        if (i != null) {
            if (i.getStringExtra("serviceNumber") != null)
                orderText.setText("Order No. " + i.getStringExtra("serviceNumber"));


            // In an upgrade order both the old and the new device are shown; the label says the
            // customer pays or is paid depending on isCustomerPays.
            if (session.isUpgradeOrder()) {

                if (session.isCustomerPays())
                    upgradeTxtPriceLabel.setText("Net payable amount ");
                else
                    upgradeTxtPriceLabel.setText("You will be paid ");

                upgradeProductName.setText("" + session.getUpgradeModel());
                upgradeProductPrice.setText("₹ " + session.getNetPayable());
                upgradeCategoryText.setText("" + session.getUpgradeCategory());
                upgradePurchasePrice.setText("Purchase price ₹ " + session.getPurchasePrice());
                // Auto orders use the sell product name, others the product name.
                productName.setText("" + (session.isAutoOrder() ? session.getSellProductName() : session.getProductName()));
                // Replaced by the common price step below unless that step throws.
                productPrice.setText("₹ " + session.getSellPriceText());


                try {
                    // Placeholder and error image are both ic_no_brand; an exception thrown while
                    // building the request, such as an empty path being rejected, sets that image
                    // directly.
                    RequestCreator creator = Picasso.with(this).load(session.getUpgradeImage());
                    creator.placeholder(R.drawable.ic_no_brand);
                    creator.error(R.drawable.ic_no_brand);
                    creator.into(upgradeProductImage);
                } catch (Exception ex) {
                    upgradeProductImage.setImageResource(R.drawable.ic_no_brand);
                }

                try {

                    RequestCreator creator = Picasso.with(this).load(session.getModelImage());
                    creator.placeholder(R.drawable.ic_no_brand);
                    creator.error(R.drawable.ic_no_brand);
                    creator.into(productImage);
                } catch (Exception ex) {
                    productImage.setImageResource(R.drawable.ic_no_brand);
                }

            } else {
                upgradeLayout.setVisibility(View.GONE);

                if (session.isAutoOrder()) {
                    // A sell name that already contains GB in any letter case is shown as it is;
                    // otherwise ROM and RAM are appended, so a name Phone X with 64 and 4 becomes
                    // "Phone X( 64 ROM, 4 RAM )".
                    if (session.getSellProductName() != null && session.getSellProductName().toUpperCase().contains("GB"))
                        productName.setText(session.getSellProductName());
                    else
                        productName.setText(session.getSellProductName() + "( " + session.getRom() + " ROM, " + session.getRam() + " RAM )");
                }
                else
                    productName.setText("" + session.getProductName());
            }

            // The price source depends on isVoucherSelected. Otherwise the price is getSellPriceText plus
            // getDiscountAmount, for example "4500" + 200 shows "₹ 4700". Non-numeric text throws, and
            // the price set earlier or the layout default stays.
            try {
                if (session.isVoucherSelected ())
                    productPrice.setText("₹ " + session.getVoucherAmount());
                else {
                    int x = Integer.parseInt (session.getSellPriceText());

                    int price = x + session.getDiscountAmount();
                    productPrice.setText("₹ " + price);
                }
            } catch (Exception ex) {

            }

            try {

                // This runs in both modes, so in an upgrade order productImage is requested a second
                // time.
                RequestCreator creator = Picasso.with(this).load(session.getModelImage());
                creator.placeholder(R.drawable.ic_no_brand);
                creator.error(R.drawable.ic_no_brand);
                creator.into(productImage);
            } catch (Exception ex) {
                productImage.setImageResource(R.drawable.ic_no_brand);
            }
        }

        // The payment logo appears only when isVoucherSelected is true, and it is hidden again if
        // loading throws.
        if (session.isVoucherSelected()) {
            // Made visible before the load, so the placeholder shows while the icon loads.
            paymentModeLogo.setVisibility(View.VISIBLE);
            try {

                RequestCreator creator = Picasso.with(this).load(session.getVoucherIcon());
                creator.placeholder(R.drawable.ic_no_brand);
                creator.error(R.drawable.ic_no_brand);
                creator.into(paymentModeLogo);
            } catch (Exception ex) {
                paymentModeLogo.setVisibility(View.GONE);
            }
        }

            // Started on every entry regardless of ShowPopUp; the flag is only checked when the
            // countdown ends.
            startAutoFinishTimer (this);
    }

    @Override
    public void onBackPressed() {
        // Session values are reset after leaving the screen. setDiscountAmount(0) removes the amount
        // that was added to the price shown here.
        super.onBackPressed();
        // NoBill goes back to Y and the coupon, filter, pid and legacy payment values are emptied,
        // so the next order starts from these defaults.
        session.setVoucherSelected(false);
        session.setNoBill("Y");
        session.setFilterTag("");
        session.setPid("");
        session.setLegacyPayment("");
        session.setCouponCode("");
        session.setDiscountAmount(0);

        Intent intent;
        intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity instead of stacking a new
        // one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and initViews, because both look up views
        // in it.
        setContentView(R.layout.order_detail_page_activity);
        ButterKnife.bind(this);

        BuybackUtil.setupToolbar(this, "Order Summary");
        BuybackUtil.logFacebookEvent(this, "FinalOrderRaised");

        initViews();
    }

    @Override
    protected void onDestroy() {
        // The static timer must not outlive this screen and open its dialog on it.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the main menu, whose go-home item is handled below.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Items other than go-home get the default handling; go-home asks for confirmation through
        // showConfirmToMain first.
        if (id != R.id.action_goToHome)
            return super.onOptionsItemSelected(item);
        BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
        return true;
    }
}
