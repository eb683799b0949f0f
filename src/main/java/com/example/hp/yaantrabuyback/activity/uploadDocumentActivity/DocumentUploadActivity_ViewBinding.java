/*
 * Wires two TextViews from a layout into a DocumentUploadActivity with ButterKnife. The
 * constructor looks each one up by id and fails if it is absent or of the wrong type. unbind()
 * later drops both references along with the held activity.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class DocumentUploadActivity_ViewBinding implements Unbinder {
  private DocumentUploadActivity target;

  public DocumentUploadActivity_ViewBinding(DocumentUploadActivity activity, View view) {
    this.target = activity;
    activity.txt_payable = Utils.findRequiredViewAsType(view, R.id.txt_payable,
        "field 'txt_payable'", TextView.class);
    activity.txt_order_number = Utils.findRequiredViewAsType(view, R.id.txt_order_number,
        "field 'txt_order_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentUploadActivity target = this.target;
    // A second unbind() throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_payable = null;
    target.txt_order_number = null;
  }
}
