/*
 * Shows brand logos from OrderDetail entries and opens BrandSeriesListActivity when one is tapped.
 * Each bind requests the getBrandImage() URL through the shared Volley ImageLoader, with
 * ic_no_brand as both the placeholder and the error image. A tap packs the brand's id, image and
 * name into one JSON string and passes it as the JSON_DATA extra.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import com.example.hp.yaantrabuyback.activity.mannualTest.BrandSeriesListActivity;
import com.example.hp.yaantrabuyback.model.OrderDetail;
import com.example.hp.yaantrabuyback.network.ImageLoaderProvider;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    public Context context;
    public ArrayList<OrderDetail> brands;
    /**
     * Obtained once per adapter from ImageLoaderProvider for this context.
     */
    private ImageLoader imageLoader;

    public BrandAdapter(Context context, ArrayList<OrderDetail> brands) {
        this.brands = brands;
        this.context = context;
        imageLoader = ImageLoaderProvider.getInstance(context).getImageLoader();
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // The same getBrandImage() value is also sent as "image" when the brand is tapped.
        imageLoader.get(brands.get(position).getBrandImage(), ImageLoader.getImageListener(holder.brandImage, R.drawable.ic_no_brand, R.drawable.ic_no_brand));
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_list_adapter, parent, false);
        return new BrandViewHolder(view);
    }
    class BrandViewHolder extends RecyclerView.ViewHolder{
        public ImageView brandImage;
        public BrandViewHolder(View itemView) {
            super(itemView);
            brandImage = (ImageView) itemView.findViewById(R.id.brand_image_view);
            // clickListener is a field initializer, which runs before the rest of this constructor
            // body, so it is already set here.
            itemView.setOnClickListener(clickListener);
        }
        /**
         * The whole row is the tap target, and the brand is read by getAdapterPosition() at tap
         * time.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JSON carries brand_id from getBrandId(), image from getBrandImage() and brand_name
                // from getBrandName(). If put() throws, the keys added so far are still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("brand_id", brands.get(getAdapterPosition()).getBrandId());
                    jsonObject.put("image", brands.get(getAdapterPosition()).getBrandImage());
                    jsonObject.put("brand_name", brands.get(getAdapterPosition()).getBrandName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context,BrandSeriesListActivity.class);
                // Only the JSON string is passed; there are no separate per-field extras.
                intent.putExtra("JSON_DATA",jsonObject.toString());
                context.startActivity(intent);
            }
        };
    }
}
