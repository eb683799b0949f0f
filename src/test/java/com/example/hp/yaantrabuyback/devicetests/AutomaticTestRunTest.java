/*
 * Robolectric tests that run the agent's and the customer's automatic device checks from start to
 * finish on hardware configured through shadows. Each part's state is set before the host activity
 * starts. step then takes every screen the host launches for a result, in launch order, lets a
 * scripted user act on it and returns its result to the host. After the last step the host opens
 * StatusActivity, whose rows are read as label-to-icon pairs and compared, order included, with a
 * LinkedHashMap. The shown and stored health scores are checked too. Listing a step out of order
 * fails the class check inside step.
 */
package com.example.hp.yaantrabuyback.devicetests;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.activity.DeviceConditionFirstActivity;
import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.MainTestActivityForCustomer;
import com.example.hp.yaantrabuyback.activity.StatusActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.BackCamActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.CheckingBatteryActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.FingerPrintActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.FrontCamActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.NetworkCheckingActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.SpeakerTestActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.TouchActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.VolumeUpDownActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.LinkedHashMap;
import java.util.Map;

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.settle;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.PRESS_VOLUME_KEYS;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.TOUCH_EVERYTHING;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.answerBeeps;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.battery;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.frontCamera;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.open;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.rows;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J4: the agent's and the customer's automatic runs, on a phone set up through the shadows. */
@RunWith(RobolectricTestRunner.class)
public class AutomaticTestRunTest {

    /**
     * Shared setup for both runs: camera permission granted, GPS enabled, a single front-facing
     * camera registered and Face ID switched off. No back-facing camera is registered, so the Back
     * Camera row ends red in both runs.
     */
    @Before
    public void setUp() throws Exception {
        // A new session, as the home screen's sell button leaves it before it opens a run.
        TestSupport.freshSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        frontCamera();
        AppSettings.getInstance2().setFaceId(false);
    }

    @Test
    public void agentRunShowsEveryPartAsThePhoneIs() throws Exception {
        // Each setting here forces one row. No Bluetooth support gives a red Bluetooth row, and a
        // ready SIM with an operator gives a green Network row. A dead battery gives a red Battery
        // row, detected hardware with one enrolled fingerprint a green Fingerprint row, and no
        // vibrator a red Vibration row.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkOperator("40410");
        battery(BatteryManager.BATTERY_HEALTH_DEAD);
        AppSettings.getInstance2().setFingerTouchId(true);
        ShadowFingerprintManager fingerprint = Shadow.extract(app().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);

        // The host launches its screens by itself; the step calls below must name them in exactly
        // the order it launches them.
        MainTestActivity host = start(MainTestActivity.class);
        step(host, NetworkCheckingActivity.class, null);
        step(host, FrontCamActivity.class, null);
        step(host, BackCamActivity.class, null);
        step(host, CheckingBatteryActivity.class, null);
        step(host, TouchActivity.class, TOUCH_EVERYTHING);
        step(host, SpeakerTestActivity.class, answerBeeps(false));
        // While the fingerprint screen waits, the shadow reports a successful scan.
        step(host, FingerPrintActivity.class, screen -> fingerprint.authenticationSucceeds());
        step(host, VolumeUpDownActivity.class, PRESS_VOLUME_KEYS);
        StatusActivity status = open(host, StatusActivity.class);

        // Ten rows are green and the score below is 10, one per green row. Four red rows and the
        // grey Face ID row (Face ID was switched off in setUp) add nothing.
        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("Wifi", R.drawable.wifi_color_green);
        expected.put("Bluetooth", R.drawable.bluetooth_color_red);
        expected.put("GPS", R.drawable.gps_color_green);
        expected.put("Network", R.drawable.network_color_green);
        expected.put("Face ID", R.drawable.face_id_gray);
        expected.put("Front Camera", R.drawable.camera_color_green);
        expected.put("Back Camera", R.drawable.back_camera_color_red);
        expected.put("Flashlight", R.drawable.flash_color_green);
        expected.put("Battery", R.drawable.battery_color_red);
        expected.put("Touch", R.drawable.touch_color_green);
        expected.put("Speaker", R.drawable.speaker_color_green);
        expected.put("Fingerprint", R.drawable.finger_sensor_green);
        expected.put("Volume +", R.drawable.volume_up_color_green);
        expected.put("Volume -", R.drawable.volume_downcolor_green);
        expected.put("Vibration", R.drawable.vibrate_red);
        assertEquals(expected, rows(status.statusList));
        assertEquals("Health Score 10", StatusActivity.healthScoreView.getText().toString());
        assertEquals(10, AppSettings.getInstance2().getHealthScore());

        // Next on the results screen moves on to DeviceConditionFirstActivity.
        status.nextButton.performClick();
        assertEquals(DeviceConditionFirstActivity.class.getName(),
                shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerRunEndsAfterTheSpeaker() throws Exception {
        // Good battery health makes the Battery row green. Bluetooth support is not touched in
        // this test, and its row shows green.
        battery(BatteryManager.BATTERY_HEALTH_GOOD);

        // The customer host launches no network, fingerprint or volume screen; its run ends after
        // the speaker, and the results list has nine rows.
        MainTestActivityForCustomer host = start(MainTestActivityForCustomer.class);
        step(host, FrontCamActivity.class, null);
        step(host, BackCamActivity.class, null);
        step(host, CheckingBatteryActivity.class, null);
        // Skipping the touch screen marks Touch red, and answerBeeps(true) answers one beep too
        // many, so Speaker is red as well.
        step(host, TouchActivity.class, screen -> ((TouchActivity) screen).skipButton.performClick());
        step(host, SpeakerTestActivity.class, answerBeeps(true));
        StatusActivity status = open(host, StatusActivity.class);

        // Six green rows (Wifi, Bluetooth, GPS, Front Camera, Flashlight, Battery) make the health
        // score of 6.
        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("Wifi", R.drawable.wifi_color_green);
        expected.put("Bluetooth", R.drawable.bluetooth_color_green);
        expected.put("GPS", R.drawable.gps_color_green);
        expected.put("Front Camera", R.drawable.camera_color_green);
        expected.put("Back Camera", R.drawable.back_camera_color_red);
        expected.put("Flashlight", R.drawable.flash_color_green);
        expected.put("Battery", R.drawable.battery_green_color_green);
        expected.put("Touch", R.drawable.touch_color_red);
        expected.put("Speaker", R.drawable.speaker_color_red);
        assertEquals(expected, rows(status.statusList));
        assertEquals("Health Score 6", StatusActivity.healthScoreView.getText().toString());
        // The score counts each passed row once, whichever row binds last or binds again.
        assertEquals(6, AppConstants.healthScore);
        status.statusList.getAdapter().notifyDataSetChanged();
        // settle lets every row rebind before the score is read again.
        settle();
        assertEquals("Health Score 6", StatusActivity.healthScoreView.getText().toString());
        assertEquals(6, AppSettings.getInstance2().getHealthScore());
    }
}
