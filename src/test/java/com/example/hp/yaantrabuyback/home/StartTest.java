package com.example.hp.yaantrabuyback.home;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.activity.PermissionActivity;
import com.example.hp.yaantrabuyback.activity.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.BASE_URL_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.home.HomeScreens.FIRST_LAUNCH_FILE;
import static com.example.hp.yaantrabuyback.home.HomeScreens.launch;
import static com.example.hp.yaantrabuyback.home.HomeScreens.next;
import static com.example.hp.yaantrabuyback.home.HomeScreens.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the app starts from its launcher through base URL, update check and token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    @Test
    public void firstLaunchAsksForPermissionsThenOpensHome() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashScreen);
        Activity permission = next(splash);
        assertTrue(permission instanceof PermissionActivity);
        assertTrue(splash.isFinishing());
        assertEquals(backend.address() + "api/", prefs().getString("baseUrl", BASE_URL_FILE));
        assertTrue(backend.state.validToken(prefs().getString("authToken", BASE_URL_FILE)));

        permission.findViewById(R.id.sell_btn).performClick();
        assertTrue(next(permission) instanceof MainActivity);
        assertEquals("true", prefs().getString("FirstLaunch", FIRST_LAUNCH_FILE));
    }

    @Test
    public void laterLaunchOpensHome() throws Exception {
        prefs().putString("FirstLaunch", "true", FIRST_LAUNCH_FILE);
        Activity splash = launch();
        assertTrue(next(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndStops() throws Exception {
        setOnline(false);
        Activity splash = launch();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please check your internet connection and try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", prefs().getString("authToken", BASE_URL_FILE));
    }
}
