/*
 * Shows Payment records as store rows with a two-letter badge made from the store name, plus a
 * details button that opens OfferDetailsActivity. originalItems keeps the full list, and
 * filteredItems is the list shown. The filter from getFilter builds a new match list, then swaps
 * filteredItems and notifies on publish. Item count, binding and clicks therefore all read the
 * filtered list. An empty query puts the original list object itself back in filteredItems.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.OfferDetailsActivity;
import com.example.hp.yaantrabuyback.model.Payment;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

/**
 * Lists Payment records as stores: the store name, the address and the opening
 * times. Searchable by name through getFilter.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> implements Filterable {
     /**
      * The full list. Filtering reads it and never changes it.
      */
     ArrayList<Payment> originalItems;
     Context context;
    /**
     * Starts as the same list object as originalItems, until a filter publishes another list.
     */
    private ArrayList<Payment> filteredItems;

    public StoreAdapter(Context context,  ArrayList<Payment> items) {
        this.context = context;
        this.originalItems = items;
        filteredItems = items;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public void onBindViewHolder(StoreViewHolder storeViewholder, final int i) {
        Payment payment=filteredItems.get(i);
        storeViewholder.storeNameText.setText(filteredItems.get(i).getStoreName());
        storeViewholder.addressText.setText(filteredItems.get(i).getAddress());
        storeViewholder.openingTimeText.setText(filteredItems.get(i).getStoreTime());
        try {
            // With a space, the badge is the first word's first letter in upper case plus the next
            // word's first letter as written, so "city mobiles" gives "Cm". Without a space, the
            // first two characters are upper-cased, so "zone" gives "ZO".
            if (filteredItems.get(i).getStoreName().contains(" ")){
                String string = filteredItems.get(i).getStoreName();

                String str1 = string.substring(0, string.indexOf(' '));
                // str2 is everything after the first space, so "a b c" gives "b c" and the initial
                // "b".
                String str2 = string.substring(string.indexOf(' ') + 1);

                BuybackUtil.logDebugText("TAG", "str1 " + str1);
                BuybackUtil.logDebugText("TAG", "str2 " + str2);

                String firstInitial = str1.substring(0,1);
                String secondInitial = str2.substring(0,1);

                String text = (firstInitial.toUpperCase() + secondInitial);
                storeViewholder.shortNameText.setText(text);

            }
            else {
        String text=filteredItems.get(i).getStoreName().substring(0,2);
        storeViewholder.shortNameText.setText(text.toUpperCase());
            }
    }
        catch (Exception e){
        // Reached when substring runs out of characters, for example a one-letter name or a name
        // starting with a space, or when the name is null.
        storeViewholder.shortNameText.setText("N/A");
    }
        // The row is looked up in filteredItems when tapped, using the position from binding. The
        // extras are StoreId, Offer, NoOffer and
        // StoreName.
        storeViewholder.detailsButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(context, OfferDetailsActivity.class);
        intent.putExtra("StoreId",filteredItems.get(i).getStoreId());
        intent.putExtra("Offer",filteredItems.get(i).getOffer());
        intent.putExtra("NoOffer",filteredItems.get(i).getNoOffer());
        intent.putExtra("StoreName",filteredItems.get(i).getStoreName());
        context.startActivity(intent);
    }
        });
}

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cstm_store_list_layout, viewGroup, false);
        return new StoreViewHolder(v);
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView shortNameText,storeNameText,addressText,openingTimeText;
        Button detailsButton;

        public StoreViewHolder(View view) {
            super(view);
            shortNameText = (TextView) view.findViewById(R.id.txt_store_short_name);
            storeNameText = (TextView) view.findViewById(R.id.txt_store_name);
            addressText = (TextView) view.findViewById(R.id.txt_address);
            openingTimeText= (TextView) view.findViewById(R.id.txt_open_closing_time);
            detailsButton= (Button) view.findViewById(R.id.btn_details);


        }
    }

    //search function work
    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. Its two methods touch the adapter only through
        // filteredItems and notifyDataSetChanged.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The list shown changes only in publishResults, on the main thread.
                ArrayList<Payment> filteredList;
                if (charString.isEmpty()) {
                    filteredList = originalItems;
                } else {
                    filteredList = new ArrayList<>();
                    // The match compares the query in lower case against each store name in lower
                    // case, so "MOB" matches "City Mobiles".
                    for (Payment row : originalItems) {
                        // store name match, case-insensitive or exact
                        if (row.getStoreName().toLowerCase().contains(charString.toLowerCase()) || row.getStoreName().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering stores only an ArrayList<Payment> in
                // values.
                filteredItems = (ArrayList<Payment>) filterResults.values;
                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }
}
