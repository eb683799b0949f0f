/*
 * Turns proximity readings into a pass: onSensorChanged records a near reading in covered and
 * passes on the first far reading after it. The listener is registered only between onResume and
 * onPause, and only when a sensor exists. With no sensor, the fail button is the only way out.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Proximity sensor test: passes once the sensor reports something near and then far again, as
 * when a hand covers the top of the phone and is taken away. Returns "result" = "Pass", or "Fail"
 * when the executive gives up or the phone has no proximity sensor.
 */
public class ProxyActivity extends AppCompatActivity implements SensorEventListener {
    SensorManager sensorManager;
    Sensor proximitySensor;
    /**
     * Stays false until a near reading arrives, so a far reading received before any cover does
     * not pass.
     */
    boolean covered;
    TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_module_layout);
        message = (TextView) findViewById(R.id.txt_message);
        findViewById(R.id.btn_pass).setVisibility(View.GONE);
        Button failButton = (Button) findViewById(R.id.btn_fail);
        failButton.setText("Not working");
        failButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.finishWithResult(ProxyActivity.this, "Fail");
            }
        });
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the phone lacks the sensor. A null proximitySensor is
        // what onResume and onPause check before touching the manager.
        proximitySensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximitySensor == null) {
            message.setText("This phone has no proximity sensor.");
        } else {
            message.setText("Cover the top of the screen with your hand, then take it away.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (proximitySensor != null)
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proximitySensor != null)
            sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Near is any distance below the sensor's maximum range. With a maximum range of 5, a
        // reading of 0 is near and a reading of 5 is far.
        boolean near = event.values[0] < proximitySensor.getMaximumRange();
        if (near) {
            covered = true;
            message.setText("Sensor covered. Now take your hand away.");
        } else if (covered) {
            BuybackUtil.finishWithResult(ProxyActivity.this, "Pass");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
