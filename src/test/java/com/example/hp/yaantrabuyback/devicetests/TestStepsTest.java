/*
 * Robolectric tests of single test screens outside a full run. result() starts one screen
 * directly, waits for it to finish by itself and returns the result string it sends back, so each
 * hardware state set through the shadows maps to one expected string. The cancel test instead runs
 * MainTestActivity through step and answers the dialog the host shows after a screen is backed out
 * of. Hardware changes stay in force within a test, so the order of settings and checks inside a
 * test matters.
 */
package com.example.hp.yaantrabuyback.devicetests;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.ChargerTestActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.CheckingFlashLight;
import com.example.hp.yaantrabuyback.activity.testActivities.FingerPrintActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.FrontCamActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.LocationActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.NetworkCheckingActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.WifiCheckingActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.idle;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.advanceUntil;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.frontCamera;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of single test steps: cancelling one, and what each check reports for a failing part. */
@RunWith(RobolectricTestRunner.class)
public class TestStepsTest {

    @Before
    public void setUp() throws Exception {
        // A new session per test keeps settings such as the fingerprint flag from leaking between
        // tests.
        TestSupport.freshSession();
    }

    private static String result(Class<? extends Activity> test) throws Exception {
        // The screen finishes with RESULT_OK whether its check passes or fails; the outcome
        // travels only in the "result" extra.
        Activity screen = start(test);
        advanceUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getStringExtra("result");
    }

    private static void answer(int button) throws Exception {
        ((AlertDialog) dialog()).getButton(button).performClick();
        // Idling lets the chosen button's action, such as relaunching a check or finishing the
        // host, run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelledTestAsksToRetryOrStop() throws Exception {
        MainTestActivity host = start(MainTestActivity.class);
        // Backing out of the check makes the host ask. The positive answer relaunches the same
        // check, which the second step must see as NetworkCheckingActivity again.
        step(host, NetworkCheckingActivity.class, Activity::onBackPressed);
        answer(DialogInterface.BUTTON_POSITIVE);
        step(host, NetworkCheckingActivity.class, Activity::onBackPressed);
        // The negative answer ends the run, and the host finishes.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(host.isFinishing());
    }

    @Test
    public void checksFailWhenTheirPartIsOff() throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi off gives WiFiFail; turning it back on gives WiFiPass, from the same screen class
        // started again.
        wifi.setWifiEnabled(false);
        assertEquals("WiFiFail", result(WifiCheckingActivity.class));
        wifi.setWifiEnabled(true);
        assertEquals("WiFiPass", result(WifiCheckingActivity.class));

        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals("locationFail", result(LocationActivity.class));

        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("networkFail", result(NetworkCheckingActivity.class));

        // Without camera permission the front camera check reports it could not check. With the
        // permission but no camera registered it reports not available, and only after
        // frontCamera() does it pass. The three steps must stay in this order.
        assertEquals("frontCameraNotChecking", result(FrontCamActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        assertEquals("frontCameraNotAvailable", result(FrontCamActivity.class));
        frontCamera();
        assertEquals("frontCameraAvailable", result(FrontCamActivity.class));
    }

    @Test
    public void fingerprintIsCheckedOnlyOnPhonesWithASensor() throws Exception {
        AppSettings.getInstance2().setFingerTouchId(false);
        // With the fingerprint setting off the result is fingerNotAvailable, before any hardware
        // is configured.
        assertEquals("fingerNotAvailable", result(FingerPrintActivity.class));

        AppSettings.getInstance2().setFingerTouchId(true);
        ShadowFingerprintManager fingerprint = Shadow.extract(app().getSystemService(FingerprintManager.class));
        // With the setting on, missing hardware or no enrolled fingerprints both give fingerFail.
        fingerprint.setIsHardwareDetected(false);
        assertEquals("fingerFail", result(FingerPrintActivity.class));

        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(0);
        assertEquals("fingerFail", result(FingerPrintActivity.class));

        fingerprint.setDefaultFingerprints(1);
        // With hardware and one enrolled fingerprint the screen waits for a scan. A failed scan
        // only shows a message, and the user must skip to leave with fingerFail.
        FingerPrintActivity screen = start(FingerPrintActivity.class);
        fingerprint.authenticationFails();
        assertEquals("Fingerprint not recognised, try again", screen.messageText.getText().toString());
        screen.skipButton.performClick();
        assertEquals("fingerFail", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void flashlightFailsOnAPhoneWithoutACamera() throws Exception {
        // No camera is registered in this test, so the flashlight check fails.
        assertEquals("flashLightFail", result(CheckingFlashLight.class));
    }

    @Test
    public void chargerPassesWhenPluggedInAfterTheUserLeftAndCameBack() throws Exception {
        // setup() brings the screen to resumed; pause, stop, restart and resume mimic the user
        // leaving and coming back before plugging in.
        ActivityController<ChargerTestActivity> charger = Robolectric.buildActivity(ChargerTestActivity.class).setup();
        charger.pause().stop().restart().resume();
        // Plugging into USB arrives as a sticky battery broadcast, and idle delivers it. The
        // screen then finishes with chargingPass even after the stop and restart.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        assertTrue(charger.get().isFinishing());
        assertEquals("chargingPass", shadowOf(charger.get()).getResultIntent().getStringExtra("result"));
    }
}
