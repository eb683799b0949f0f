/*
 * Connects each annotated view field of CustomerReportCardFirstActivity to its view in the
 * inflated layout. ButterKnife.bind(this) in that activity finds this class by the activity's name
 * plus the _ViewBinding suffix, then calls the constructor with the window's decor view.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class CustomerReportCardFirstActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup throws if the id is not found under source or the view is not of the given class,
   * and the quoted field text is used in that error. The lookups set separate fields, so their
   * order does not matter.
   */
  public CustomerReportCardFirstActivity_ViewBinding(CustomerReportCardFirstActivity target,
      View source) {
    target.fake_check_CardView = Utils.findRequiredViewAsType(source, R.id.fake_check_CardView, "field 'fake_check_CardView'", CardView.class);
    target.title_head = Utils.findRequiredViewAsType(source, R.id.title_head, "field 'title_head'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.btn_reject = Utils.findRequiredViewAsType(source, R.id.btn_reject, "field 'btn_reject'", Button.class);
    target.btn_fake_yes = Utils.findRequiredViewAsType(source, R.id.btn_fake_yes, "field 'btn_fake_yes'", Button.class);
    target.btn_fake_no = Utils.findRequiredViewAsType(source, R.id.btn_fake_no, "field 'btn_fake_no'", Button.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.txt_brand = Utils.findRequiredViewAsType(source, R.id.txt_brand, "field 'txt_brand'", TextView.class);
    target.txt_model = Utils.findRequiredViewAsType(source, R.id.txt_model, "field 'txt_model'", TextView.class);
    target.txt_check_imei = Utils.findRequiredViewAsType(source, R.id.txt_check_imei, "field 'txt_check_imei'", TextView.class);
    target.txt_imei_after_validation = Utils.findRequiredViewAsType(source, R.id.txt_imei_after_validation, "field 'txt_imei_after_validation'", TextView.class);
    target.txt_fake_check = Utils.findRequiredViewAsType(source, R.id.txt_fake_check, "field 'txt_fake_check'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
  }
}
