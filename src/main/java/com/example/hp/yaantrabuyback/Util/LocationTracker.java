/*
 * Takes a one-time snapshot of the last known location in the constructor. Nothing updates it
 * afterwards, so a fresh reading needs a new tracker.
 */
package com.example.hp.yaantrabuyback.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from the GPS or the network provider, whichever is newer.
 * Without permission or a fix, both coordinates are 0.
 */
public class LocationTracker {
    private Location location;
    private boolean canGetLocation;

    @SuppressLint("MissingPermission")
    public LocationTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            return;
        // GPS is checked first, then network. A provider's fix replaces the kept one only when it
        // is newer; for example, GPS at time 1000 and network at 2000 keeps the network fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                canGetLocation |= manager.isProviderEnabled(provider);
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime()))
                    location = last;
            } catch (Exception e) {
                // A failing provider, such as one refused for lack of permission, is logged and
                // the other provider is still tried.
                BuybackUtil.logDebugText("TAG ", "Location " + e);
            }
        }
    }

    /**
     * Whether the GPS or the network provider is on.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
