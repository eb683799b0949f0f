/*
 * Shows Contact records as payment accounts, each with an activate/deactivate button and a remove
 * control, and sends changes to ACCOUNT_STATUS_URL. Labels follow the getFax() code as in
 * AccountAdapter, plus a case for notes containing "voucher". Button text comes from isActive().
 * The activate button posts flag "AD" with the opposite state, and the remove control posts flag
 * "DE". On a "101" reply, the adapter either deletes the row from the shared list or updates the
 * model and the button, then confirms with a toast. One ProgressOverlay is shared by all rows.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class AccountStatusAdapter extends RecyclerView.Adapter<AccountStatusAdapter.AccountStatusViewHolder> {
    public Context context;
    /**
     * The caller's list reference is kept, so a "DE" reply removes the entry from the caller's
     * list as well.
     */
    public ArrayList<Contact> accounts;
    ProgressOverlay progress;

    public AccountStatusAdapter(Context context, ArrayList<Contact> accounts) {
        this.accounts = accounts;
        this.context = context;
        progress = new ProgressOverlay(context);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(AccountStatusViewHolder holder, int position) {
        // This default stays when no branch below matches. For example, code "3" with a note
        // lacking "voucher" shows getDistrict() and leaves bankNameText as the reused view had it.
        holder.paymentText.setText(accounts.get(position).getDistrict());

        if (accounts.get(position).getFax().equalsIgnoreCase("1") || accounts.get(position).getFax().equalsIgnoreCase("9")) {
            holder.bankNameText.setVisibility(View.VISIBLE);
            holder.bankNameText.setText(accounts.get(position).getDistrict());
            holder.paymentText.setText("A/C No. " + accounts.get(position).getRegion());
        } else if (accounts.get(position).getFax().equalsIgnoreCase("2")) {
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText("UPI ID " + accounts.get(position).getRegion());
        } else if (accounts.get(position).getFax().equalsIgnoreCase("7")) {
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText("" + accounts.get(position).getRegion());
        } else if (accounts.get(position).getNote().contains("voucher")) {
            holder.bankNameText.setVisibility(View.GONE);
            holder.paymentText.setText("" + accounts.get(position).getRegion());
        }

        boolean active = accounts.get(position).isActive();
        // Upper-case text; the click handler compares ignoring case, so this text still drives
        // which state is requested.
        holder.activateButton.setText(active ? "DEACTIVATE" : "ACTIVATE");
    }

    @Override
    public AccountStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_add_remove_account_layout, parent, false);
        return new AccountStatusViewHolder(view);
    }

    class AccountStatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView removeButton;
        public Button activateButton;
        public TextView paymentText, bankNameText;

        public AccountStatusViewHolder(View itemView) {
            super(itemView);
            removeButton = (ImageView) itemView.findViewById(R.id.btn_remove);
            activateButton = (Button) itemView.findViewById(R.id.btn_activate);
            paymentText = (TextView) itemView.findViewById(R.id.text_payment);
            bankNameText = (TextView) itemView.findViewById(R.id.text_bankName);

            activateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuybackUtil.logDebugText("TAG", "Act CLICK");
                    if (NetworkUtils.isOnline(context)) {
                        // "ACTIVATE" sends active 1 and "DEACTIVATE" sends 0, both under flag
                        // "AD", with getStreet() as CustomerId and getCountry() as AccountID.
                        if (activateButton.getText().toString().equalsIgnoreCase("ACTIVATE")) {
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
            // Remove sends flag "DE" with IsActive 0 for the row's account. It shares the same
            // status endpoint.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuybackUtil.logDebugText("TAG", "Act CLICK");
                    // When offline, only the no-internet dialog appears.
                    if (NetworkUtils.isOnline(context))
                        sendStatusUpdate("DE", accounts.get(getAdapterPosition()).getStreet(),
                                0, accounts.get(getAdapterPosition()).getCountry(), getAdapterPosition());
                    else
                        NetworkUtils.showNoInternetDialog(context);
                }
            });
        }

        /**
         * Builds the same body as AccountAdapter's request; flag decides how a "101" reply is
         * handled. index is the position captured at click time and names the list slot to remove
         * or update.
         */
        void sendStatusUpdate(String flag, String customerId, int active, String accountId, int index) {
            progress.show();
            JSONObject jsonObject = new JSONObject();
            // Any put() failure is caught silently, and the keys already added are still sent.
            try {
                jsonObject.put("Flag", flag);
                jsonObject.put("CustomerId", customerId);
                jsonObject.put("IsActive", String.valueOf(active));
                jsonObject.put("AccountID", accountId);
            } catch (Exception e) {

            }

            ApiClient.getInstance(context).new PostRequestTask(AppConstants.ACCOUNT_STATUS_URL, jsonObject.toString(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    progress.hide();
                    try {

                        // Only StatusCode "101" changes the row; any other code shows the server's
                        // Message. For "DE" the row at index is removed.
                        JSONObject jsonObject = new JSONObject(data);
                        if (!jsonObject.getString("StatusCode").equalsIgnoreCase("101")) {
                            BuybackUtil.showInfoDialog(context, jsonObject.getString("Message"));
                        } else if (flag.equalsIgnoreCase("DE")) {
                            BuybackUtil.logDebugText("TAG", "position " + index);
                            // The list is shared with the caller, so this removes the caller's
                            // entry too.
                            accounts.remove(index);
                            BuybackUtil.logDebugText("TAG", "size " + accounts.size());
                            notifyItemRemoved(getAdapterPosition());
                        } else {
                            // For "AD", the account and its button take the new state and a toast
                            // confirms it.
                            accounts.get(index).setActive(active == 1);
                            // A DEACTIVATE tap gives active 0: the button reads "ACTIVATE" and the
                            // deactivation toast shows. The background is not touched here.
                            if (active == 0) {
                                activateButton.setText("ACTIVATE");
                                BuybackUtil.showToast(context, "This account has been deactivated !");
                            } else {
                                activateButton.setText("DEACTIVATE");
                                BuybackUtil.showToast(context, "account has been activated !");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure shows a generic toast without the exception text.
                        BuybackUtil.showToast(context, "Server error !");
                    }
                }

                @Override
                public void onError(String error) {
                    // Only the overlay is hidden; nothing in the row changes.
                    progress.hide();
                }
            }).execute();
        }
    }

}
