/*
 * Once installed as an uncaught-exception handler, it replaces the crash with a restart. It keeps
 * the activity that created it, uses that activity to launch restartActivity on a cleared task,
 * finishes it and ends the process.
 */
package com.example.hp.yaantrabuyback.Util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Catches an uncaught error: logs it, reopens the given screen on a new stack and ends the
 * crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Class<?> restartActivity;

    public CrashHandler(Activity activity, Class<?> restartActivity) {
        this.activity = activity;
        this.restartActivity = restartActivity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        BuybackUtil.logDebugText("TAG ", "Crash " + Log.getStackTraceString(throwable));
        Intent intent = new Intent(activity, restartActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The crashed activity is used as the context for the launch, so it must still be attached
        // when the crash happens.
        activity.startActivity(intent);
        activity.finish();
        // The process is killed here and no earlier handler is called, so no system crash dialog
        // appears; System.exit(10) follows in case the kill has not yet taken effect.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
