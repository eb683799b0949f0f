/*
 * Shows device check results. Each row has its label, its own icon from the Stats item, and a
 * check or close mark. A row passes when getCount() is 1. For failed rows, the face and
 * fingerprint capability flags in AppSettings are read to choose the mark. Nothing is written back
 * to the settings.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.TestViewHolder> {
    /**
     * Read by reference, so changes show after the caller notifies the adapter.
     */
    public ArrayList<Stats> items;

    public TestAdapter(Context context, ArrayList<Stats> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TestViewHolder orderViewholder, int i) {
        orderViewholder.nameText.setText(items.get(i).getLabel());
        // getIcon() must hold a drawable resource id.
        orderViewholder.iconImage.setBackgroundResource(items.get(i).getIcon());
        // The empty pass branch falls through to the check mark set after the if.
        if (items.get(i).getCount() == 1) {

        } else {
            // A failed row shows close, except that a "face" label with isFaceId() false, or
            // a "fingerprint" label with isFingerTouchId() false, shows check. The return keeps
            // the check below from overriding this.
            AppSettings appSettings = AppSettings.getInstance2();
            orderViewholder.conditionIcon.setBackgroundResource(R.drawable.close);
            if ((items.get(i).getLabel().toLowerCase().contains("face") && !appSettings.isFaceId()))
                orderViewholder.conditionIcon.setBackgroundResource(R.drawable.check);
            if ((items.get(i).getLabel().toLowerCase().contains("fingerprint") && !appSettings.isFingerTouchId()))
                orderViewholder.conditionIcon.setBackgroundResource(R.drawable.check);
            return;
        }
        // Only passing rows reach this line, because the failure branch returns.
        orderViewholder.conditionIcon.setBackgroundResource(R.drawable.check);
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.test_main_adapter, viewGroup, false);
        return new TestViewHolder(v);
    }

    /**
     * Caches the row's icon, label and condition-mark views, which are looked up once per inflated
     * layout.
     */
    class TestViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage, conditionIcon;
        public TextView nameText;

        public TestViewHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.test_image);
            nameText = (TextView) view.findViewById(R.id.test_name);
            conditionIcon = (ImageView) view.findViewById(R.id.image_condition);
        }
    }
}
