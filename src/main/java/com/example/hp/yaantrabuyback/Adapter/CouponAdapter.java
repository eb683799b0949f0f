/*
 * Lists coupons as key/value pairs: the key is shown as the title, the value as the details, and
 * each row has an apply button. Applying starts no new screen. It builds an intent carrying
 * COUPON_CODE and Offer, sets it as the RESULT_OK result of the hosting activity and finishes that
 * activity. The context passed in must therefore be an Activity, or the cast throws
 * ClassCastException, and the result only reaches a caller that started it for a result.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.cartitemActivity;
import com.example.hp.yaantrabuyback.model.KeyValue;

import java.util.List;

import yaantra.phoneCash.app.R;

public class CouponAdapter  extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder>
{

    Context context;
    private  List<KeyValue> coupons;

    public CouponAdapter(Context context,List<KeyValue> coupons)
    {

        this.context=context;
        this.coupons=coupons;

    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, final int position) {

        // The key serves both as the visible title and as the COUPON_CODE returned on apply.
        holder.couponTitleText.setText(coupons.get(position).getKey());
        holder.couponDetailsText.setText(coupons.get(position).getValue());
        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cartitemActivity class in this intent launches nothing. The intent only
                // carries the extras back through setResult.
                Intent intent=new Intent(context,cartitemActivity.class);
                intent.putExtra("COUPON_CODE",coupons.get(position).getKey());
                intent.putExtra("Offer",coupons.get(position).getValue());
                ((Activity) context).setResult(Activity.RESULT_OK,intent);
                ((Activity) context).finish();
            }
        });


    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CouponViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cstm_coupon_layout, parent, false));
    }


    public class CouponViewHolder extends RecyclerView.ViewHolder
    {


        TextView couponTitleText,couponDetailsText;
        Button applyButton;

        public CouponViewHolder(View itemView) {
            super(itemView);

            couponTitleText=(TextView) itemView.findViewById(R.id.txtApplyCoupon);
            couponDetailsText=(TextView)itemView.findViewById(R.id.txtCouponDetails);
            applyButton=(Button) itemView.findViewById(R.id.btn_applyCpupon);


        }
    }
}
