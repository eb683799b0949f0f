package com.example.hp.yaantrabuyback.activity.services;

import b.a.a.a.a_2;
import b.a.a.a.d_2;

/**
 * Two outcomes of one operation: onResponse with a result, onError with a failure.
 */
public interface ResultCallback {
        void onResponse(a_2 result);
        void onError(d_2 error);
}
