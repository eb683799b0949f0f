/*
 * Shows an existing order entirely from intent extras and lets the user ask to cancel it.
 * initViews saves the intent in a field, copies each present text extra into its view, hides the
 * button for final statuses and fills the upgrade section only when isUpgradable is YES. The
 * cancel listener later reads serviceNumber from that saved intent and forwards it to
 * CancelActivity.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.model.AppSettings;

import yaantra.phoneCash.app.R;

public class OrderDetails extends AppCompatActivity {
    public Button confirmButton;
    public TextView addressText;
    public TextView pickDateText;
    public ImageView productImage;
    public TextView orderText;
    public TextView productName;
    public TextView productPrice;
    TextView paymentModeText;
    /**
     * Set in initViews, which onCreate calls before any click can reach the cancel listener.
     */
    Intent intent;
    TextView upgradeTxtPriceLabel;
    TextView upgradeProductName;
    TextView upgradeCategoryText;
    TextView upgradeProductPrice;
    TextView upgradePurchasePrice;
    TextView upgradeCouponAmount;
    ImageView upgradeProductImage;
    LinearLayout upgradeLayout;

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forwards only the serviceNumber extra; CancelActivity gets nothing else from this
            // screen.
            Intent i = new Intent(OrderDetails.this, CancelActivity.class);
            i.putExtra("serviceNumber", intent.getStringExtra("serviceNumber"));
            startActivity(i);
        }
    };

    public void initViews() {
        AppSettings.getInstance2();
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        // On this screen the confirm button starts cancellation rather than confirming.
        confirmButton.setOnClickListener(cancelClickListener);
        addressText = (TextView) findViewById(R.id.addressText);
        pickDateText = (TextView) findViewById(R.id.pickDate_text);
        productImage = (ImageView) findViewById(R.id.product_image);
        orderText = (TextView) findViewById(R.id.order_text);
        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);
        paymentModeText = (TextView) findViewById(R.id.txt_payment_mode);
        upgradeProductName = (TextView) findViewById(R.id.upgrade_product_name);
        upgradeCategoryText = (TextView) findViewById(R.id.upgrade_category_text);
        upgradeProductPrice = (TextView) findViewById(R.id.upgrade_product_price);
        upgradeLayout = (LinearLayout) findViewById(R.id.layout_upgrade);
        upgradeProductImage = (ImageView) findViewById(R.id.upgrade_product_image);
        upgradeTxtPriceLabel = (TextView) findViewById(R.id.upgrade_txt_price_label);
        upgradePurchasePrice = (TextView) findViewById(R.id.upgrade_purchasePrice);
        upgradeCouponAmount = (TextView) findViewById(R.id.upgrade_couponAmount);

        intent = getIntent();

        // Each extra is applied only when present; a missing one leaves the layout's own text.
        if (intent.getStringExtra("address") != null)
            addressText.setText(intent.getStringExtra("address"));

        if (intent.getStringExtra("pickUpDate") != null)
            pickDateText.setText(intent.getStringExtra("pickUpDate"));

        if (intent.getStringExtra("serviceNumber") != null)
            orderText.setText("Order No. " + intent.getStringExtra("serviceNumber"));

        if (intent.getStringExtra("brandName") != null)
            productName.setText(intent.getStringExtra("brandName"));

        if (intent.getStringExtra("price") != null)
            productPrice.setText("₹ " + intent.getStringExtra("price"));

        if (intent.getStringExtra("paymentMode") != null)
            paymentModeText.setText("Payment mode : " + intent.getStringExtra("paymentMode"));

        // The first four statuses are compared whole after uppercasing, so "Order Cancelled"
        // matches; the last two are searched in the trimmed text as written, so they match only in
        // capitals. A match hides the cancel button.
        if (intent.getStringExtra("status") != null && (intent.getStringExtra("status").toUpperCase().equals("ORDER CANCELLED") || intent.getStringExtra("status").toUpperCase().equals("REJECTED BY CUSTOMER") || intent.getStringExtra("status").toUpperCase().equals("REJECTED BY MERCHANT") || intent.getStringExtra("status").toUpperCase().equals("CONFIRM BY STORE") || intent.getStringExtra("status").trim().contains("PICKUP DONE") || intent.getStringExtra("status").trim().contains("TEST ORDER"))) {
            confirmButton.setVisibility(View.GONE);
        }

        try {
            // The model image uses ic_no_brand as placeholder and error image; a thrown exception
            // sets it directly.
            RequestCreator creator = Picasso.with(this).load(intent.getStringExtra("modelImage"));
            creator.placeholder(R.drawable.ic_no_brand);
            creator.error(R.drawable.ic_no_brand);
            creator.into(productImage);

        } catch (Exception ex) {
            productImage.setImageResource(R.drawable.ic_no_brand);
        }

        // The intent must carry isUpgradable; YES in any letter case shows the upgrade section,
        // anything else hides it.
        if (intent.getStringExtra("isUpgradable").equalsIgnoreCase("YES")) {
            try {
                upgradeProductName.setText("" + intent.getStringExtra("upgradeModel"));
                upgradeCategoryText.setText("Category : " + intent.getStringExtra("upgradeCategory"));
                upgradePurchasePrice.setText("Purchase Price ₹ " + intent.getStringExtra("upgradePurchasePrice"));
                upgradeProductPrice.setText("₹ " + intent.getStringExtra("upgradeNetPayable"));
                // The upgrade texts are shown as sent, with no number parsing.
                upgradeCouponAmount.setText("Coupon discount ₹ " + intent.getStringExtra("upgradeCouponDiscount"));

                try {
                    // Both values are parsed as integers: price 3000 with net payable 5000 gives
                    // Net payable, as does a tie, while 6000 with 5000 gives Amount you get.
                    // Non-numeric text leaves the label as the layout has it.
                    if (Integer.parseInt(intent.getStringExtra("price")) <= Integer.parseInt(intent.getStringExtra("upgradeNetPayable"))) {
                        upgradeTxtPriceLabel.setText("Net payable");
                    } else {
                        upgradeTxtPriceLabel.setText("Amount you get");
                    }
                } catch (Exception ex) {

                }

                RequestCreator creator = Picasso.with(this).load(intent.getStringExtra("upgradeImage"));
                creator.placeholder(R.drawable.ic_no_brand);
                creator.error(R.drawable.ic_no_brand);
                creator.into(upgradeProductImage);
                // Returning here skips hiding upgradeLayout. An upgrade image that can't be loaded
                // (e.g. an empty path) shows the placeholder in its place and keeps the layout.
                return;

            } catch (Exception ex) {
                upgradeProductImage.setImageResource(R.drawable.ic_no_brand);
                // Returns here as well, so the section stays visible with the placeholder image.
                return;
            }
        }
        // reached when there is no upgrade
        upgradeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // finish after super.onBackPressed returns to the previous screen; no session values are
        // reset here, unlike on the order summary.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews looks up its views.
        setContentView(R.layout.activity_order_details);
        BuybackUtil.setupToolbar(this, "Order Details");

        initViews();
    }
}
