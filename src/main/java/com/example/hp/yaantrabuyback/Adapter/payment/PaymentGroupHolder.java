/*
 * Shows one group header in the expandable payment list. The header has a name, an icon loaded
 * with Volley's ImageLoader, and an arrow that switches icons as the group opens and closes. The
 * group title carries both the name and the icon URL, joined by "~".
 */
package com.example.hp.yaantrabuyback.Adapter.payment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import expandable.ExpandableGroup;
import expandable.GroupViewHolder;

import com.android.volley.toolbox.ImageLoader;

import com.example.hp.yaantrabuyback.network.ImageLoaderProvider;

import yaantra.phoneCash.app.R;

public class PaymentGroupHolder extends GroupViewHolder {

    private TextView paymentText;
    private ImageView arrowIcon;
    private ImageView paymentImage;

    public PaymentGroupHolder(View itemView) {
        super(itemView);
        paymentText = (TextView) itemView.findViewById(R.id.text_payment);
        arrowIcon = (ImageView) itemView.findViewById(R.id.arrow);
        paymentImage = (ImageView) itemView.findViewById(R.id.payment_image);
    }

    @Override
    public void collapse() {
        Log.i("Adapter", "collapse");
        // Collapsed groups show the up arrow and expanded groups the down arrow, set in the two
        // methods below.
        arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
    }

    @Override
    public void expand() {
        arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        Log.i("Adapter", "expand");
    }

    public void bind(int flatPos, final Activity activity, ExpandableGroup groupItem) {

        try {
            // Group text is "name~iconUrl"
            String itemInfo = groupItem.getTitle();
            // For example "Wallets~ icon.png" gives the name "Wallets" and the URL " icon.png",
            // which is trimmed before loading. A title without "~" sets the name, then fails on
            // parts[1]. The empty catch swallows that, so no image is requested.
            String[] parts = itemInfo.split("~");
            String name = parts[0];

            paymentText.setText(name);
            String icon = parts[1];
            // The same drawable serves as the default and the error image, so the header shows it
            // while loading and when the load fails.
            ImageLoaderProvider.getInstance(activity).getImageLoader().get(icon.trim(), ImageLoader.getImageListener(paymentImage, R.drawable.ic_no_brand, R.drawable.ic_no_brand));
        } catch (Exception e) {

        }

    }
}
