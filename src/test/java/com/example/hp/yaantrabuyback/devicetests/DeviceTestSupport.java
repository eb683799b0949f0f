/*
 * Helpers shared by the device-test classes for driving the test screens on simulated time,
 * standing in for the user and the phone's hardware, and reading the results list. Every wait goes
 * through advanceUntil. step and open take the host's recorded starts off Robolectric's queues in
 * the order the host made them, so a host's launches are consumed one at a time and in sequence.
 * The User lambdas are handed to step, which calls one after the screen is set up and before
 * waiting for that screen to finish.
 */
package com.example.hp.yaantrabuyback.devicetests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.testActivities.SpeakerTestActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.TouchActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the device test screens the way a user and the phone's hardware would. */
class DeviceTestSupport {

    /** Lets the app's timers run, advancing the simulated clock, until the condition holds. */
    static void advanceUntil(Callable<Boolean> condition) throws Exception {
        // Checks at most 600 times and idles the main looper 100 ms of simulated time between
        // checks, so a condition gets 60 simulated seconds. The check comes before any time
        // passes, so a condition that already holds returns at once.
        for (int i = 0; i < 600; i++) {
            if (condition.call())
                return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Reached only after the 600th check still fails.
        fail("Timed out waiting");
    }

    /**
     * A scripted action run on a screen once it is resumed; step accepts null for screens that
     * need no action.
     */
    interface User {
        void act(Activity screen) throws Exception;
    }

    /**
     * The test screen the host opened next: checks its class, lets the user act on it, and hands
     * its result back to the host as Android would.
     */
    static Activity step(Activity host, Class<? extends Activity> expected, User user) throws Exception {
        // Waits for a start-for-result in particular, because test screens report back through the
        // host's onActivityResult.
        advanceUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The same start also sits in the plain started-activity queue. Popping it here keeps open
        // from mistaking it for the host's next plain start.
        shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        // The screen is built from the host's own intent, so it sees the same extras, and setup()
        // takes it through create, start and resume before the user acts.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(expected, started.intent).setup();
        final Activity screen = controller.get();
        if (user != null)
            user.act(screen);
        // After the user's action the screen has to finish by itself within advanceUntil's limit,
        // or the test fails.
        advanceUntil(screen::isFinishing);
        // Delivers the result code and data the screen set to the host as onActivityResult,
        // matched by the original intent. In these runs that is what moves the host on to its next
        // screen, which the next step call then picks up.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Tears the finished screen down so it does not linger alongside the next one.
        controller.pause().stop().destroy();
        return screen;
    }

    /** The next plain startActivity of the host, built and shown. */
    static <T extends Activity> T open(Activity host, Class<T> expected) throws Exception {
        // Waits for a plain startActivity, such as the host opening the results screen, then
        // builds it with follow and idles so its list is bound.
        advanceUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        T screen = follow(host, expected);
        idle();
        return screen;
    }

    static void battery(int health) {
        // Sent as a sticky broadcast, so a screen that registers for battery changes later still
        // receives this health value at once.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, health));
    }

    static void frontCamera() {
        // Registers a single camera, id "1", facing front. No back-facing camera exists, so checks
        // that need one find none.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        CameraManager cameraManager = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("1", characteristics);
    }

    /** A finger drawn over every box of the touch screen. */
    static final User TOUCH_EVERYTHING = screen -> {
        ViewGroup grid = ((TouchActivity) screen).touchGrid;
        // Boxes have no positions until the grid is laid out, so this waits for a non-zero height
        // first.
        advanceUntil(() -> grid.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        // One down event at (1,1) starts the gesture. Each box then gets one move event through
        // its centre, all stamped with the same time.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View box = row.getChildAt(c);
                float x = box.getLeft() + box.getWidth() / 2f;
                // A box's top is relative to its row, so the row's top is added to put y in the
                // grid's own coordinates.
                float y = row.getTop() + box.getTop() + box.getHeight() / 2f;
                grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
    };

    /** Listens to the beeps and answers how many were heard, or one more when wrong is true. */
    static User answerBeeps(boolean wrong) {
        return screen -> {
            // Counts only tones played from this point on, so tones from earlier screens in the
            // same test do not count. Five simulated seconds give the screen time to play all of
            // its beeps; three tones heard gives an answer of 3, or 4 when wrong is true.
            int before = ShadowToneGenerator.getPlayedTones().size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            int heard = ShadowToneGenerator.getPlayedTones().size() - before;
            SpeakerTestActivity speaker = (SpeakerTestActivity) screen;
            speaker.answerText.setText(String.valueOf(wrong ? heard + 1 : heard));
            speaker.submitButton.performClick();
        };
    }

    static final User PRESS_VOLUME_KEYS = screen -> {
        // Only the key-down events are sent, one for volume up and one for volume down.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
    };

    /** Each row of a results list: its label and the drawable its icon shows. */
    static Map<String, Integer> rows(RecyclerView list) {
        // Only attached children are read, so rows scrolled off a short screen are missing. A
        // repeated label keeps the last row's icon, and insertion order follows the on-screen
        // order.
        Map<String, Integer> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView icon = row.findViewById(R.id.test_image);
            // The value is the resource id that the icon's background drawable was created from,
            // as recorded by Robolectric's drawable shadow.
            rows.put(((TextView) row.findViewById(R.id.test_name)).getText().toString(),
                    shadowOf(icon.getBackground()).getCreatedFromResId());
        }
        return rows;
    }
}
