/*
 * Shows one row per brand summary in a RecyclerView, with the unit count as text and the brand
 * image loaded by Picasso. Tapping a row's "see all" area opens ShowAllItemActivity for that
 * brand. The brand's name and id are passed as extras, and the FROM extra is set to "FROM_BRAND".
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.example.hp.yaantrabuyback.activity.ShowAllItemActivity;
import com.example.hp.yaantrabuyback.model.Summary;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class BrandAdapter2 extends RecyclerView.Adapter<BrandAdapter2.BrandHolder> {

    /**
     * The list is kept as given and read on every bind and click, so it sets the item count and
     * each row's content.
     */
    private ArrayList<Summary> brands;
    Context context;

    public BrandAdapter2(Context mContext, ArrayList<Summary> brands) {
        this.context = mContext;
        this.brands = brands;
    }

    @Override
    public int getItemCount() {
        return this.brands.size();
    }

    @Override
    public void onBindViewHolder(final BrandHolder holder, final int position) {
        Summary item = brands.get(position);
        // Any exception while setting the text or the image is printed and swallowed, so the row
        // keeps whatever the failed step left on it.
        try {
            // getUnits is shown with a suffix, e.g. "12" displays as "12 Units".
            holder.brandNameText.setText(brands.get(position).getUnits() + " Units");
            // An empty getBrandImage value skips the image request and shows the placeholder, so a
            // recycled row drops the image it had.
            if (!"".equals(brands.get(position).getBrandImage())) {
                RequestCreator images = Picasso.with(context).load(brands.get(position).getBrandImage());
                images.placeholder(R.drawable.ic_no_brand);
                images.error(R.drawable.ic_no_brand);
                images.into(holder.brandImage);
            } else {
                // Cancelling the pending request stops an earlier load on this recycled ImageView
                // from replacing the placeholder later.
                Picasso.with(context).cancelRequest(holder.brandImage);
                holder.brandImage.setImageResource(R.drawable.ic_no_brand);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener captures the position from this bind, so the brand it opens is the one at
        // that index in the list when the click happens.
        holder.seeAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShowAllItemActivity.class);
                // FROM tells ShowAllItemActivity that the request came from a brand row.
                i.putExtra("FROM", "FROM_BRAND");
                i.putExtra("brandName", brands.get(position).getBrandName());
                i.putExtra("brandId", brands.get(position).getBrandId());
                context.startActivity(i);
            }
        });

    }

    public class BrandHolder extends RecyclerView.ViewHolder {
        TextView brandNameText;
        LinearLayout seeAllLayout;
        ImageView brandImage;

        public BrandHolder(View itemView) {
            super(itemView);
            seeAllLayout = (LinearLayout) itemView.findViewById(R.id.clickSeeAll);
            brandNameText = (TextView) itemView.findViewById(R.id.txtBrandName);
            brandImage = (ImageView) itemView.findViewById(R.id.imgBrand);
        }

    }

    @Override
    public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being attached twice.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cstm_upgrade_from_brand_, parent, false);

        return new BrandHolder(itemView);
    }
}
