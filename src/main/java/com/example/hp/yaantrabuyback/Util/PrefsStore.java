package com.example.hp.yaantrabuyback.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes string preferences. Each call names the SharedPreferences file it uses, and
 * a missing value reads as "", never null.
 */
public class PrefsStore {
    private final Context context;

    public PrefsStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences file(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String fileName) {
        String value = file(fileName).getString(key, "");
        return value == null ? "" : value;
    }

    public String getString2(String key, String fileName) {
        return getString(key, fileName);
    }

    public void putString(String key, String value, String fileName) {
        file(fileName).edit().putString(key, value).apply();
    }
}
