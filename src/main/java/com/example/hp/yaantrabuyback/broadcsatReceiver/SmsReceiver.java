/*
 * Handles the SMS Retriever broadcast. A successful status with a message is reduced to its first
 * standalone six-digit number and passed to the static listener set through setListener; a failed
 * or absent status is logged and dropped.
 */
package com.example.hp.yaantrabuyback.broadcsatReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.callback.TextCallback;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS that the SMS Retriever matched to this app and hands its 6-digit code (or,
 * without one, its whole text) to the OTP screen's listener.
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * The word boundaries require exactly six digits: "code 482913." gives "482913", while a
     * seven-digit run like "4829137" does not match and the whole message is passed on.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("\\b(\\d{6})\\b");
    private static TextCallback listener;

    public static void setListener(TextCallback textCallback) {
        listener = textCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Any status other than SUCCESS, such as a timeout, ends here without calling the
        // listener.
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            BuybackUtil.logDebugText("TAG ", "SMS retriever status " + status);
            return;
        }
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        // Messages arriving while no listener is set are dropped, not queued.
        if (message == null || listener == null)
            return;
        Matcher matcher = OTP_PATTERN.matcher(message);
        listener.onMessage(matcher.find() ? matcher.group(1) : message);
    }
}
