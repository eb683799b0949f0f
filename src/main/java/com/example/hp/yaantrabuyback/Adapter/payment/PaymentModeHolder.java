/*
 * Binds one payment option inside an expanded group and handles its selection. The price is the
 * net payable from the AppSettings singleton, plus the product's rate as a percentage, and it is
 * kept in a field. Modes 8 and 10 get a clickable T&C link that opens the terms in
 * WebViewActivity. Tapping the option writes the rate and the voucher details (or blanks) into
 * AppSettings, then opens SubmitPaymentActivity or AccountListForPaymentActivity. bind must run
 * before a click, because the click reads the stored amount.
 */
package com.example.hp.yaantrabuyback.Adapter.payment;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import expandable.ChildViewHolder;
import expandable.ExpandableGroup;

import com.android.volley.toolbox.ImageLoader;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.CustomLinkMovementMethod;
import com.example.hp.yaantrabuyback.activity.AccountListForPaymentActivity;
import com.example.hp.yaantrabuyback.activity.SubmitPaymentActivity;
import com.example.hp.yaantrabuyback.activity.WebViewActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Product;
import com.example.hp.yaantrabuyback.network.ImageLoaderProvider;

import yaantra.phoneCash.app.R;

public class PaymentModeHolder extends ChildViewHolder {

    public TextView titleText;
    public TextView descriptionText;
    public TextView priceText;
    public ImageView icon;
    LinearLayout giftCardButton;
    /**
     * Stays 0 until a bind parses the net payable. The click handler reads it, so a failed parse
     * leaves 0 or the value from an earlier bind of this recycled holder.
     */
    double amount = 0;

    public PaymentModeHolder(View itemView) {
        super(itemView);

        icon = (ImageView) itemView.findViewById(R.id.pay_icon);
        titleText = (TextView) itemView.findViewById(R.id.txt_title);
        descriptionText = (TextView) itemView.findViewById(R.id.txt_description);
        priceText = (TextView) itemView.findViewById(R.id.txt_price);
        giftCardButton = (LinearLayout) itemView.findViewById(R.id.btn_gift_card);

    }


    public void bind(final Activity activity, final Product product, ExpandableGroup childItem) {
        titleText.setText(product.getTitle());
        try {
            // If the net payable is missing or not a number, parsing throws. The outer catch then
            // skips the price and the icon, and the description and click handler are still set.
            double itemPrice = Double.parseDouble(AppSettings.getInstance2().getNetPayable());
            // The extra is getRate()/100 times the base price, and it is added to the base.
            double calPercntge = (product.getRate() / 100) * itemPrice;
            try {
                BuybackUtil.logDebugText("TAG ", "calculate % amt " + calPercntge);
                amount = itemPrice + calPercntge;
                // Math.round gives a whole number, e.g. 1049.6 shows as "₹ 1050".
                priceText.setText("₹ " + Math.round(amount));
                ImageLoaderProvider.getInstance(activity).getImageLoader().get(product.getIcon(), ImageLoader.getImageListener(icon, R.drawable.ic_no_brand, R.drawable.ic_no_brand));
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }
        // Only mode ids "8" and "10" get the T&C link. Other modes show the plain description.
        if (product.getModeId().equals("8") || product.getModeId().equals("10")) {
            String termsC = product.getDescription() + " T&C";
            SpannableString ss = new SpannableString(termsC);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the linked page in a web view
                    Intent i = new Intent(activity, WebViewActivity.class);
                    i.putExtra("WEB_VIEW", product.getTermsUrl());
                    activity.startActivity(i);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setTextSize(AppConstants.LINK_TEXT_SIZE);
                    ds.setColor(activity.getResources().getColor(R.color.colorPrimary));
                }
            };
            // The span covers only the trailing "T&C". For example the description "Gift card"
            // gives "Gift card T&C", 13 characters, with the span from 10 to 13.
            ss.setSpan(clickableSpan, termsC.length() - 3, termsC.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            descriptionText.setText(ss);
            // A ClickableSpan only gets clicks when the TextView has a link movement method.
            descriptionText.setMovementMethod(new CustomLinkMovementMethod());
        } else {
            descriptionText.setText(product.getDescription());
        }

        giftCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.logDebugText("TAG ", "MODE_ID " + product.getModeId());
                BuybackUtil.logDebugText("TAG ", "PAYMENT_MODE " + product.getPaymentMode());
                String pMode = product.getModeId();
                Intent intent = null;
                AppSettings mSettings = AppSettings.getInstance2();
                // The payment rate is set for every mode; the non-voucher branch below resets it to 0.
                mSettings.setPaymentRate(product.getRate());
                // Modes 3, 4, 5 and 6 go straight to SubmitPaymentActivity with blank account
                // fields. They also clear the voucher flag without touching the other voucher
                // values.
                if (pMode.equals("3") || pMode.equals("5") || pMode.equals("6") || pMode.equals("4")) {
                    intent = new Intent(activity, SubmitPaymentActivity.class);
                    intent.putExtra("ID", product.getModeId());
                    intent.putExtra("MODE", product.getPaymentMode());
                    intent.putExtra("ACCOUNT_NUMBER", "");
                    intent.putExtra("IFSC_CODE", "");
                    intent.putExtra("BANK_NAME", "");
                    intent.putExtra("TYPE_NAME", product.getTypeName());
                    mSettings.setVoucherSelected(false);
                } else {
                    // Every other mode goes to the account list. Whether it is a voucher depends
                    // on its type containing "voucher" in any case. The voucher branch stores the
                    // rounded amount from the last bind, e.g. "1050".
                    if (product.getType().toLowerCase().contains("voucher")) {
                        BuybackUtil.logDebugText("TAG ", "AMOUNT  " + Math.round(amount));
                        mSettings.setVoucherAmount(Math.round(amount) + "");
                        mSettings.setPaymentRate(product.getRate());
                        mSettings.setVoucherPaymentMode(product.getPaymentMode());
                        mSettings.setVoucherIcon(product.getIcon());
                        mSettings.setVoucherId(product.getModeId());
                        mSettings.setVoucherTitle(product.getTitle());
                        mSettings.setVoucherDescription(product.getDescription());
                        mSettings.setVoucherSelected(true);
                    } else {
                        // Clearing every voucher field keeps a voucher chosen earlier from
                        // carrying over to a non-voucher mode.
                        mSettings.setPaymentRate(0);
                        mSettings.setVoucherAmount("");
                        mSettings.setVoucherPaymentMode("");
                        mSettings.setVoucherIcon("");
                        mSettings.setVoucherId("");
                        mSettings.setVoucherTitle("");
                        mSettings.setVoucherDescription("");
                        mSettings.setVoucherSelected(false);
                    }
                    BuybackUtil.logDebugText("MODE_ID", product.getModeId());
                    BuybackUtil.logDebugText("PAYMENT_MODE ", product.getPaymentMode());
                    BuybackUtil.logDebugText("AC_DETAILS", product.getAccountDetails());
                    intent = new Intent(activity, AccountListForPaymentActivity.class);
                    intent.putExtra("MODE_ID", product.getModeId());
                    intent.putExtra("PAYMENT_MODE", product.getPaymentMode());
                    intent.putExtra("AC_DETAILS", product.getAccountDetails());
                    intent.putExtra("TYPE_NAME", product.getTypeName());
                }
                // Both branches assign intent, so one activity is always started.
                activity.startActivity(intent);
            }

        });
    }

}
