/*
 * Wraps the standard link tap handling in a catch, so a text view that uses this movement method
 * survives a link that fails to open.
 */
package com.example.hp.yaantrabuyback.Util;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Routes taps on a text's links to their spans; a link that nothing can open is logged instead
 * of ending the app.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (Exception e) {
            BuybackUtil.logDebugText("TAG ", "Link " + e);
            // Reports the touch as handled, just as if the link had opened.
            return true;
        }
    }
}
