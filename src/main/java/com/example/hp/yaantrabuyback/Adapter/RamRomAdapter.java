package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.mannualTest.SwitchOnActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.OrderDetail;

import java.util.ArrayList;
import java.util.Arrays;

import yaantra.phoneCash.app.R;

/**
 * Adapter that lists OrderDetail rows by their RAM/ROM. Tapping one copies its fields into
 * AppSettings and opens SwitchOnActivity.
 */
public class RamRomAdapter extends RecyclerView.Adapter<RamRomAdapter.RamRomViewHolder> {

    public ArrayList<OrderDetail> items;
    public Context context;

    public RamRomAdapter(Context context, ArrayList<OrderDetail> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RamRomViewHolder holder, final int position) {
        holder.ramRomText.setText(items.get(position).getRamRom());
    }

    @Override
    public RamRomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ram_rom_list_adapter, parent, false);
        return new RamRomViewHolder(itemView);
    }

    class RamRomViewHolder extends RecyclerView.ViewHolder {
        public TextView ramRomText;


        public RamRomViewHolder(View itemView) {
            super(itemView);
            ramRomText = itemView.findViewById(R.id.ram_rom_text);
            itemView.setOnClickListener(clickListener);

        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An exception while copying fields is swallowed. SwitchOnActivity still opens,
                // with only the settings written before the failure.
                try {
                    AppSettings sl = AppSettings.getInstance2();

                    sl.setBrandId(items.get(getAdapterPosition()).getBrandId());
                    sl.setModelId(items.get(getAdapterPosition()).getModelId());
                    // Brand and model names are stored joined by a space, and each is also stored on
                    // its own below.
                    sl.setModelDisplayName(items.get(getAdapterPosition()).getBrandName() + " " + items.get(getAdapterPosition()).getModelName());
                    sl.setModelImage(items.get(getAdapterPosition()).getModelImage());
                    sl.setSelectedBrandName(items.get(getAdapterPosition()).getBrandName());
                    sl.setSelectedModelName(items.get(getAdapterPosition()).getModelName());

                    // The RAM/ROM text is split on "/". The first part becomes the RAM and the
                    // second the ROM, and any further parts are ignored. "A/B" sets "A" and
                    // "B"; a text without "/" sets only the RAM.
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(items.get(getAdapterPosition()).getRamRom().split("/")));

                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            sl.setRam(list.get(i));
                        }
                        if (i == 1) {
                            sl.setRom(list.get(i));
                        }
                    }
                } catch (Exception e) {
                }

                Intent ramRomIntent = new Intent(context, SwitchOnActivity.class);
                context.startActivity(ramRomIntent);
            }
        };
    }
}
