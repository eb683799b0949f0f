package com.example.hp.yaantrabuyback.activity.services;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Two outcomes of one operation: onResponse with a result, onError with a failure.
 */
public interface ResultCallback {
        void onResponse(InstallReferrerClient result);
        void onError(ReferrerDetails error);
}
