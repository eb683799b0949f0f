package com.example.hp.yaantrabuyback;

import android.content.Context;
import android.os.Looper;

import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.network.ApiClient;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in and waits for the app's background work, for every test. */
public class TestSupport {
    public static final String BASE_URL_FILE = "YaantraBuyBackV2android.support.constraintBASE_URL";

    /** The backend for this test run, with a fresh ApiClient bound to this test's application. */
    public static Backend backend() throws Exception {
        Backend backend = Backend.ensureStarted();
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return backend;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static PrefsStore prefs() {
        return new PrefsStore(app());
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("Timed out waiting");
    }
}
