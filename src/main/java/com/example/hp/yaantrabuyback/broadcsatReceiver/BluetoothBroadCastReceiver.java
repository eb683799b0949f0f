/*
 * Forwards Bluetooth adapter state changes to one static callback. Only the final on and off
 * states are reported, and nothing is delivered while no callback is set.
 */
package com.example.hp.yaantrabuyback.broadcsatReceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.hp.yaantrabuyback.callback.BooleanCallback;

/**
 * Reports Bluetooth being switched on (true) or off (false) to the callback last set.
 */
public class BluetoothBroadCastReceiver extends BroadcastReceiver {
    /**
     * Static and shared by every receiver instance; each setCallback replaces the previous one,
     * and null silences the receiver.
     */
    private static BooleanCallback callback;

    public static void setCallback(BooleanCallback booleanCallback) {
        callback = booleanCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) || callback == null)
            return;
        // A missing extra reads as ERROR, and the TURNING_ON and TURNING_OFF steps match neither
        // branch, so none of these reaches the callback.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON)
            callback.onResult(true);
        else if (state == BluetoothAdapter.STATE_OFF)
            callback.onResult(false);
    }
}
