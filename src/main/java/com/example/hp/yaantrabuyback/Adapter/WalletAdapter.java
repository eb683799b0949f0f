/*
 * Binds wallet transactions to rows that take one of two layouts, chosen by the transaction type.
 * Debit rows show the date, the reference, the lead cost, the commission cost and the total, and
 * keep the detail block visible. Other rows show the reference and the amount in the credit field,
 * and hide the detail block.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.model.WalletTransaction;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletHolder> {
    /**
     * Used as given, so its size is the item count and each position reads straight from it.
     */
    ArrayList<WalletTransaction> items;

    public WalletAdapter(Context context, ArrayList<WalletTransaction> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.cstm_wallet_list_layout, parent, false);
        return new WalletHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WalletAdapter.WalletHolder holder, int position) {
        WalletTransaction item = items.get(position);
        try {
            // The check is case-insensitive and matches any type containing "debit", e.g.
            // "Debit-Lead" as well as "debit". A null type throws, and the catch below logs it and
            // leaves the row unbound.
            if (item.getType().toLowerCase().contains("debit")) {
                //debit data
                holder.dateText.setText(item.getDate() + "");
                holder.referenceNoText.setText("Reference no: " + item.getReferenceNo());
                holder.leadCostText.setText(item.getLeadCost() + "");
                holder.commissionCostText.setText(item.getCommissionCost() + "");
                holder.totalAmountText.setText(item.getAmount() + "");
                holder.viewToHide.setVisibility(View.VISIBLE);
            } else {
                // credit data
                holder.referenceNoText.setText("Reference no: " + item.getReferenceNo());
                // Hiding the block also hides the debit fields on a recycled row, though their old
                // values stay in the views.
                holder.viewToHide.setVisibility(View.GONE);
                holder.creditAmountText.setText(item.getAmount());
            }
        } catch (Exception e) {
            BuybackUtil.logDebugText("TAG", "Exception " + e.toString());
        }
    }

    /**
     * Holds the row's views, found once when the holder is built, so binding does no view lookups.
     */
    public static class WalletHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView referenceNoText;
        public TextView creditAmountText;

        public TextView leadCostText;
        public TextView commissionCostText;
        public TextView totalAmountText;
        public LinearLayout viewToHide;

        public WalletHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            referenceNoText = (TextView) itemView.findViewById(R.id.txt_reference_no);
            creditAmountText = (TextView) itemView.findViewById(R.id.txt_creditAmount);
            leadCostText = (TextView) itemView.findViewById(R.id.txt_lead_cost);
            commissionCostText = (TextView) itemView.findViewById(R.id.txt_commission_cost);
            totalAmountText = (TextView) itemView.findViewById(R.id.txt_total_amount);
            viewToHide = (LinearLayout) itemView.findViewById(R.id.viewToHide);
        }
    }
}
