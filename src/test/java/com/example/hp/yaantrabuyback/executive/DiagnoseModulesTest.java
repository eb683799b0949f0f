/*
 * Drives four of the report card's check screens through Robolectric fakes and reads each one's
 * finished result. Every test starts a screen and feeds it the platform events that stand for the
 * part working: taps, proximity readings, a headset broadcast or call-state changes. It first
 * checks that an incomplete event leaves the screen open, then uses result() to require a finished
 * screen with RESULT_OK and a "result" extra. setUp gives each test a fresh session first, so no
 * answer from an earlier test carries over.
 */
package com.example.hp.yaantrabuyback.executive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.CheckCallingActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.ColorActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.HeadphoneActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.ProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.click;
import static com.example.hp.yaantrabuyback.TestSupport.idle;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report card's four checks: each returns "Pass" only when its part responded. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseModulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshSession();
    }

    /**
     * Fails unless the screen has finished with RESULT_OK, and only then returns its "result"
     * extra ("Pass" or "Fail"), so a screen still open never yields a value.
     */
    private static String result(Activity test) {
        assertTrue(test.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
        return shadowOf(test).getResultIntent().getStringExtra("result");
    }

    @Test
    public void colourTestAsksOnlyAfterEveryColour() {
        ColorActivity colour = start(ColorActivity.class);
        // Four taps are not enough: the Fail button stays hidden, and only a fifth tap on the
        // root, made by the next click just before Fail, brings the verdict buttons up.
        for (int i = 0; i < 4; i++)
            click(colour, R.id.test_root);
        assertEquals(View.GONE, colour.findViewById(R.id.btn_fail).getVisibility());
        click(colour, R.id.test_root, R.id.btn_fail);
        assertEquals("Fail", result(colour));
    }

    @Test
    public void proximityPassesWhenCoveredThenUncovered() {
        SensorManager manager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a maximum range of 5, a reading of 5 means nothing is near the sensor and 0 means
        // it is covered.
        Shadow.<ShadowSensor>extract(sensor).setMaximumRange(5f);
        shadowOf(manager).addSensor(sensor);
        ProxyActivity proximity = start(ProxyActivity.class);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{5f}).build());
        // A far reading alone must not finish the screen; the pass needs a cover (0) followed by
        // an uncover (5), in that order.
        assertFalse(proximity.isFinishing());
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0f}).build());
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{5f}).build());
        assertEquals("Pass", result(proximity));
    }

    @Test
    public void headphonePassesOnAPluggedHeadset() {
        HeadphoneActivity headphone = start(HeadphoneActivity.class);
        // State 0 is an unplugged headset; idle lets the broadcast reach the screen before the
        // check, and an unplug must leave the screen open.
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(headphone.isFinishing());
        // State 1 reports a plugged headset, which on its own finishes the screen with "Pass".
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertEquals("Pass", result(headphone));
    }

    @Test
    public void callingPassesAfterACallAndCannotWithoutSim() {
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM the Pass button is hidden, so no call can be started from this screen.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        CheckCallingActivity noSim = start(CheckCallingActivity.class);
        assertEquals(View.GONE, noSim.findViewById(R.id.btn_pass).getVisibility());

        // A second screen is started once the SIM is ready; the first keeps the layout it built
        // while the SIM was absent.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        CheckCallingActivity calling = start(CheckCallingActivity.class);
        click(calling, R.id.btn_pass);
        assertEquals(Intent.ACTION_DIAL, shadowOf(calling).getNextStartedActivity().getAction());
        // Idle without an earlier off-hook state must not count as a finished call; only off-hook
        // followed by idle gives "Pass".
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(calling.isFinishing());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals("Pass", result(calling));
    }
}
