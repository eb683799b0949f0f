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
public class PaymentExpandableAdapter extends b.f.a.b_2< PaymentViewHolders.PaymentGroupHolder, PaymentViewHolders.PaymentModeHolder > {
    private Activity activity;

    public PaymentExpandableAdapter( Activity activity,List< ? extends b.f.a.d.a_2 >
            groups) {
        super(groups);

        this.activity = activity;
    }

    @Override
    public PaymentViewHolders.PaymentGroupHolder d(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the parent's layout params apply without adding the view now.
        View view = inflater.inflate(R.layout.cstm_payment_layout, parent, false);
        return new PaymentViewHolders.PaymentGroupHolder(view);
    }

    @Override
    public PaymentViewHolders.PaymentModeHolder c(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.child_payment_option, parent, false);
        return new PaymentViewHolders.PaymentModeHolder(view);

    }

    @Override
    public void a(PaymentViewHolders.PaymentModeHolder holder, int flatPosition, b.f.a.d.a_2 group, int
            childIndex) {
        ProductList feed = (ProductList) group;
        // childIndex must lie within the list returned by feed.b().
        Product paymentOption = (Product) feed.b().get(childIndex);
        holder.bind(activity, paymentOption, group);

    }

    @Override
    public void a(PaymentViewHolders.PaymentGroupHolder holder, int flatPosition, b.f.a.d.a_2 group) {
        holder.bind(flatPosition, activity, group);

    }
}
