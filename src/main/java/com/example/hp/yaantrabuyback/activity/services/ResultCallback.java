package com.example.hp.yaantrabuyback.activity.services;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Receives the install referrer: connect is given the client to connect, onReferrerDetails the
 * details read through it.
 */
public interface ResultCallback {
        void connect(InstallReferrerClient client);
        void onReferrerDetails(ReferrerDetails details);
}
