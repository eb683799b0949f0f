package com.example.hp.yaantrabuyback.catalog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.PREFS_FILE;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.latestDialog;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.next;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.open;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.row;
import static com.example.hp.yaantrabuyback.catalog.CatalogTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: the condition questions, then the price screen for a signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public class ConditionQuestionsTest {
    private final AppSettings settings = AppSettings.getInstance2();

    @Before
    public void setUp() throws Exception {
        CatalogTestSupport.start();
    }

    private void signIn(String mobile) {
        app().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putString("MobileNumber", mobile).commit();
    }

    @Test
    public void answersAreRecordedAndLeadToThePrice() {
        signIn("9800000501");
        DeviceConditionFirstActivity first = open(DeviceConditionFirstActivity.class, new Intent(app(), DeviceConditionFirstActivity.class));
        first.findViewById(R.id.scratches_check).performClick();
        first.findViewById(R.id.scratches_radioButton2).performClick();
        first.findViewById(R.id.dot_check).performClick();
        first.findViewById(R.id.next_btn).performClick();

        DeviceConditionActivity second = next(first, DeviceConditionActivity.class);
        second.findViewById(R.id.brand_check).performClick();
        second.findViewById(R.id.btn_is_bill).performClick();
        row((RecyclerView) second.findViewById(R.id.recyclerView), 1).findViewById(R.id.btn_radio).performClick();
        assertEquals("3-6 Months", ((TextView) second.findViewById(R.id.select_age_text)).getText().toString());
        second.findViewById(R.id.next_btn).performClick();

        Intent price = started(second);
        assertEquals(PhonePriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("9800000501", price.getStringExtra("CUSTOMER_MOBILE_NO"));
        assertEquals("Y N Y N N Y N 3-6Months", settings.getFlagA() + " " + settings.getFlagB() + " " + settings.getFlagC() + " "
                + settings.getFlagD() + " " + settings.getFlagE() + " " + settings.getFlagF() + " " + settings.getFlagG() + " "
                + settings.getDeviceId());
    }

    @Test
    public void scratchesWithoutATypeAreRefused() {
        DeviceConditionFirstActivity first = open(DeviceConditionFirstActivity.class, new Intent(app(), DeviceConditionFirstActivity.class));
        first.findViewById(R.id.scratches_check).performClick();
        first.findViewById(R.id.next_btn).performClick();
        assertNotNull(latestDialog());
        assertTrue(latestDialog().isShowing());
        assertNull(started(first));
    }

    @Test
    public void aBillWithoutAnAgeOpensTheAgePickerInstead() {
        signIn("9800000502");
        DeviceConditionActivity second = open(DeviceConditionActivity.class, new Intent(app(), DeviceConditionActivity.class));
        second.findViewById(R.id.btn_is_bill).performClick();
        second.findViewById(R.id.next_btn).performClick();
        assertNull(started(second));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, DeviceConditionActivity.bottomSheet.getState());

        // No bill: the age is the oldest, with no question asked.
        second.findViewById(R.id.btn_is_bill).performClick();
        second.findViewById(R.id.next_btn).performClick();
        assertNotNull(started(second));
        assertEquals("10+Months", settings.getDeviceId());
    }

    @Test
    public void reTickingTheBillTakesTheSameAgeAgain() {
        signIn("9800000503");
        DeviceConditionActivity second = open(DeviceConditionActivity.class, new Intent(app(), DeviceConditionActivity.class));
        RecyclerView ages = second.findViewById(R.id.recyclerView);
        second.findViewById(R.id.btn_is_bill).performClick();
        row(ages, 0).findViewById(R.id.btn_radio).performClick();
        second.findViewById(R.id.btn_is_bill).performClick();
        second.findViewById(R.id.btn_is_bill).performClick();
        row(ages, 0).findViewById(R.id.btn_radio).performClick();
        second.findViewById(R.id.next_btn).performClick();
        assertNotNull(started(second));
        assertEquals("0-3Months", settings.getDeviceId());
    }

    @Test
    public void withoutASignedInCustomerTheMobileNumberIsVerifiedFirst() {
        DeviceConditionActivity second = open(DeviceConditionActivity.class, new Intent(app(), DeviceConditionActivity.class));
        second.findViewById(R.id.next_btn).performClick();
        assertNull(started(second));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) latestDialog();
        CatalogTestSupport.field(dialog.getWindow().getDecorView()).setText("9800000504");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent otp = started(second);
        assertEquals(Otp_verify.class.getName(), otp.getComponent().getClassName());
        Voucher voucher = otp.getParcelableExtra("Data");
        assertEquals("9800000504 PhonePriceActivity", voucher.getCode() + " " + voucher.getTitle());
    }
}
