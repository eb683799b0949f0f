/*
 * An expandable list of payment groups, each holding payment options. Group rows inflate
 * cstm_payment_layout into a PaymentGroupHolder, and child rows inflate child_payment_option into
 * a PaymentModeHolder. Each bind step passes the activity and data to the holder's own bind
 * method. The group list goes to the base adapter's constructor, and the callbacks here receive
 * their group from it.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hp.yaantrabuyback.Adapter.payment.PaymentGroupHolder;
import com.example.hp.yaantrabuyback.Adapter.payment.PaymentModeHolder;
import expandable.ExpandableGroup;
import expandable.ExpandableRecyclerAdapter;

import java.util.List;

import yaantra.phoneCash.app.R;
import com.example.hp.yaantrabuyback.model.Product;
import com.example.hp.yaantrabuyback.model.ProductList;

public class PaymentExpandableAdapter extends ExpandableRecyclerAdapter< PaymentGroupHolder, PaymentModeHolder > {
    private Activity activity;

    public PaymentExpandableAdapter( Activity activity,List< ? extends ExpandableGroup >
            groups) {
        super(groups);

        this.activity = activity;
    }

    @Override
    public PaymentGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the stored activity, not from the parent's context.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cstm_payment_layout, parent, false);
        return new PaymentGroupHolder(view);
    }

    @Override
    public PaymentModeHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.child_payment_option, parent, false);
        return new PaymentModeHolder(view);

    }

    @Override
    public void onBindChildViewHolder(PaymentModeHolder holder, int flatPosition, ExpandableGroup group, int
            childIndex) {
        // Every group must be a ProductList and every child a Product, or these casts throw
        // ClassCastException.
        ProductList feed = (ProductList) group;
        // childIndex must lie within the list returned by feed.getItems().
        Product paymentOption = (Product) feed.getItems().get(childIndex);
        holder.bind(activity, paymentOption, group);

    }

    @Override
    public void onBindGroupViewHolder(PaymentGroupHolder holder, int flatPosition, ExpandableGroup group) {
        // The base class's flatPosition is passed on unchanged, along with the activity and the
        // group.
        holder.bind(flatPosition, activity, group);

    }
}
