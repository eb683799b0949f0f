/*
 * Owns a single progress dialog, created on first show and reused across show and hide calls.
 * dismiss, showProgress and hideProgress are only aliases of show and hide.
 */
package com.example.hp.yaantrabuyback.Util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal "Please wait..." spinner shown while a request runs.
 */
public class ProgressOverlay {
    private final Context context;
    private ProgressDialog dialog;

    public ProgressOverlay(Context context) {
        this.context = context;
    }

    public void show() {
        // Shows nothing over a finishing activity.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
        }
        // Repeated show calls do not stack dialogs.
        if (!dialog.isShowing())
            dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // This is thrown when the dialog's window has already left the window manager, for
                // example after the activity was destroyed.
                BuybackUtil.logDebugText("TAG ", "Overlay " + e);
            }
        }
    }

    public void dismiss() {
        hide();
    }

    public void showProgress() {
        show();
    }

    public void hideProgress() {
        hide();
    }
}
