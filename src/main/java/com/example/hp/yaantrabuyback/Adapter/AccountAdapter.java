/*
 * Shows Contact records as payment accounts, one row per entry, each with a label, an
 * activate/deactivate button and a select button. onBindViewHolder formats the label from the
 * getFax() code and shows the select button only for active accounts. A tap on the activate button
 * posts a status change to ACCOUNT_STATUS_URL, built from the row's getStreet() and getCountry()
 * values. A "101" reply writes the new state into the Contact and updates that row's buttons in
 * place. A tap on select opens SubmitPaymentActivity with the row's fields as extras, and one
 * ProgressOverlay covers every row's request.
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

import com.example.hp.yaantrabuyback.activity.SubmitPaymentActivity;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.Contact;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;

import java.util.ArrayList;

import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {
    public Context context;
    /**
     * The caller's list reference is kept, so rows index into it by adapter position and status
     * replies write the active flag back into the caller's Contact objects.
     */
    public ArrayList<Contact> accounts;
    /**
     * Built once from the adapter's context and shared by all rows; sendStatusUpdate shows it and
     * both callbacks hide it.
     */
    ProgressOverlay progress;

    public AccountAdapter(Context context, ArrayList<Contact> accounts) {
        this.accounts = accounts;
        this.context = context;
        progress = new ProgressOverlay(context);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        // This text is always replaced below, because the chain ends in a plain else that covers
        // every code.
        holder.paymentText.setText(accounts.get(position).getDistrict());

        // The getFax() code picks the format. "1" or "9" shows the bank-name line and an "A/C No."
        // label, and "2" shows a "UPI ID" label. Every other code shows getRegion() alone. All
        // checks ignore case.
        if (accounts.get(position).getFax().equalsIgnoreCase("1") || accounts.get(position).getFax().equalsIgnoreCase("9")) {
            holder.bankNameText.setVisibility(View.VISIBLE);
            holder.bankNameText.setText(accounts.get(position).getDistrict());
            // For example, code "9" with region 12345 reads "A/C No. 12345" under the
            // getDistrict() text.
            holder.paymentText.setText("A/C No. " + accounts.get(position).getRegion());
        } else if (accounts.get(position).getFax().equalsIgnoreCase("2")) {
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText("UPI ID " + accounts.get(position).getRegion());
        } else if (accounts.get(position).getFax().equalsIgnoreCase("7")) {
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText("" + accounts.get(position).getRegion());
        } else {
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText("" + accounts.get(position).getRegion());
        }

        // The click handler reads this button text to decide which state to request, so the text
        // must match isActive(). Only active accounts offer the select button.
        if (accounts.get(position).isActive()) {
            holder.activateButton.setText("Deactivate");
            holder.selectButton.setVisibility(View.VISIBLE);
        } else {
            holder.activateButton.setText("Activate");
            holder.selectButton.setVisibility(View.GONE);
        }
        // Reapplied on each bind; the status reply sets the same drawable.
        holder.activateButton.setBackground(context.getResources().getDrawable(R.drawable.round_button_shape));

        // The remove control is always hidden in this adapter, and no listener is attached to it
        // here.
        holder.removeButton.setVisibility(View.GONE);
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as AccountStatusAdapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_add_remove_account_layout, parent, false);
        return new AccountViewHolder(view);
    }

    /**
     * Views are looked up once per holder. The listeners read getAdapterPosition() when clicked,
     * so they act on whichever account the holder shows at that moment.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {
        ImageView removeButton;
        public Button activateButton, selectButton;
        public TextView paymentText, bankNameText;

        public AccountViewHolder(View itemView) {
            super(itemView);
            removeButton = (ImageView) itemView.findViewById(R.id.btn_remove);
            activateButton = (Button) itemView.findViewById(R.id.btn_activate);
            paymentText = (TextView) itemView.findViewById(R.id.text_payment);
            bankNameText = (TextView) itemView.findViewById(R.id.text_bankName);
            selectButton = (Button) itemView.findViewById(R.id.btn_select);

            activateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuybackUtil.logDebugText("TAG", "Act CLICK");
                    // When offline, no request is made and only the no-internet dialog appears.
                    if (NetworkUtils.isOnline(context)) {
                        // The request asks for the opposite of the shown state: text "Activate"
                        // sends active 1, and anything else sends 0. Both branches send flag "AD",
                        // with getStreet() as CustomerId and getCountry() as AccountID.
                        if (activateButton.getText().toString().equalsIgnoreCase("Activate")) {
                            sendStatusUpdate("AD", accounts.get(getAdapterPosition()).getStreet(),
                                    1, accounts.get(getAdapterPosition()).getCountry(), getAdapterPosition());
                        } else {
                            sendStatusUpdate("AD", accounts.get(getAdapterPosition()).getStreet(),
                                    0, accounts.get(getAdapterPosition()).getCountry(), getAdapterPosition());

                        }
                    } else {
                        NetworkUtils.showNoInternetDialog(context);
                    }
                }
            });

            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras use fixed keys: "ID" gets the getFax() code, ACCOUNT_NUMBER gets
                    // getRegion(), IFSC_CODE gets getPostalCode(), BANK_NAME gets getDistrict()
                    // and TYPE_NAME gets getNote().
                    Intent intent = new Intent(context, SubmitPaymentActivity.class);
                    intent.putExtra("ID", accounts.get(getAdapterPosition()).getFax());
                    intent.putExtra("MODE", accounts.get(getAdapterPosition()).getMode());
                    intent.putExtra("ACCOUNT_NUMBER", accounts.get(getAdapterPosition()).getRegion());
                    intent.putExtra("IFSC_CODE", accounts.get(getAdapterPosition()).getPostalCode());
                    intent.putExtra("BANK_NAME", accounts.get(getAdapterPosition()).getDistrict());
                    intent.putExtra("TYPE_NAME", accounts.get(getAdapterPosition()).getNote());
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Posts Flag, CustomerId, IsActive and AccountID, with IsActive sent as the string "0" or
         * "1". index is the adapter position captured at click time and is the list slot updated
         * on success.
         */
        void sendStatusUpdate(String flag, String customerId, int active, String accountId, int index) {
            progress.show();
            JSONObject jsonObject = new JSONObject();
            // Any put() failure is caught silently, and the request still goes out with the keys
            // added up to that point.
            try {
                jsonObject.put("Flag", flag);
                jsonObject.put("CustomerId", customerId);
                jsonObject.put("IsActive", String.valueOf(active));
                jsonObject.put("AccountID", accountId);
            } catch (Exception e) {

            }

            // The task is an inner class of the ApiClient instance; execute() starts it, and the
            // callback receives either the reply body or an error.
            ApiClient.getInstance(context).new PostRequestTask(AppConstants.ACCOUNT_STATUS_URL, jsonObject.toString(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    progress.hide();
                    try {
                        // A body that is not JSON, or has no StatusCode or Message, throws and
                        // reaches the catch, which shows a toast with the exception text.
                        JSONObject jsonObject = new JSONObject(data);
                        // Only StatusCode "101" updates the account and its button. "102" and any
                        // other code show the server's Message instead.
                        if (jsonObject.getString("StatusCode").equalsIgnoreCase("102")) {
                            BuybackUtil.showInfoDialog(context, jsonObject.getString("Message"));
                        } else if (jsonObject.getString("StatusCode").equalsIgnoreCase("101")) {
                            // The model is updated first, so a later rebind shows the same state
                            // the buttons are given here.
                            accounts.get(index).setActive(active == 1);
                            // After a Deactivate tap, active is 0, so the button reads "Activate"
                            // and the select button is hidden.
                            if (active == 0) {
                                activateButton.setText("Activate");
                                activateButton.setBackground(context.getResources().getDrawable(R.drawable.round_button_shape));
                                selectButton.setVisibility(View.GONE);
                            } else {
                                activateButton.setText("Deactivate");
                                activateButton.setBackground(context.getResources().getDrawable(R.drawable.round_button_shape));
                                selectButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            BuybackUtil.showInfoDialog(context, jsonObject.getString("Message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BuybackUtil.showToast(context, "Server error !" + e.toString());
                    }
                }

                @Override
                public void onError(String error) {
                    // Only the overlay is hidden; the row and its model keep their previous state,
                    // and no message is shown.
                    progress.hide();
                }
            }).execute();
        }
    }

}
