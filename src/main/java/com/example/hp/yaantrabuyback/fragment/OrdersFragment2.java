/*
 * Shows the previous orders held in the static Ar_My_Order_Activity.oldOrders as a vertical list.
 * When that list is empty, the fragment replaces itself in R.id.fragment_activity with
 * NoOrderFragment. Any exception while checking or binding the list is caught and ignored, and the
 * fragment then shows an empty list.
 */
package com.example.hp.yaantrabuyback.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hp.yaantrabuyback.Adapter.OrderAdapter;
import com.example.hp.yaantrabuyback.activity.userOrder.Ar_My_Order_Activity;

import yaantra.phoneCash.app.R;

public class OrdersFragment2 extends Fragment {

    public View rootView;
    RecyclerView ordersRecyclerView;
    RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.orders_layout, container, false);
        ordersRecyclerView = (RecyclerView) rootView.findViewById(R.id.walletupgradereclerview);
        // Tells the RecyclerView that changes to the adapter's contents will not change its own
        // size, so it can skip some layout passes.
        ordersRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        ordersRecyclerView.setLayoutManager(layoutManager);

        try {

            // A null oldOrders throws here and lands in the empty catch, leaving a blank list
            // instead of the empty-state screen.
            if(Ar_My_Order_Activity.oldOrders.size()==0){
                // No orders: show the empty-state fragment instead
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // The replace is committed asynchronously, so this view is still returned and
                // briefly attached before NoOrderFragment takes its place.
                fragmentTransaction.replace(R.id.fragment_activity, new NoOrderFragment());
                fragmentTransaction.commit();

            }else {
                // The adapter gets the static list itself, so whatever is in oldOrders at this
                // moment is what gets drawn.
                OrderAdapter orderAdapter=new OrderAdapter(getActivity(), Ar_My_Order_Activity.oldOrders);
                ordersRecyclerView.setAdapter(orderAdapter);
            }

        }catch (Exception e){

        }
        return rootView;
    }
}
