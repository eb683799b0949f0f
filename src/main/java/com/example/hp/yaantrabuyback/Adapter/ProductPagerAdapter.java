/*
 * Pages through four product images, each inflated from layout_product_view and loaded by Picasso
 * from one of four URL fields. instantiateItem adds the page to the container and returns the view
 * itself as the page key. isViewFromObject therefore compares by identity, and destroyItem removes
 * that same view.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import yaantra.phoneCash.app.R;

public class ProductPagerAdapter extends PagerAdapter {
    Context context;
    String imageUrl1;
    String imageUrl2;
    String imageUrl3;
    String imageUrl4;
    private LayoutInflater inflater;

    public ProductPagerAdapter(Context context, String imageUrl1, String imageUrl2, String imageUrl3, String imageUrl4) {
        this.context = context;
        this.imageUrl1 = imageUrl1;
        this.imageUrl2 = imageUrl2;
        this.imageUrl3 = imageUrl3;
        this.imageUrl4 = imageUrl4;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Fixed at four to match the four URL fields: position 0 maps to imageUrl1, 1 to
        // imageUrl2, and so on up to 3.
        return 4;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = this.inflater.inflate(R.layout.layout_product_view, container, false);
        ImageView img = (ImageView) itemView.findViewById(R.id.imgView);
        // Each branch uses ic_no_brand as both the placeholder and the error image, so a URL that
        // fails to load still shows that drawable.
        if (position == 0) {
            RequestCreator request = Picasso.with(context).load(imageUrl1);
            request.placeholder(R.drawable.ic_no_brand);
            request.error(R.drawable.ic_no_brand);
            request.into(img);
        }
        if (position == 1) {
            RequestCreator request = Picasso.with(context).load(imageUrl2);
            request.placeholder(R.drawable.ic_no_brand);
            request.error(R.drawable.ic_no_brand);
            request.into(img);
        }
        if (position == 2) {
            RequestCreator request = Picasso.with(context).load(imageUrl3);
            request.placeholder(R.drawable.ic_no_brand);
            request.error(R.drawable.ic_no_brand);
            request.into(img);
        }
        if (position == 3) {
            RequestCreator request = Picasso.with(context).load(imageUrl4);
            request.placeholder(R.drawable.ic_no_brand);
            request.error(R.drawable.ic_no_brand);
            request.into(img);
        }
        ((TextView) itemView.findViewById(R.id.textView)).setVisibility(View.VISIBLE);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of layout_product_view to be a LinearLayout. Any other root
        // type would throw ClassCastException here and in isViewFromObject.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }
}
