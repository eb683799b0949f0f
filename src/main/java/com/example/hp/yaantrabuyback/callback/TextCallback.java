/*
 * Single-method callback through which a receiver passes on one message's text.
 */
package com.example.hp.yaantrabuyback.callback;

/**
 * Receives the text of one incoming message.
 */
public interface TextCallback {
    void onMessage(String message);
}
