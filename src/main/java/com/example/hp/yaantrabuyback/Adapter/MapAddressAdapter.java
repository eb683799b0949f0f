/*
 * Lists saved or found places, each with a name, an address and an icon loaded through Volley's
 * ImageLoader. The copy icon puts the address into LoadMapActivity's static address field, moves
 * the map with showLocation and clears suppressSearch. A tap on the row first reverse-geocodes the
 * coordinates to set LoadMapActivity.pincode, then makes the same updates. The adapter talks to
 * the map screen only through LoadMapActivity's static members.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import com.example.hp.yaantrabuyback.activity.userAuth.LoadMapActivity;
import com.example.hp.yaantrabuyback.model.Location;
import com.example.hp.yaantrabuyback.network.ImageLoaderProvider;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import yaantra.phoneCash.app.R;

public class MapAddressAdapter extends RecyclerView.Adapter<MapAddressAdapter.AddressViewHolder> {
    ArrayList< Location > addresses;
    Activity activity;
    /**
     * Taken once from the ImageLoaderProvider instance for this activity and reused for every row.
     */
    private ImageLoader imageLoader;
    public MapAddressAdapter( Activity activity, ArrayList<Location> addresses) {
        this.activity = activity;
        this.addresses = addresses;


        ImageLoaderProvider provider = ImageLoaderProvider.getInstance(activity);
        imageLoader = provider.getImageLoader();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cstm_map_layout, viewGroup, false);
        AddressViewHolder viewHolder = new AddressViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder addressViewHolder, int position) {
        // The name goes to addressText and the address to descriptionText. The address is also
        // the text copied into the address field.
        addressViewHolder.addressText.setText(addresses.get(position).getName());
        addressViewHolder.descriptionText.setText(addresses.get(position).getAddress());

        // The request uses the location's icon URL. locationlogo is shown both while loading and
        // on error.
        imageLoader.get(addresses.get(position).getIcon(),
                ImageLoader.getImageListener(addressViewHolder.iconView, R.drawable.locationlogo, R.drawable
                        .locationlogo));

        // The listener uses the position passed to this bind, so a row must be rebound if the list
        // shifts under it.
        addressViewHolder.copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadMapActivity.addressEditText.setText(addresses.get(position).getAddress());
                LoadMapActivity.showLocation(activity, new LatLng(addresses.get(position)
                        .getLatitude(), addresses.get(position).getLongitude()));
                // In this listener suppressSearch is cleared after the text is set. The row
                // listener clears it before setting the text.
                LoadMapActivity.suppressSearch = false;
            }
        });
        addressViewHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer catch swallows any exception, including an empty geocoder result, and
                // leaves the map screen unchanged.
                try {
                    Geocoder geocoder;
                    List< Address> addresses1;
                    // The geocoder uses the device's default locale for the address it returns.
                    geocoder = new Geocoder(activity, Locale.getDefault());

                    try {
                        // At most one result is requested, and its postal code is what save returns. An
                        // IOException is printed and the field and map are still updated. An empty
                        // result makes get(0) throw, which the outer catch absorbs, so nothing is
                        // updated then.
                        addresses1 = geocoder.getFromLocation(addresses.get(position)
                                .getLatitude(), addresses.get(position).getLongitude(), 1);

                        // getPostalCode() can give null when the address has none. The null is
                        // stored as the pincode as is.
                        LoadMapActivity.pincode = addresses1.get(0).getPostalCode();
                        BuybackUtil.logDebugText("TAG ", "pincode " + LoadMapActivity.pincode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    LoadMapActivity.suppressSearch = false;
                    // Runs whether or not the geocoding lookup above succeeded, as long as nothing
                    // threw outside the IOException catch.
                    LoadMapActivity.addressEditText.setText(addresses.get(position).getAddress());
                    LoadMapActivity.showLocation(activity, new LatLng(addresses.get(position)
                            .getLatitude(), addresses.get(position).getLongitude()));
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }



    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        TextView descriptionText;
        ImageView iconView, copyIcon;
        RelativeLayout addressLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);

            addressText = (TextView) itemView.findViewById(R.id.txt_address);
            descriptionText = (TextView) itemView.findViewById(R.id.txt_description);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            copyIcon = (ImageView) itemView.findViewById(R.id.img_copy_icon);
            addressLayout = (RelativeLayout) itemView.findViewById(R.id.rel_address);

        }
    }
}
