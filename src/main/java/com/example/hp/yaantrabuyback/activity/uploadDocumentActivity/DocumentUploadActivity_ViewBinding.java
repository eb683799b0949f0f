package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import yaantra.phoneCash.app.R;

/**
 * Each lookup passes the view id, a label naming the target field, and the expected TextView type.
 */
public class DocumentUploadActivity_ViewBinding implements Unbinder {
  public DocumentUploadActivity_ViewBinding(DocumentUploadActivity activity, View view) {
    activity.txt_payable = b_2.b(view, R.id.txt_payable,
        "field 'txt_payable'", TextView.class);
    activity.txt_order_number = b_2.b(view, R.id.txt_order_number,
        "field 'txt_order_number'", TextView.class);
  }
}
