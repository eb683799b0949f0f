package com.example.hp.yaantrabuyback.Custom_View;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import yaantra.phoneCash.app.R;

public class HeaderView_ViewBinding implements Unbinder {
    /**
     * Assigns each annotated HeaderView field from the inflated tree by the id declared on that
     * field.
     */
    public HeaderView_ViewBinding(HeaderView headerView, View view) {
        headerView.txt_label = b_2.b(view, R.id.txt_label, "field 'txt_label'", TextView.class);
        headerView.product_price = b_2.b(view, R.id.product_price, "field 'product_price'", TextView.class);
        headerView.button = b_2.b(view, R.id.sell_btn, "field 'button'", Button.class);
    }
}
