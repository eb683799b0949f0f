/*
 * Binds PhonePriceActivity's toolbar, label, price text and sell button from the given root view
 * by id and type, and fails at bind time when a required view is missing. unbind releases them by
 * setting all four fields to null.
 */
package com.example.hp.yaantrabuyback.activity;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class PhonePriceActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind clears it.
   */
  private PhonePriceActivity target;

  public PhonePriceActivity_ViewBinding(PhonePriceActivity phonePriceActivity, View view) {
    this.target = phonePriceActivity;
    phonePriceActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'",
            Toolbar.class);
    phonePriceActivity.txt_label = Utils.findRequiredViewAsType(view, R.id.txt_label, "field 'txt_label'",
            TextView.class);
    phonePriceActivity.product_price = Utils.findRequiredViewAsType(view, R.id.product_price,
            "field 'product_price'", TextView.class);
    phonePriceActivity.button = Utils.findRequiredViewAsType(view, R.id.sell_btn, "field 'button'",
            Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhonePriceActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txt_label = null;
    target.product_price = null;
    target.button = null;
  }

}
