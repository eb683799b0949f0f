/*
 * Single-method callback that hands over a finished piece of text.
 */
package com.example.hp.yaantrabuyback.callback;

/**
 * Receives the text of a field once it is complete.
 */
public interface StringCallback {
    void onText(String text);
}
