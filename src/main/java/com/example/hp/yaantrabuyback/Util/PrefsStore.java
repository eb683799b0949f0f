/*
 * Wraps SharedPreferences access by file name and saves the logged-in profile in one batch. The
 * activities also read these keys straight from the login preferences file, so the key names here
 * and there must match.
 */
package com.example.hp.yaantrabuyback.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.hp.yaantrabuyback.model.UserProfile2;

/**
 * Reads and writes string preferences. Each call names the SharedPreferences file it uses, and
 * a missing value reads as "", never null.
 */
public class PrefsStore {
    private final Context context;

    public PrefsStore(Context context) {
        // Holds the application context when there is one, so the store never keeps an activity
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences file(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String fileName) {
        String value = file(fileName).getString(key, "");
        // Turns a stored null into "", the same as a missing key.
        return value == null ? "" : value;
    }

    public String getString2(String key, String fileName) {
        return getString(key, fileName);
    }

    public void putString(String key, String value, String fileName) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        file(fileName).edit().putString(key, value).apply();
    }

    /**
     * Stores the logged-in customer in the login preferences, under the keys the screens read.
     */
    public void saveCustomer(UserProfile2 profile) {
        // An empty logged-in flag is stored as "true"; any other value is kept as given. All
        // fields are written in one apply, so readers see them together.
        file("YaantraBuyBackV2android.support.constraint").edit()
                .putString("LOGIN", profile.getLoggedIn().isEmpty() ? "true" : profile.getLoggedIn())
                .putString("CustomerID", profile.getCustomerId())
                .putString("FirstName", profile.getName())
                .putString("Emailid", profile.getEmail())
                .putString("MobileNumber", profile.getMobileNo())
                .putString("Address", profile.getAddress())
                .putString("Address1", profile.getAddress1())
                .putString("City", profile.getCity())
                .putString("State", profile.getState())
                .putString("Pincode", profile.getPinCode())
                .putString("userProfile", profile.getProfileImage())
                .putString("guid", profile.getGuid())
                .putString("alternateMobileNo", profile.getAlternateMobileNo())
                .putString("showWallet", profile.getShowWallet())
                .apply();
    }
}
