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

/**
 * Lists Ar_My_Order_Activity.newOrders. If the list is empty, NoOrderFragment is placed in the
 * fragment_activity container instead.
 */
public class OrdersFragment extends Fragment {

    public View rootView;

    RecyclerView walletupgradereclerview;
    RecyclerView.LayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.orders_layout, container, false);
        walletupgradereclerview= (RecyclerView)rootView.findViewById(R.id.walletupgradereclerview);
        walletupgradereclerview.setHasFixedSize(true);
        mLayoutManager=new LinearLayoutManager(getActivity());
        walletupgradereclerview.setLayoutManager(mLayoutManager);

        try{
            // A null list throws here. The empty catch then leaves the RecyclerView without an
            // adapter.
            if (Ar_My_Order_Activity.newOrders.size()==0){

                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.fragment_activity, new NoOrderFragment());
                fragmentManager.commit();
            }else{
                OrderAdapter walletUpgradeAdapter =new  OrderAdapter(getActivity(), Ar_My_Order_Activity.newOrders);
                walletupgradereclerview.setAdapter(walletUpgradeAdapter);
            }

        }catch (Exception ex){

        }
        return rootView;
    }

}
