/*
 * Shows the user's orders in a vertical RecyclerView built from the static newOrders list held by
 * Ar_My_Order_Activity, so that list must be filled before this view is created. When the list is
 * empty, the fragment replaces itself in the fragment_activity container with NoOrderFragment.
 * Otherwise an OrderAdapter binds the list.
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

public class OrdersFragment extends Fragment {

    public View rootView;

    RecyclerView ordersRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.orders_layout, container, false);
        ordersRecyclerView= (RecyclerView)rootView.findViewById(R.id.walletupgradereclerview);
        // The RecyclerView's own size does not depend on its adapter contents, so it can skip
        // relayout of itself when items change.
        ordersRecyclerView.setHasFixedSize(true);
        mLayoutManager=new LinearLayoutManager(getActivity());
        ordersRecyclerView.setLayoutManager(mLayoutManager);

        try{
            // Any exception here is swallowed, including the one that size() throws on a null
            // newOrders, and the list stays empty on screen.
            if (Ar_My_Order_Activity.newOrders.size()==0){

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_activity, new NoOrderFragment());
                fragmentTransaction.commit();
            }else{
                OrderAdapter orderAdapter =new  OrderAdapter(getActivity(), Ar_My_Order_Activity.newOrders);
                ordersRecyclerView.setAdapter(orderAdapter);
            }

        }catch (Exception ex){

        }
        return rootView;
    }

}
