/*
 * Binds the five views of a GiftCardAdapter.VoucherVH row to its fields by view id, and clears
 * them on unbind. The constructor fills the holder's fields and keeps the holder. unbind() nulls
 * those fields and the kept reference, so a second call throws IllegalStateException. Each lookup
 * fails if the view is missing or of the wrong type, naming the field in its message.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class GiftCardAdapter$VoucherVH_ViewBinding
    implements Unbinder
{

    /**
     * Called for each VoucherVH through ButterKnife.bind in the holder's constructor, with the
     * row's inflated view.
     */
    public GiftCardAdapter$VoucherVH_ViewBinding(com.example.hp.yaantrabuyback.Adapter.GiftCardAdapter.VoucherVH voucherVH, View view)
    {
        vh = voucherVH;
        voucherVH.pay_icon = Utils.findRequiredViewAsType(view, R.id.pay_icon, "field 'pay_icon'", ImageView.class);
        voucherVH.txt_title = Utils.findRequiredViewAsType(view, R.id.txt_title, "field 'txt_title'", TextView.class);
        voucherVH.txt_description = Utils.findRequiredViewAsType(view, R.id.txt_description, "field 'txt_description'", TextView.class);
        voucherVH.txt_price = Utils.findRequiredViewAsType(view, R.id.txt_price, "field 'txt_price'", TextView.class);
        voucherVH.checked_option = Utils.findRequiredViewAsType(view, R.id.checked_option, "field 'checked_option'", RadioButton.class);
    }

    @Override
    public void unbind()
    {
        com.example.hp.yaantrabuyback.Adapter.GiftCardAdapter.VoucherVH voucherVH = vh;
        if (voucherVH == null)
        {
            // Only the first unbind succeeds; vh is null after it.
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            // vh is cleared before the fields, which is what makes any later call land in the
            // branch above.
            vh = null;
            voucherVH.pay_icon = null;
            voucherVH.txt_title = null;
            voucherVH.txt_description = null;
            voucherVH.txt_price = null;
            voucherVH.checked_option = null;
            return;
        }
    }

    private com.example.hp.yaantrabuyback.Adapter.GiftCardAdapter.VoucherVH vh;
}
