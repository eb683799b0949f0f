/*
 * Finds paymentModeLogo in the source view and assigns it to the activity field;
 * findRequiredViewAsType throws when that view is missing or of another type, and unbind leaves
 * the field set.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class OrderDetailPageActivity_ViewBinding implements Unbinder {
    public OrderDetailPageActivity_ViewBinding(OrderDetailPageActivity target, View source) {
        target.paymentModeLogo = Utils.findRequiredViewAsType(source, R.id.paymentModeLogo, "field 'paymentModeLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
