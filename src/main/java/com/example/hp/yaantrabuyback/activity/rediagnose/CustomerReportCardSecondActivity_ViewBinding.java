/*
 * Binds five views of a CustomerReportCardSecondActivity layout into the activity's fields. Unlike
 * the other report card bindings, it attaches no click listeners.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class CustomerReportCardSecondActivity_ViewBinding implements Unbinder {

  /**
   * Lookups run in order, and each throws if its id is missing or the view is not of the named
   * class. A failure leaves only the earlier fields set, and the quoted text appears in that
   * error.
   */
  public CustomerReportCardSecondActivity_ViewBinding(CustomerReportCardSecondActivity target, View source) {
    target.title_head = Utils.findRequiredViewAsType(source, R.id.title_head, "field 'title_head'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.rel_layout_imei_box = Utils.findRequiredViewAsType(source, R.id.rel_layout_imei_box, "field 'rel_layout_imei_box'", RelativeLayout.class);
    target.rel_input_layout_imei_bill = Utils.findRequiredViewAsType(source, R.id.rel_input_layout_imei_bill, "field 'rel_input_layout_imei_bill'", RelativeLayout.class);
    target.age_card_view = Utils.findRequiredViewAsType(source, R.id.age_card_view, "field 'age_card_view'", CardView.class);
  }

  @Override
  public void unbind() {
  }
}
