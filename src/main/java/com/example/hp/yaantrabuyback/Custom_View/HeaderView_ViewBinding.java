/*
 * Connects HeaderView's three fields to its child views and later releases them. The constructor
 * looks each view up by id under the given root, checks its type and keeps the header as target.
 * unbind clears those fields and the target.
 */
package com.example.hp.yaantrabuyback.Custom_View;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class HeaderView_ViewBinding implements Unbinder {
    /**
     * ButterKnife.bind(HeaderView) locates this class by its name and calls this constructor with
     * the header as both target and root. The lookups therefore search the header's own children.
     */
    public HeaderView_ViewBinding(HeaderView headerView, View view) {
        headerView.txt_label = Utils.findRequiredViewAsType(view, R.id.txt_label, "field 'txt_label'", TextView.class);
        headerView.product_price = Utils.findRequiredViewAsType(view, R.id.product_price, "field 'product_price'", TextView.class);
        headerView.button = Utils.findRequiredViewAsType(view, R.id.sell_btn, "field 'button'", Button.class);
        this.target = headerView;
    }

    /**
     * The view bound by the constructor; null once unbind has cleared it.
     */
    private HeaderView target;

    @Override
    public void unbind() {
        HeaderView target = this.target;
        // Clearing target first makes unbind one-shot, so a repeated call throws instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the header's references to its child views.
        target.txt_label = null;
        target.product_price = null;
        target.button = null;
    }
}
