/*
 * Animates a marker from its current position to a target over one second, one frame at a time on
 * a Handler. The caller's GeoInterpolator decides the path between the two points.
 */
package com.example.hp.yaantrabuyback.Util;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.example.hp.yaantrabuyback.callback.GeoInterpolator;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Map helpers: moves a marker smoothly to a new position.
 */
public class MapHelper {
    private static final long DURATION_MILLIS = 1000;

    public static void animateMarker(final Marker marker, final LatLng target, final GeoInterpolator geoInterpolator) {
        final LatLng start = marker.getPosition();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        // The Handler is bound to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float elapsed = (SystemClock.uptimeMillis() - startTime) / (float) DURATION_MILLIS;
                float fraction = interpolator.getInterpolation(Math.min(1f, elapsed));
                marker.setPosition(geoInterpolator.interpolate(fraction, start, target));
                // Reposts about every 16 ms. The last frame clamps the time to 1, so the marker
                // ends exactly on the target; at 500 ms the eased fraction is 0.5.
                if (elapsed < 1f)
                    handler.postDelayed(this, 16);
            }
        });
    }
}
