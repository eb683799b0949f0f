/*
 * Shows the empty-orders screen: it inflates its layout, hides the layout's toolbar view, and
 * wires the return button so that a tap finishes the host activity.
 */
package com.example.hp.yaantrabuyback.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import yaantra.phoneCash.app.R;

public class NoOrderFragment extends Fragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.no_order_layout, container, false);

        rootView.findViewById(R.id.tool_id).setVisibility(View.GONE);
        Button btnOk = (Button) rootView.findViewById(R.id.btn_return_home);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity closes the whole orders screen rather than just removing
                // this fragment.
                getActivity().finish();
            }
        });
        return rootView;
    }

}
