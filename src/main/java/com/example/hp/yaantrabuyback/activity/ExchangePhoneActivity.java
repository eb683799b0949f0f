/*
 * Shows one product passed in through intent extras, with its name, its price with an optional
 * discount note, and its image, and copies its details into the AppSettings object from
 * getInstance2. setupViews must run first, because it assigns state, which the click listeners and
 * onResume use. The sell button fills in the device memory and product fields and then starts the
 * test screen through a location check. The manual and other-phone buttons both lead to brand
 * selection. onResume copies the extras into state again every time the screen comes back.
 */
package com.example.hp.yaantrabuyback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.example.hp.yaantrabuyback.activity.mannualTest.ManualHomeGetBrandActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.model.AppSettings;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

/**
 * Shows the product from the intent extras. Offers either the tested sale, which turns auto order on,
 * or manual brand selection, which turns it off.
 */
public class ExchangePhoneActivity extends AppCompatActivity {
    public LinearLayout manualSellLayout;
    AppSettings state;
    public TextView productNameText;
    public TextView priceText;
    public ImageView productImage;
    public Button sellButton;
    public TextView discountText;
    public Button otherPhoneButton;
    View.OnClickListener sellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Starts a new selected list and turns auto order on before the test flow begins.
            AppConstants.selectedList = new ArrayList<>();
            state.setAutoOrder(true);

            // The ROM and RAM totals go into the rom and ram fields. The product
            // extras fill the other fields.
            state.setRom(BuybackUtil.getTotalRom(ExchangePhoneActivity.this));
            state.setRam(BuybackUtil.getTotalRam());
            Intent intent = getIntent();
            state.setPid(intent.getStringExtra("intentPID"));
            state.setSellProductName(intent.getStringExtra("intentProductName"));
            state.setModelImage(intent.getStringExtra("intentImage"));
            state.setBasePrice(intent.getStringExtra("intentPrice"));
            state.setModelDisplayName(intent.getStringExtra("intentDisplayName"));
            String faceID = intent.getStringExtra("intentFaceId");
            // Only "1" sets the flag, and ignoring case makes no difference for a digit. "0" or
            // any other text clears it. The finger extra below follows the same rule.
            if (faceID.equalsIgnoreCase("1")) {
                state.setFaceId(true);
            } else {
                state.setFaceId(false);
            }

            String finger = intent.getStringExtra("intentFinger");
            if (finger.equalsIgnoreCase("1")) {
                state.setFingerTouchId(true);
            } else {
                state.setFingerTouchId(false);
            }

            // By this point state holds the new selected list, the memory totals and every product
            // field, so the screen started from here sees all of them.
            BuybackUtil.checkLocationAndStart(ExchangePhoneActivity.this, MainTestActivity.class);
        }
    };
    /**
     * The manual and other-phone buttons behave the same: auto order off, then open brand selection.
     */
    View.OnClickListener manualClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            state.setAutoOrder(false);
            Intent intent = new Intent(ExchangePhoneActivity.this, ManualHomeGetBrandActivity.class);
            startActivity(intent);
        }
    };
    View.OnClickListener otherPhoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            state.setAutoOrder(false);
            Intent intent = new Intent(ExchangePhoneActivity.this, ManualHomeGetBrandActivity.class);
            startActivity(intent);
        }
    };

    /**
     * onCreate calls this after setContentView, because the view lookups need the inflated layout.
     * It must also finish before onResume, which reads state.
     */
    public void setupViews() {
        state = AppSettings.getInstance2();
        productNameText = (TextView) findViewById(R.id.product_name);
        priceText = (TextView) findViewById(R.id.product_price);
        productImage = (ImageView) findViewById(R.id.product_image);
        sellButton = (Button) findViewById(R.id.sell_btn);
        sellButton.setOnClickListener(sellClickListener);
        discountText = (TextView) findViewById(R.id.txtIncludeDiscount);
        manualSellLayout = (LinearLayout) findViewById(R.id.manual_sell_btn);
        manualSellLayout.setOnClickListener(manualClickListener);
        otherPhoneButton = (Button) findViewById(R.id.other_phone);
        otherPhoneButton.setOnClickListener(otherPhoneClickListener);
        Intent intent = getIntent();
        if (intent.getStringExtra("intentProductName") != null) {
            String pname = intent.getStringExtra("intentProductName");
            productNameText.setText(pname);
        } else {
            productNameText.setText("Product Name N/A");
        }
        // Worked cases: price "12000" with discount text "Incl. coupon" shows "₹ 12000*" plus the
        // note. The same price with no discount, or an empty one, shows "₹ 12000" and clears the
        // note. With no price at all it shows "₹ 0.00*" and leaves the note untouched.
        if (intent.getStringExtra("intentPrice") != null) {
            if (intent.getStringExtra("txtIncludeDiscount") != null && !intent.getStringExtra("txtIncludeDiscount").isEmpty()) {
                priceText.setText("\u20b9" + " " + intent.getStringExtra("intentPrice") + "*");
                discountText.setText(intent.getStringExtra("txtIncludeDiscount"));
            } else {
                priceText.setText("\u20b9" + " " + intent.getStringExtra("intentPrice"));
                discountText.setText("");
            }
        } else {
            priceText.setText("\u20b9" + " 0.00*");
        }
        // An absent or empty image extra falls back to the bundled smartphone image. Otherwise the
        // URL is passed to Picasso for productImage.
        if (getIntent().getStringExtra("intentImage") != null) {
            String url = getIntent().getStringExtra("intentImage");
            if (url == null && url.isEmpty() || url.equals("")) {
                productImage.setImageResource(R.drawable.ssmartphone);
            } else {
                Picasso.with(this).load(url).into(productImage);
            }
        } else {
            productImage.setImageResource(R.drawable.ssmartphone);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BuybackUtil.logDebugText("TAG ", "test back pressed");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_phone_activity);
        BuybackUtil.setupToolbar(this, "Exchange");
        setupViews();
    }

    /**
     * Runs on every return to this screen and rewrites the same fields from the extras, as the
     * sell button does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BuybackUtil.logDebugText("TAG", "On resume");
        Intent intent = getIntent();
        // These writes overwrite any change another screen made to these fields while this one was
        // in the background. The sell button then writes the same values once more.
        state.setPid(intent.getStringExtra("intentPID"));
        state.setSellProductName(intent.getStringExtra("intentProductName"));
        state.setModelImage(intent.getStringExtra("intentImage"));
        state.setBasePrice(intent.getStringExtra("intentPrice"));
        state.setModelDisplayName(intent.getStringExtra("intentDisplayName"));
        String faceID = intent.getStringExtra("intentFaceId");
        if (faceID.equalsIgnoreCase("1")) {
            state.setFaceId(true);
        } else {
            state.setFaceId(false);
        }
        String finger = intent.getStringExtra("intentFinger");
        if (finger.equalsIgnoreCase("1")) {
            state.setFingerTouchId(true);
        } else {
            state.setFingerTouchId(false);
        }
    }

}
