/*
 * Runs one fingerprint authentication and turns its outcome into a single result string. onCreate
 * checks the model flag, then the sensor and enrollment, and only then starts authenticate with a
 * CancellationSignal. The callbacks, the skip button and the delayed failures all go through
 * finishWithResult. Its resultSent flag lets only the first result through and cancels the
 * listening. Back sets the same flag, so no later callback or delayed post can send a result after
 * it.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.model.AppSettings;

import yaantra.phoneCash.app.R;

/**
 * Checks the fingerprint sensor by asking for a touch. A recognised finger gives "fingerPass"; a
 * sensor that is missing, has no finger enrolled or reports an error gives "fingerFail", and so
 * does skip. A model without a sensor (isFingerTouchId false) is not checked:
 * "fingerNotAvailable", which the hosts show as the disabled row. Back gives RESULT_CANCELED.
 */
public class FingerPrintActivity extends AppCompatActivity {
    public TextView messageText;
    public TextView skipButton;
    CancellationSignal cancellationSignal;
    /**
     * Guards every way out: once it is true, finishWithResult returns at once and
     * onAuthenticationError stays silent.
     */
    boolean resultSent;

    FingerprintManager.AuthenticationCallback authenticationCallback = new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            messageText.setText("Fingerprint recognised");
            finishWithResult("fingerPass");
        }

        @Override
        public void onAuthenticationFailed() {
            // A finger that is not recognised is not an error. The sensor keeps listening, and the
            // executive can try again.
            messageText.setText("Fingerprint not recognised, try again");
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // Cancelling the signal itself raises an error callback, so without this check a pass
            // or a skip would be followed by an error message and a pending fail. Errors such as a
            // lockout after too many attempts also arrive here.
            if (!resultSent) {
                messageText.setText(errString);
                finishLater("fingerFail");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finger_print_activity);
        messageText = (TextView) findViewById(R.id.finger_message);
        skipButton = (TextView) findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult("fingerFail");
            }
        });

        // The model flag is checked before any sensor access, so a model marked as having no
        // sensor never reaches FingerprintManager.
        if (!AppSettings.getInstance2().isFingerTouchId()) {
            finishWithResult("fingerNotAvailable");
            return;
        }
        try {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                messageText.setText("No fingerprint sensor found");
                finishLater("fingerFail");
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                messageText.setText("No fingerprint is enrolled on this phone");
                finishLater("fingerFail");
            } else {
                cancellationSignal = new CancellationSignal();
                // A null crypto object asks for plain authentication without a key.
                fingerprintManager.authenticate(null, cancellationSignal, 0, authenticationCallback, null);
            }
        } catch (Exception e) {
            // Catches any exception from the sensor calls, such as a SecurityException when the
            // fingerprint permission is missing, and turns it into a fail.
            messageText.setText("The fingerprint sensor could not be read");
            finishLater("fingerFail");
        }
    }

    /**
     * Leaves the message on screen for 1.5 s before the result is sent.
     */
    void finishLater(final String result) {
        // Created on the main thread in onCreate or in a callback. finishWithResult still drops
        // the result if back or another result came first during the 1.5 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithResult(result);
            }
        }, 1500);
    }

    void finishWithResult(String result) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        stopListening();
        BuybackUtil.finishWithResult(this, result);
    }

    void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Marked as sent before cancelling, so the error callback caused by the cancel and any
        // pending delayed failure do nothing.
        resultSent = true;
        stopListening();
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
