package com.example.hp.yaantrabuyback.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class PhonePriceActivity_ViewBinding implements Unbinder {

  public PhonePriceActivity_ViewBinding(PhonePriceActivity phonePriceActivity, View view) {
    phonePriceActivity.toolbar = (Toolbar) Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'",
            Toolbar.class);
    phonePriceActivity.txt_label = Utils.findRequiredViewAsType(view, R.id.txt_label, "field 'txt_label'",
            TextView.class);
    phonePriceActivity.product_price = Utils.findRequiredViewAsType(view, R.id.product_price,
            "field 'product_price'", TextView.class);
    phonePriceActivity.button = Utils.findRequiredViewAsType(view, R.id.sell_btn, "field 'button'",
            Button.class);
  }

}
