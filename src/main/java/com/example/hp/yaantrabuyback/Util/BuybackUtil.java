package com.example.hp.yaantrabuyback.Util;

import android.util.Log;

/**
 * Helpers shared by the screens: logging, messages, dialogs and device facts.
 */
public class BuybackUtil {

    public static void logDebugText(String tag, String text) {
        Log.d(tag, String.valueOf(text));
    }
}
