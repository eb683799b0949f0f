package com.example.hp.yaantrabuyback.model;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

/**
 * Logs the outcome of one test: onFailure names the test, onSuccess gives the outcome text.
 */
public class Notifier {
    private String title = "";

    public void onFailure(String title) {
        this.title = title;
    }

    public void onSuccess(String message) {
        BuybackUtil.logDebugText(title, message);
    }
}
