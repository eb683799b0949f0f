/*
 * Robolectric tests of the manual checks. FunctionTestActivity first shows a CheckStore fragment
 * whose rows are marked with pass or fail buttons. Its next button swaps a PhysicalTestFragment
 * into the same container, and that fragment's next button opens StatusActivity. Both fragments
 * keep their next buttons in static fields, read here through the class, and each button stays
 * hidden until every markable row has a mark. The class runs on a 1400dp-tall screen so all rows
 * are attached and can be found by label. The short-screen test overrides this and scrolls to rows
 * by adapter position instead.
 */
package com.example.hp.yaantrabuyback.devicetests;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.activity.StatusActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.FunctionTestActivity;
import com.example.hp.yaantrabuyback.fragment.CheckStore;
import com.example.hp.yaantrabuyback.fragment.PhysicalTestFragment;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.settle;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.open;
import static com.example.hp.yaantrabuyback.devicetests.DeviceTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J8: the manual function and physical checks, then the results screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ManualChecksTest {

    @Before
    public void setUp() throws Exception {
        // Starts each test from a new session, so settings and marks from another test do not
        // carry over.
        TestSupport.freshSession();
    }

    private static View row(RecyclerView list, String label) {
        // Idling first lets pending binds finish, so labels reflect the current adapter state.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.test_name)).getText().toString().equals(label))
                return row;
        }
        // fail throws, so the null return below is never reached.
        fail("No row " + label);
        return null;
    }

    private static void mark(RecyclerView list, String label, boolean works) {
        // Clicks the row's pass button when works is true, its fail button otherwise.
        row(list, label).findViewById(works ? R.id.pass_condition : R.id.fail_condition).performClick();
    }

    /** The row at this position, once a finger has scrolled the list down to it. */
    private static View scrolledTo(RecyclerView list, int position) {
        // Scrolls 40 px at a time and lets the list settle after each step, until the holder for
        // that adapter position is attached.
        while (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollBy(0, 40);
            settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static FunctionTestActivity checks() {
        // Idling commits the first fragment and binds its list before any row is looked up.
        FunctionTestActivity activity = start(FunctionTestActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PhysicalTestFragment physical(FunctionTestActivity activity) {
        // Idling after the click commits the fragment swap, so the container now holds the
        // physical fragment.
        CheckStore.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PhysicalTestFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
    }

    @Test
    public void markedChecksShowOnTheResultsScreen() throws Exception {
        FunctionTestActivity activity = checks();
        CheckStore checks = (CheckStore) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
        // Every function check passes except GPS, which is marked failed. The next button must
        // stay hidden before each mark.
        String[] labels = {"Wifi", "Bluetooth", "GPS", "Front Camera", "Back Camera", "Flashlight", "Battery"};
        for (String label : labels) {
            assertEquals(View.GONE, CheckStore.nextButton.getVisibility());
            mark(checks.testList, label, !label.equals("GPS"));
        }
        // Changing a mark replaces it.
        mark(checks.testList, "Battery", false);
        // With all seven rows marked, and Battery's mark replaced, the next button is shown.
        assertEquals(View.VISIBLE, CheckStore.nextButton.getVisibility());

        PhysicalTestFragment physical = physical(activity);
        mark(physical.testList, "Touch", true);
        // One of the two physical rows is marked, so next is still hidden; marking Speaker
        // completes the list.
        assertEquals(View.GONE, PhysicalTestFragment.nextButton.getVisibility());
        mark(physical.testList, "Speaker", false);
        PhysicalTestFragment.nextButton.performClick();

        StatusActivity status = open(activity, StatusActivity.class);
        // Six rows are green (Wifi, Bluetooth, Front Camera, Back Camera, Flashlight, Touch),
        // which gives the Health Score 6 below. Battery shows its last mark, a fail.
        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("Wifi", R.drawable.wifi_color_green);
        expected.put("Bluetooth", R.drawable.bluetooth_color_green);
        expected.put("GPS", R.drawable.gps_color_red);
        expected.put("Front Camera", R.drawable.camera_color_green);
        expected.put("Back Camera", R.drawable.back_camera_color_green);
        expected.put("Flashlight", R.drawable.flash_color_green);
        expected.put("Battery", R.drawable.battery_color_red);
        expected.put("Touch", R.drawable.touch_color_green);
        expected.put("Speaker", R.drawable.speaker_color_red);
        assertEquals(expected, rows(status.statusList));
        assertEquals("Health Score 6", StatusActivity.healthScoreView.getText().toString());
    }

    @Test
    public void executiveChecksSkipTheFeatureThePhoneLacks() throws Exception {
        AppSettings settings = AppSettings.getInstance2();
        // In executive mode the lists grow. The function list adds Network, and the physical list
        // adds Face ID, Charging, Fingerprint, the two volume keys and Vibration.
        settings.setExecutiveMode(true);
        settings.setFingerTouchId(true);
        settings.setFaceId(false);
        FunctionTestActivity activity = checks();
        CheckStore checks = (CheckStore) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
        for (String label : new String[]{"Wifi", "Bluetooth", "GPS", "Network", "Front Camera", "Back Camera", "Flashlight"}) {
            mark(checks.testList, label, true);
        }
        // Battery, the eighth function row, is still unmarked, so next stays hidden.
        assertEquals(View.GONE, CheckStore.nextButton.getVisibility());
        mark(checks.testList, "Battery", true);

        PhysicalTestFragment physical = physical(activity);
        // With Face ID switched off, its pass button cannot be clicked, and the row needs no mark
        // for next to appear.
        assertFalse(row(physical.testList, "Face ID").findViewById(R.id.pass_condition).isClickable());
        mark(physical.testList, "Touch", false);
        for (String label : new String[]{"Speaker", "Charging", "Fingerprint", "Volume +", "Volume -"}) {
            assertEquals(View.GONE, PhysicalTestFragment.nextButton.getVisibility());
            mark(physical.testList, label, true);
        }
        mark(physical.testList, "Vibration", true);
        assertEquals(View.VISIBLE, PhysicalTestFragment.nextButton.getVisibility());
        PhysicalTestFragment.nextButton.performClick();

        Map<String, Integer> shown = rows(open(activity, StatusActivity.class).statusList);
        // Sixteen rows, eight from each list. Touch is red and Face ID grey, so 14 are green,
        // matching the score.
        assertEquals(16, shown.size());
        assertEquals(R.drawable.touch_color_red, (int) shown.get("Touch"));
        assertEquals(R.drawable.face_id_gray, (int) shown.get("Face ID"));
        assertEquals("Health Score 14", StatusActivity.healthScoreView.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void failedChecksKeepTheirOwnSettingsOnAShortScreen() throws Exception {
        // Same executive setup, but on a 300dp screen only a few rows are attached at once, so
        // rows are reached by scrolling.
        AppSettings settings = AppSettings.getInstance2();
        settings.setExecutiveMode(true);
        settings.setFingerTouchId(true);
        settings.setFaceId(false);
        FunctionTestActivity activity = checks();
        CheckStore checks = (CheckStore) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
        // Positions 0 to 7 are the eight executive function rows, each scrolled into view before
        // its pass button is clicked.
        for (int i = 0; i < 8; i++)
            scrolledTo(checks.testList, i).findViewById(R.id.pass_condition).performClick();

        PhysicalTestFragment physical = physical(activity);
        // Position 3 of the physical list is the fingerprint row; failing it stores "Y" as the
        // fingerprint issue.
        scrolledTo(physical.testList, 3).findViewById(R.id.fail_condition).performClick();
        // Scrolling on shows the greyed-out Face ID row, then both volume keys.
        View volumeDown = scrolledTo(physical.testList, 6);
        // The fingerprint issue is still "Y" after scrolling moved its row away and other rows
        // were bound.
        assertEquals("Y", settings.getFingerTouchIdIssue());
        scrolledTo(physical.testList, 5).findViewById(R.id.fail_condition).performClick();
        // volumeDown was taken while position 6 was attached and is clicked after scrolling back
        // to 5. Its fail still lands on the volume-down setting and not on another check's.
        volumeDown.findViewById(R.id.fail_condition).performClick();
        assertEquals("Y", settings.getVolumeButtonsUpIssue());
        assertEquals("Y", settings.getVolumeButtonsDownIssue());
    }
}
