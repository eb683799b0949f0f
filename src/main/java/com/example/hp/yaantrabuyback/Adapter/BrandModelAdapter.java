/*
 * Keeps two lists: brands is the full set passed to the constructor, and filteredBrands is the one
 * shown, indexed by both onBindViewHolder and the tap handler. Both start as the same list object.
 * The filter builds a new list on a worker thread, or hands back brands itself, and publishResults
 * swaps that list in and redraws everything. Model images load through the shared Volley
 * ImageLoader from ImageLoaderProvider, with ic_no_brand shown both while loading and on failure.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.activity.mannualTest.SelectRamRamActivity;
import com.example.hp.yaantrabuyback.model.OrderDetail;
import com.example.hp.yaantrabuyback.network.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Lists OrderDetail rows as brand models, filterable by model name. A tap opens SelectRamRamActivity
 * with that row's fields sent as JSON.
 */
public class BrandModelAdapter extends RecyclerView.Adapter<BrandModelAdapter.BrandViewHolder> implements Filterable {
    /**
     * Full source list. Filtering reads it but never adds to or removes from it.
     */
    public ArrayList<OrderDetail> brands;
    public Context context;
    /**
     * The list currently displayed. After an empty-constraint filter it is the brands object
     * itself again, not a copy.
     */
    private List<OrderDetail> filteredBrands;
    private ImageLoader imageLoader;

    public BrandModelAdapter(Context context, ArrayList<OrderDetail> brands) {
        this.context = context;
        this.brands = brands;
        this.filteredBrands = brands;
        // brands must be non-null here, since size() is called on it before anything else.
        BuybackUtil.logDebug("TAG", brands.size());

        imageLoader = ImageLoaderProvider.getInstance(context).getImageLoader();
    }

    @Override
    public int getItemCount() {
        return this.filteredBrands.size();
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        OrderDetail brand = this.filteredBrands.get(position);

        holder.modelNameText.setText(brand.getModelName());

        // getImageListener sets ic_no_brand as the default image while the request runs and as the
        // error image. Each bind issues a fresh request for the row now in the holder.
        imageLoader.get(brand.getModelImage(), ImageLoader.getImageListener(holder.brandImage,
                R.drawable.ic_no_brand, R.drawable.ic_no_brand));
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_model_list_adapter, parent, false));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<OrderDetail> filteredList;
                // An empty constraint restores the full brands list. Otherwise a row stays only
                // when its model name contains the text, case-sensitively, so "gal" does not match
                // "Galaxy".
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    // Handing back brands itself means the shown list and the source become one
                    // object again. No copying or matching work is done for an empty constraint.
                    filteredList = BrandModelAdapter.this.brands;
                } else {
                    filteredList = new ArrayList<>();
                    for (OrderDetail phoneBrand : BrandModelAdapter.this.brands) {
                        if (phoneBrand.getModelName().contains(charString)) {
                            BuybackUtil.logDebugText("TAG ", "getName " + phoneBrand.getModelName());
                            BuybackUtil.logDebugText("TAG ", "getCHAR " + charString);
                            filteredList.add(phoneBrand);
                        }
                    }
                }
                // The list shown changes only in publishResults, on the main thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The raw cast holds because results.values is either the new ArrayList built
                // above or brands, which is also an ArrayList.
                BrandModelAdapter.this.filteredBrands = (ArrayList) results.values;
                // The whole list is redrawn because the filtered set can differ from the old one
                // at any position.
                BrandModelAdapter.this.notifyDataSetChanged();
            }
        };
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        public ImageView brandImage;
        public TextView modelNameText;

        public BrandViewHolder(View itemView) {
            super(itemView);
            this.brandImage = (ImageView) itemView.findViewById(R.id.imageview);
            this.modelNameText = (TextView) itemView.findViewById(R.id.model_name_text);
            // The listener is attached once per holder. The row is looked up in filteredBrands
            // through getAdapterPosition() at tap time, so it follows the current filter.
            itemView.setOnClickListener(clickListener);
        }

        /**
         * Built as a field initializer, so it already exists when the constructor body calls
         * setOnClickListener with it.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys must stay in step with what the receiving activity reads.
                JSONObject mainJson = new JSONObject();
                // Each put reads filteredBrands again at getAdapterPosition(). If a put throws
                // JSONException, the stack trace is printed and the activity still starts with
                // only the keys added before the failure.
                try {
                    mainJson.put("brand_name", BrandModelAdapter.this.filteredBrands.get(getAdapterPosition()).getBrandName());
                    mainJson.put("brand_image", BrandModelAdapter.this.filteredBrands.get(getAdapterPosition()).getBrandImage());
                    mainJson.put("brand_id", BrandModelAdapter.this.filteredBrands.get(getAdapterPosition()).getBrandId());
                    mainJson.put("model_id", BrandModelAdapter.this.filteredBrands.get(getAdapterPosition()).getModelId());
                    mainJson.put("model_code", BrandModelAdapter.this.filteredBrands.get(getAdapterPosition()).getModelCode());
                    mainJson.put("model_image", BrandModelAdapter.this.filteredBrands.get(getAdapterPosition()).getModelImage());
                    mainJson.put("model_name", BrandModelAdapter.this.filteredBrands.get(getAdapterPosition()).getModelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the serialized JSON string travels in the intent, under the key JSON_DATA.
                Intent intent = new Intent(context, SelectRamRamActivity.class);
                intent.putExtra("JSON_DATA", mainJson.toString());
                context.startActivity(intent);
            }
        };
    }
}
