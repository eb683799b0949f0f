/*
 * Connects a CustomerReportCardFourthActivity to its layout. The constructor looks up five views
 * by id and stores them in the activity's fields. It sends clicks on the next and back buttons to
 * the activity's single onClick method, which must tell the two apart by the view it receives.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class CustomerReportCardFourthActivity_ViewBinding implements Unbinder {

  /**
   * Each required lookup throws if its id is absent or the view is of another type. A layout
   * missing any of these views therefore stops binding at that point, and the quoted description
   * names the field.
   */
  public CustomerReportCardFourthActivity_ViewBinding(final CustomerReportCardFourthActivity target, View source) {
    target.txt_health_Score = Utils.findRequiredViewAsType(source, R.id.txt_health_Score, "field 'txt_health_Score'", TextView.class);
    target.txt_offered_price = Utils.findRequiredViewAsType(source, R.id.txt_offered_price, "field 'txt_offered_price'", TextView.class);
    target.item_listView = Utils.findRequiredViewAsType(source, R.id.item_listView, "field 'item_listView'", RecyclerView.class);
    target.title_head = Utils.findRequiredViewAsType(source, R.id.title_head, "field 'title_head'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
