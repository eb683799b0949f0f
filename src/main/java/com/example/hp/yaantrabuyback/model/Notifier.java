/*
 * Wraps debug logging under a fixed title. log passes the stored title and the message to
 * BuybackUtil.logDebugText.
 */
package com.example.hp.yaantrabuyback.model;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

/**
 * Logs the outcome of one test: setTitle names the test, log gives the outcome text.
 */
public class Notifier {
    private String title = "";

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Until setTitle is called, every message is logged with an empty title.
     */
    public void log(String message) {
        BuybackUtil.logDebugText(title, message);
    }
}
