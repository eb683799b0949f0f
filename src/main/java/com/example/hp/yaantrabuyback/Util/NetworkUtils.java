/*
 * Checks connectivity and shows the offline alert. The activities call isOnline before a request
 * and showNoInternetDialog when it returns false.
 */
package com.example.hp.yaantrabuyback.Util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

/**
 * Whether the device has a connection, and the dialog shown when it has none.
 */
public class NetworkUtils {

    public static boolean isOnline(Context context) {
        if (context == null)
            return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager or no active network counts as offline, as does a null context.
        return info != null && info.isConnected();
    }

    public static void showNoInternetDialog(Context context) {
        // A finishing activity gets no dialog, because its window is going away.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()))
            return;
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
