/*
 * Drives the app's start-up under Robolectric against a Backend created for each test. It launches
 * the launcher activity, follows each activity it starts, and then checks what start-up wrote to
 * shared preferences. The online case passes through the permission screen to the main screen. The
 * offline case checks that start-up stops at a dialog, with no next activity and no stored token.
 */
package com.example.hp.yaantrabuyback.home;

import android.app.Activity;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.activity.PermissionActivity;
import com.example.hp.yaantrabuyback.activity.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.BASE_URL_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.FIRST_LAUNCH_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.dialogText;
import static com.example.hp.yaantrabuyback.TestSupport.idle;
import static com.example.hp.yaantrabuyback.TestSupport.launch;
import static com.example.hp.yaantrabuyback.TestSupport.next;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the app starts from its launcher through base URL, update check and token (a later launch: every home() of the other tests). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test, so the token checks below are made against this run's
        // server state.
        backend = TestSupport.backend();
    }

    @Test
    public void firstLaunchAsksForPermissionsThenOpensHome() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashScreen);
        Activity permission = next(splash);
        assertTrue(permission instanceof PermissionActivity);
        assertTrue(splash.isFinishing());
        // The stored base URL is the backend's address plus "api/". Later requests resolve their
        // relative paths against it.
        assertEquals(backend.address() + "api/", prefs().getString("baseUrl", BASE_URL_FILE));
        // The token is issued at run time, so it is checked by asking the backend whether it is
        // valid, not by comparing values.
        assertTrue(backend.state.validToken(prefs().getString("authToken", BASE_URL_FILE)));

        permission.findViewById(R.id.sell_btn).performClick();
        assertTrue(next(permission) instanceof MainActivity);
        // Pressing the sell button stores the first-launch flag as the string "true".
        assertEquals("true", prefs().getString("FirstLaunch", FIRST_LAUNCH_FILE));
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndStops() throws Exception {
        setOnline(false);
        Activity splash = launch();
        assertEquals("Please check your internet connection and try again.", dialogText());
        // Gives any delayed start-up work time to post before the main looper is drained. A late
        // activity start would then still show up in the null check below.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // An empty token means no token request finished while the network was off.
        assertEquals("", prefs().getString("authToken", BASE_URL_FILE));
    }
}
