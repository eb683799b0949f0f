/*
 * Two-way outcome of a request: the parsed value on success, or a message string on failure.
 */
package com.example.hp.yaantrabuyback.callback;

/**
 * Result of one ApiClient task, delivered on the main thread.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(String error);
}
