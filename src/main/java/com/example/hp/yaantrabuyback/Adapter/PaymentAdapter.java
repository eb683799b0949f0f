/*
 * Shows each Contact as a payment-mode card and starts the screen that lists or adds accounts for
 * that mode. Binding sets the title from getTel(). It picks the account text and which buttons
 * show from getRegion() and the mode id in getFax(). It loads the card image from the URL in
 * getWebsite() through a shared Volley ImageLoader. Both buttons start an activity with Intent
 * extras taken from the same Contact, and the view-all button also sends getMobile() under
 * ACCOUNT_DETAILS.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import com.example.hp.yaantrabuyback.activity.UpdateBankAccountForPaymentActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.AccountListActivity;
import com.example.hp.yaantrabuyback.model.Contact;
import com.example.hp.yaantrabuyback.network.ImageLoaderProvider;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {

    public Context context;
    public ArrayList<Contact> items;
    /**
     * Fetched once in the constructor from ImageLoaderProvider and reused for every row.
     */
    private ImageLoader imageLoader;

    class PaymentViewHolder extends RecyclerView.ViewHolder {

        public ImageView paymentImage;
        public TextView paymentText;
        public TextView accountCountText;
        public Button addAccountButton;
        public Button viewAllButton;

        public PaymentViewHolder(View v) {
            super(v);
            paymentImage = v.findViewById(R.id.payment_image);
            paymentText = v.findViewById(R.id.text_payment);
            accountCountText = v.findViewById(R.id.txt_no_of_account);
            addAccountButton = v.findViewById(R.id.btn_add_account);
            viewAllButton = v.findViewById(R.id.btn_viewAll);
        }
    }

    public PaymentAdapter(Context context, ArrayList<Contact> contact) {
        this.items = contact;
        this.context = context;
        imageLoader = ImageLoaderProvider.getInstance(context).getImageLoader();
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_profile_payment_payment, parent, false);
        return new PaymentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PaymentViewHolder holder, final int position) {
        // The same getTel() value is sent as PAYMENT_MODE when either button is tapped.
        holder.paymentText.setText(items.get(position).getTel());

        // A region containing this phrase marks a mode with no account. The phrase itself is shown
        // and only the add button is offered, whatever the mode id.
        if (items.get(position).getRegion().contains("You have not added")) {
            holder.accountCountText.setText(items.get(position).getRegion());
            holder.viewAllButton.setVisibility(View.GONE);
            holder.addAccountButton.setVisibility(View.VISIBLE);
        } else {

            // Mode "3" hides both the view-all and add-account buttons; every other mode shows
            // them, as a recycled row may have hidden them.
            if (items.get(position).getFax().equalsIgnoreCase("3")) {
                holder.viewAllButton.setVisibility(View.GONE);
                holder.addAccountButton.setVisibility(View.GONE);
            } else {
                holder.viewAllButton.setVisibility(View.VISIBLE);
                holder.addAccountButton.setVisibility(View.VISIBLE);
            }

            // Mode ids 1 and 9 prefix the region with Bank A/C No., and 2 prefixes it with UPI ID.
            // Every other id, including the 7, 8 and 10 branches, shows the region alone. For
            // example, mode 2 with region abc shows UPI ID abc.
            if (items.get(position).getFax().equalsIgnoreCase("1") || items.get(position).getFax().equalsIgnoreCase("9")) {
                holder.accountCountText.setText("Bank A/C No. " + items.get(position).getRegion());
            } else if (items.get(position).getFax().equalsIgnoreCase("2")) {
                holder.accountCountText.setText("UPI ID " + items.get(position).getRegion());
            } else if (items.get(position).getFax().equalsIgnoreCase("7")) {
                holder.accountCountText.setText("" + items.get(position).getRegion());
            } else if (items.get(position).getFax().equalsIgnoreCase("8")) {
                holder.accountCountText.setText("" + items.get(position).getRegion());
            } else if (items.get(position).getFax().equalsIgnoreCase("10")) {
                holder.accountCountText.setText("" + items.get(position).getRegion());
            } else {
                holder.accountCountText.setText("" + items.get(position).getRegion());
            }
        }

        try {
            // The listener shows ic_no_brand until the image arrives and also if the request
            // fails. Any exception thrown here is dropped, so the rest of the row still binds.
            imageLoader.get(items.get(position).getWebsite(),
                    ImageLoader.getImageListener(holder.paymentImage, R.drawable.ic_no_brand, R.drawable.ic_no_brand));
        } catch (Exception e) {
        }

        // Listeners are replaced on each bind and capture the bind-time position, so a tap uses
        // the Contact that was bound last.
        holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewAll = new Intent(context, AccountListActivity.class);
                // The Contact fields travel under these extra keys: getStreet() as CUSTOMER_ID,
                // getTel() as PAYMENT_MODE, getFax() as MODE_ID and getNote() as TYPE_NAME.
                viewAll.putExtra("ACCOUNT_DETAILS", items.get(position).getMobile());
                viewAll.putExtra("CUSTOMER_ID", items.get(position).getStreet());
                viewAll.putExtra("PAYMENT_MODE", items.get(position).getTel());
                viewAll.putExtra("MODE_ID", items.get(position).getFax());
                viewAll.putExtra("TYPE_NAME", items.get(position).getNote());
                context.startActivity(viewAll);
            }
        });

        holder.addAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same four extras as view-all, without ACCOUNT_DETAILS.
                Intent viewAll = new Intent(context, UpdateBankAccountForPaymentActivity.class);
                viewAll.putExtra("CUSTOMER_ID", items.get(position).getStreet());
                viewAll.putExtra("PAYMENT_MODE", items.get(position).getTel());
                viewAll.putExtra("MODE_ID", items.get(position).getFax());
                viewAll.putExtra("TYPE_NAME", items.get(position).getNote());
                context.startActivity(viewAll);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
