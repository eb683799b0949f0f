/*
 * Brings the app to the state the catalogue tests start from. It uses a signed-in backend from
 * TestSupport and sets the AppSettings answers for a phone with no scratches, spots or damage, but
 * missing its box, charger and bill, with every device test passed.
 */
package com.example.hp.yaantrabuyback.catalog;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.model.AppSettings;

import backend.Backend;

/** The catalogue tests' start: the backend as the start chain leaves it, and a phone that passed every device test. */
class CatalogTestSupport {

    static Backend start() throws Exception {
        Backend backend = TestSupport.signedIn();
        // The same AppSettings instance the tests later read back through getInstance2; each test
        // then changes only the answers it needs. getMethod throws if any named setter is missing,
        // so setup fails at once.
        AppSettings settings = AppSettings.getInstance2();
        settings.setSmallScratches("N");
        settings.setBigScratches("N");
        settings.setSpot("N");
        settings.setDamage("N");
        settings.setNoBox("Y");
        settings.setNoCharger("Y");
        settings.setNoBill("Y");
        // Every test passed, as the test screens record it.
        for (String name : new String[]{"FingerTouchIdIssue", "FaceIdIssue", "WifiIssue", "BluetoothIssue", "NetworkIssue",
                "TouchScreenIssue", "GpsIssue", "FrontCameraIssue", "BackCameraIssue", "FlashLightIssue", "BatteryHealthIssue",
                "SpeakerIssue", "ChargingIssue", "VolumeButtonsUpIssue", "VolumeButtonsDownIssue", "VibrationIssue"})
            AppSettings.class.getMethod("set" + name, String.class).invoke(settings, "N");
        return backend;
    }
}
