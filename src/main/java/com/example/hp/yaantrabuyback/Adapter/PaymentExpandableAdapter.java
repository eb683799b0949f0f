package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import yaantra.phoneCash.app.R;
import com.example.hp.yaantrabuyback.model.Product;
import com.example.hp.yaantrabuyback.model.ProductList;

/**
 * Groups must be ProductList instances and children Product instances. Anything else fails the
 * casts below with ClassCastException.
 */
public class PaymentExpandableAdapter extends expandable.ExpandableRecyclerAdapter< com.example.hp.yaantrabuyback.Adapter.payment.PaymentGroupHolder, com.example.hp.yaantrabuyback.Adapter.payment.PaymentModeHolder > {
    private Activity activity;

    public PaymentExpandableAdapter( Activity activity,List< ? extends expandable.ExpandableGroup >
            groups) {
        super(groups);

        this.activity = activity;
    }

    @Override
    public com.example.hp.yaantrabuyback.Adapter.payment.PaymentGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the parent's layout params apply without adding the view now.
        View view = inflater.inflate(R.layout.cstm_payment_layout, parent, false);
        return new com.example.hp.yaantrabuyback.Adapter.payment.PaymentGroupHolder(view);
    }

    @Override
    public com.example.hp.yaantrabuyback.Adapter.payment.PaymentModeHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.child_payment_option, parent, false);
        return new com.example.hp.yaantrabuyback.Adapter.payment.PaymentModeHolder(view);

    }

    @Override
    public void onBindChildViewHolder(com.example.hp.yaantrabuyback.Adapter.payment.PaymentModeHolder holder, int flatPosition, expandable.ExpandableGroup group, int
            childIndex) {
        ProductList feed = (ProductList) group;
        // childIndex must lie within the list returned by feed.getItems().
        Product paymentOption = (Product) feed.getItems().get(childIndex);
        holder.bind(activity, paymentOption, group);

    }

    @Override
    public void onBindGroupViewHolder(com.example.hp.yaantrabuyback.Adapter.payment.PaymentGroupHolder holder, int flatPosition, expandable.ExpandableGroup group) {
        holder.bind(flatPosition, activity, group);

    }
}
