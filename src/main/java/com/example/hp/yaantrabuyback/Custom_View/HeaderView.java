/*
 * Provides a LinearLayout header that holds a label, a price text and a sell button. ButterKnife
 * fills the three view fields from the inflated XML children. A CoordinatorLayout behavior
 * repositions this header as the app bar scrolls and passes it a text size through setTextSize.
 */
package com.example.hp.yaantrabuyback.Custom_View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import yaantra.phoneCash.app.R;

public class HeaderView extends LinearLayout {
    /**
     * These fields are not private, so HeaderView_ViewBinding in the same package can assign them
     * directly.
     */
    @BindView(R.id.txt_label)
    TextView txt_label;
    @BindView(R.id.product_price)
    TextView product_price;
    @BindView(R.id.sell_btn)
    Button button;
    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * onFinishInflate is the first point at which the XML children exist, so binding here lets
     * each required lookup find its view. ButterKnife throws if one of the three ids is absent.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * WhatsappHeaderBehavior calls this on every app bar move with the interpolated size.
     */
    public void setTextSize(float textSize) {
    }
}
