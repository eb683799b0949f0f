/*
 * Single-method callback through which a check reports one yes-or-no outcome.
 */
package com.example.hp.yaantrabuyback.callback;

/**
 * Receives one yes/no result.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
