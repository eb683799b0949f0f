/*
 * Exercises the two condition-question screens and where they lead. The first screen records
 * scratches, spots and damage. The second records box, charger, bill and phone age, each stored in
 * AppSettings as Y/N or an age string. Next then opens the price screen with the customer's mobile
 * or, with no customer signed in, asks for a number and sends it to OTP verification. The tests
 * also cover the refusals: scratches without a type, and a bill without an age.
 */
package com.example.hp.yaantrabuyback.catalog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.hp.yaantrabuyback.activity.DeviceConditionActivity;
import com.example.hp.yaantrabuyback.activity.DeviceConditionFirstActivity;
import com.example.hp.yaantrabuyback.activity.PhonePriceActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.Otp_verify;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Voucher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.customer;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.freshMobile;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: the condition questions, then the price screen for a signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public class ConditionQuestionsTest {
    private Backend backend;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // Calling customer(backend) is what gives a test a signed-in customer; the last test
        // leaves it out so it reaches the number prompt.
        backend = CatalogTestSupport.start();
        settings = AppSettings.getInstance2();
    }

    /** The first text field under a view. */
    private static EditText field(View view) {
        // Searches depth-first in child order and returns null when the tree holds no EditText; it
        // is used to reach the dialog's number field without an id.
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void answersAreRecordedAndLeadToThePrice() throws Exception {
        String mobile = customer(backend).getString("MobileNo");
        DeviceConditionFirstActivity first = start(DeviceConditionFirstActivity.class);
        // Ticking scratches requires a type. The second radio records small scratches, so the
        // result reads small Y and big N, and dot_check records a spot as Y.
        first.findViewById(R.id.scratches_check).performClick();
        first.findViewById(R.id.scratches_radioButton2).performClick();
        first.findViewById(R.id.dot_check).performClick();
        first.findViewById(R.id.next_btn).performClick();

        DeviceConditionActivity second = follow(first, DeviceConditionActivity.class);
        second.findViewById(R.id.brand_check).performClick();
        // Both clicks toggle the CatalogTestSupport defaults. The box goes from missing (Y) to
        // present (N) and the bill likewise, while the charger stays missing (Y).
        second.findViewById(R.id.btn_is_bill).performClick();
        // The age row at index 1 is shown as 3-6 Months but is stored as 3-6Months, without the
        // space.
        row((RecyclerView) second.findViewById(R.id.recyclerView), 1).findViewById(R.id.btn_radio).performClick();
        assertEquals("3-6 Months", text(second, R.id.select_age_text));
        second.findViewById(R.id.next_btn).performClick();

        // The price screen is expected next, carrying the signed-in customer's mobile as
        // CUSTOMER_MOBILE_NO.
        Intent price = nextIntent(second);
        assertEquals(PhonePriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals(mobile, price.getStringExtra("CUSTOMER_MOBILE_NO"));
        assertEquals("Y N Y N N Y N 3-6Months", settings.getSmallScratches() + " " + settings.getBigScratches() + " " + settings.getSpot() + " "
                + settings.getDamage() + " " + settings.getNoBox() + " " + settings.getNoCharger() + " " + settings.getNoBill() + " "
                + settings.getAge());
    }

    @Test
    public void scratchesWithoutATypeAreRefused() throws Exception {
        DeviceConditionFirstActivity first = start(DeviceConditionFirstActivity.class);
        first.findViewById(R.id.scratches_check).performClick();
        first.findViewById(R.id.next_btn).performClick();
        // Scratches without a type show a dialog in place of moving on, so no screen is started.
        assertNotNull(dialog());
        assertTrue(dialog().isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void aBillWithoutAnAgeOpensTheAgePickerInstead() throws Exception {
        customer(backend);
        DeviceConditionActivity second = start(DeviceConditionActivity.class);
        // Ticking the bill with no age picked stops Next. After a second of main-looper time the
        // age bottom sheet, read from the static bottomSheet, is expanded.
        second.findViewById(R.id.btn_is_bill).performClick();
        second.findViewById(R.id.next_btn).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, DeviceConditionActivity.bottomSheet.getState());

        // No bill: the age is the oldest, with no question asked.
        second.findViewById(R.id.btn_is_bill).performClick();
        // The tap above unticks the bill, so this Next does start a screen.
        second.findViewById(R.id.next_btn).performClick();
        assertNotNull(shadowOf(second).getNextStartedActivity());
        assertEquals("10+Months", settings.getAge());
    }

    @Test
    public void reTickingTheBillTakesTheSameAgeAgain() throws Exception {
        customer(backend);
        DeviceConditionActivity second = start(DeviceConditionActivity.class);
        RecyclerView ages = second.findViewById(R.id.recyclerView);
        second.findViewById(R.id.btn_is_bill).performClick();
        // The sequence is tick, pick row 0, untick, tick again, then pick row 0 again. The age
        // picked after re-ticking must still be accepted and stored as 0-3Months.
        row(ages, 0).findViewById(R.id.btn_radio).performClick();
        second.findViewById(R.id.btn_is_bill).performClick();
        second.findViewById(R.id.btn_is_bill).performClick();
        row(ages, 0).findViewById(R.id.btn_radio).performClick();
        second.findViewById(R.id.next_btn).performClick();
        assertNotNull(shadowOf(second).getNextStartedActivity());
        assertEquals("0-3Months", settings.getAge());
    }

    @Test
    public void withoutASignedInCustomerTheMobileNumberIsVerifiedFirst() throws Exception {
        // With no customer(backend) call, Next starts nothing and instead queues a dialog asking
        // for the number; idling the main looper lets that dialog show.
        DeviceConditionActivity second = start(DeviceConditionActivity.class);
        second.findViewById(R.id.next_btn).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) dialog();
        String mobile = freshMobile();
        // The typed number goes into the first text field found in the dialog's view tree.
        field(dialog.getWindow().getDecorView()).setText(mobile);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent otp = nextIntent(second);
        assertEquals(Otp_verify.class.getName(), otp.getComponent().getClassName());
        // The Voucher passed as Data carries the typed mobile and names PhonePriceActivity as the
        // caller.
        Voucher voucher = otp.getParcelableExtra("Data");
        assertEquals(mobile + " PhonePriceActivity", voucher.getMobileNumber() + " " + voucher.getCaller());
    }
}
