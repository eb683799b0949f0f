/*
 * Covers the executive's re-diagnosis: a login with CRM ID, order number and IMEI, then four
 * report screens whose answers end up in the session and, through the fake backend, in the order.
 * Each test gets a fresh backend session and its own order. first() performs the login and the
 * fake-check call that most tests share, and each test then answers screens by tapping buttons and
 * follows each one to the next. The failure tests check that invalid input is refused before any
 * request, shown by an unchanged backend log size. They also check that a refused login or
 * rejection leaves the screen and the order as they were.
 */
package com.example.hp.yaantrabuyback.executive;

import android.content.Context;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.CustomerReportCardFirstActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.CustomerReportCardFourthActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.CustomerReportCardSecondActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.CustomerReportCardThirdActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.ExecutiveLoginActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.ColorActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.click;
import static com.example.hp.yaantrabuyback.TestSupport.customer;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.home;
import static com.example.hp.yaantrabuyback.TestSupport.phone;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.type;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.CRM;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.IMEI;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.alert;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.deliver;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.forResult;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.login;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.pickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the executive logs in against an order and goes through the four report screens. */
@RunWith(RobolectricTestRunner.class)
public class ReDiagnoseTest {
    private Backend backend;
    private AppSettings session;

    @Before
    public void setUp() throws Exception {
        backend = ExecutiveTestSupport.backend();
        session = AppSettings.getInstance2();
        // Every test runs with the GPS provider reported as enabled.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The report card's first screen after a login on this screen, with the fake check link opened. */
    private CustomerReportCardFirstActivity first(ExecutiveLoginActivity login, JSONObject order) throws Exception {
        // login fills the form on the screen passed in, so callers decide whether it was reached
        // from home or started directly.
        CustomerReportCardFirstActivity first = follow(login(login, CRM, order.getString("OrderNumber"), IMEI), CustomerReportCardFirstActivity.class);
        TextView check = first.findViewById(R.id.txt_fake_check);
        ((Spanned) check.getText()).getSpans(0, check.length(), ClickableSpan.class)[0].onClick(check);
        // The link starts a dial intent with an empty "tel:" number; reading it here also takes it
        // off the list of started screens.
        assertEquals("tel:", shadowOf(first).getNextStartedActivity().getDataString());
        return first;
    }

    @Test
    public void executiveReDiagnosesTheOrdersPhone() throws Exception {
        JSONObject order = ExecutiveTestSupport.order(backend, "Auto");
        // customer and phone set the customer account and the device's reported brand and model
        // before home opens.
        customer(backend);
        phone("samsung", "SM-G960F");
        MainActivity home = home();
        // This phone's memory fits no variant, so the executive picks the model from the home's list.
        AppSettings.getInstance2().setPid("1011");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.Rescan, 0);
        CustomerReportCardFirstActivity first = first(follow(home, ExecutiveLoginActivity.class), order);
        // The login stored the order number, the CRM ID and the order's "Auto" type in the
        // session.
        assertEquals(order.getString("OrderNumber"), session.getOrderNumber());
        assertEquals(CRM, session.getEmpId());
        assertTrue(session.isAutoOrder());
        // The lower-case brand passed to phone() is shown capitalised, and the model line joins
        // the order's model name with a variant.
        assertEquals("1. Brand : Samsung", text(first, R.id.txt_brand));
        assertEquals("2. Model : Galaxy S9 4GB/64GB", text(first, R.id.txt_model));
        assertEquals("3. IMEI : " + IMEI, text(first, R.id.txt_check_imei));
        click(first, R.id.btn_fake_yes, R.id.btn_next);

        CustomerReportCardSecondActivity second = follow(first, CustomerReportCardSecondActivity.class);
        // The order's NoBill "N" shows as "Bill : Yes".
        assertEquals("3. Bill : Yes", text(second, R.id.txt_bill));
        click(second, R.id.btn_brand_yes, R.id.btn_cable_yes, R.id.btn_Adaptor_no, R.id.btn_Earphone_no, R.id.btn_bill_yes);
        // With box and bill both answered yes, each IMEI is typed and validated before Next is
        // pressed.
        type(second, R.id.et_imei_no_box, IMEI);
        type(second, R.id.et_imei_no_bill, IMEI);
        click(second, R.id.btn_validate_Imei_box, R.id.btn_validate_Imei_bill, R.id.select_age_text);
        // Row 1 of the age sheet is "3-6 Months".
        pickRow(second, 1);
        assertEquals("3-6 Months", text(second, R.id.select_age_text));
        click(second, R.id.next_btn);

        CustomerReportCardThirdActivity third = follow(second, CustomerReportCardThirdActivity.class);
        // The order's SmallScratches "Y" shows as "Minor Scratch".
        assertEquals("2. Scratch ? : Minor Scratch", text(third, R.id.txt_scratch));
        click(third, R.id.btn_damage_no, R.id.btn_gumming_no, R.id.btn_GnD_yes, R.id.btn_hardKey_no,
                R.id.btn_camera_glass_d_no, R.id.btn_sim_tray_missing_no, R.id.btn_proximity_sensor);
        // The proximity button started its check screen for a result. Taking that request off lets
        // the No button answer by hand, and keeps it from being taken for the colour screen below.
        shadowOf(third).getNextStartedActivityForResult();
        click(third, R.id.btn_proximity_sensor_no, R.id.btn_check_call);
        // The calling check's request is dropped the same way.
        shadowOf(third).getNextStartedActivityForResult();
        click(third, R.id.btn_check_call_no, R.id.btn_validate_patch);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        ColorActivity colour = forResult(third, ColorActivity.class, request);
        // Five taps run through the colours, and the fifth brings up the Pass button.
        for (int i = 0; i < 5; i++)
            click(colour, R.id.test_root);
        click(colour, R.id.btn_pass);
        deliver(third, request[0], colour);
        click(third, R.id.select_scratch_text);
        pickRow(third, 1);
        click(third, R.id.next_btn);

        CustomerReportCardFourthActivity fourth = follow(third, CustomerReportCardFourthActivity.class);
        // The offered price is the order's FinalPrice of 8200.
        assertEquals("₹ 8200", text(fourth, R.id.txt_offered_price));
        // Speaker failed; charging is left out of the grid; Wifi and GPS passed.
        assertEquals("1. Functional Test Health Score : 1", text(fourth, R.id.txt_health_Score));
        assertEquals(3, ((android.support.v7.widget.RecyclerView) fourth.findViewById(R.id.item_listView)).getAdapter().getItemCount());
        click(fourth, R.id.next_btn);
        // Next on the last report screen leads to the phone's own test screen.
        follow(fourth, MainTestActivity.class);

        // What the executive answered is what the session holds for the submission.
        assertEquals("N", session.getNoBox());
        // Box and bill answered yes are stored as NoBox and NoBill "N".
        assertEquals("N", session.getNoBill());
        assertEquals("3-6 Months", session.getAge());
        assertTrue(session.isCableIncluded());
        // The cable was answered yes and the adaptor no.
        assertFalse(session.isAdaptorIncluded());
        assertEquals("Y", session.getSmallScratches());
        assertEquals("N", session.getBigScratches());
        assertEquals("N", session.getSpot());
        assertEquals("Y", session.getGapAndDisplay());
        // Answering no to the proximity and calling checks records each as an issue ("Y").
        assertEquals("Y", session.getProximitySensorIssue());
        assertEquals("Y", session.getCallingIssue());
        assertEquals("N", session.getAudioJackIssue());
        // The backend assigned the executive to the order at login.
        assertEquals(CRM, order.getString("EmpId"));
    }

    @Test
    public void loginChecksTheImeiBeforeSending() throws Exception {
        // The log size before the attempts; if it is unchanged at the end, no request was sent for
        // any refused input.
        int sent = backend.log.size();
        // A 14-digit value, an all-zero value and one that differs from IMEI only in its last
        // digit, each paired with the error the IMEI field must show.
        String[][] cases = {{"49015420323751", "Please Enter 15 Digit IMEI Number"},
                {"000000000000000", "Please Enter 15 Digit Valid IMEI Number"},
                {"490154203237517", "490154203237517 is not a valid IMEI number !"}};
        for (String[] c : cases) {
            ExecutiveLoginActivity login = login(CRM, "EX1", c[0]);
            assertEquals(c[1], ((EditText) login.findViewById(R.id.et_IMEI)).getError().toString());
        }
        // An empty CRM ID is tried with a valid IMEI, so the CRM check itself is reached.
        ExecutiveLoginActivity login = login("", "EX1", IMEI);
        assertEquals("Enter CRM ID", ((EditText) login.findViewById(R.id.txt_empID)).getError().toString());
        assertEquals(sent, backend.log.size());
    }

    @Test
    public void loginIsRefusedForAnotherPhone() throws Exception {
        JSONObject order = ExecutiveTestSupport.order(backend, "Manual");
        // A valid IMEI that differs from the order's; the backend refuses the login and its
        // message appears in an alert.
        ExecutiveLoginActivity login = login(CRM, order.getString("OrderNumber"), "356938035643809");
        assertEquals("This IMEI is not the one of order " + order.getString("OrderNumber"), alert());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The order was never assigned to the executive.
        assertFalse(order.has("EmpId"));
    }

    @Test
    public void boxImeiMustBeValidatedAgainstThePhone() throws Exception {
        CustomerReportCardFirstActivity first = first(start(ExecutiveLoginActivity.class), ExecutiveTestSupport.order(backend, "Manual"));
        // A Manual order leaves the session's auto flag off.
        assertFalse(session.isAutoOrder());
        click(first, R.id.btn_fake_yes, R.id.btn_next);
        CustomerReportCardSecondActivity second = follow(first, CustomerReportCardSecondActivity.class);
        click(second, R.id.btn_brand_yes, R.id.btn_cable_no, R.id.btn_Adaptor_no, R.id.btn_Earphone_no, R.id.btn_bill_no);
        type(second, R.id.et_imei_no_box, "356938035643809");
        // A box IMEI that does not match the phone stays unvalidated, so Next shows an error and
        // opens nothing.
        click(second, R.id.btn_validate_Imei_box, R.id.next_btn);
        EditText box = second.findViewById(R.id.et_imei_no_box);
        assertEquals("Kindly validate the IMEI number", box.getError().toString());
        assertNull(shadowOf(second).getNextStartedActivity());

        // Answering no for the box drops the box IMEI check, and Next goes through.
        click(second, R.id.btn_brand_no, R.id.next_btn);
        follow(second, CustomerReportCardThirdActivity.class);
        assertEquals("Y", session.getNoBox());
        // With the box answered no and no age picked, the session records "10+ Months".
        assertEquals("10+ Months", session.getAge());
    }

    @Test
    public void anImeiWithATrailingSpaceIsCheckedWithoutCrashing() throws Exception {
        JSONObject order = ExecutiveTestSupport.order(backend, "Manual");
        // The login trims the trailing space, so the session's report IMEI equals IMEI.
        ExecutiveLoginActivity login = login(CRM, order.getString("OrderNumber"), IMEI + " ");
        CustomerReportCardFirstActivity first = follow(login, CustomerReportCardFirstActivity.class);
        assertEquals(IMEI, session.getReportImei());
        click(first, R.id.btn_fake_yes, R.id.btn_next);
        CustomerReportCardSecondActivity second = follow(first, CustomerReportCardSecondActivity.class);
        click(second, R.id.btn_brand_yes, R.id.btn_cable_no, R.id.btn_Adaptor_no, R.id.btn_Earphone_no, R.id.btn_bill_yes);
        type(second, R.id.et_imei_no_box, IMEI + " ");
        type(second, R.id.et_imei_no_bill, IMEI + " ");
        // The box IMEI typed with a trailing space still ends up unvalidated: the error is shown,
        // no screen opens and nothing crashes.
        click(second, R.id.btn_validate_Imei_box, R.id.btn_validate_Imei_bill, R.id.next_btn);
        assertEquals("Kindly validate the IMEI number", ((EditText) second.findViewById(R.id.et_imei_no_box)).getError().toString());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void aRejectionTheServerRefusesShowsItsMessageAndStays() throws Exception {
        JSONObject order = ExecutiveTestSupport.order(backend, "Auto");
        CustomerReportCardFirstActivity first = first(start(ExecutiveLoginActivity.class), order);
        // The customer cancels the order meanwhile.
        order.put("Status", "ORDER CANCELLED");
        // Answering no to the fake check and then rejecting asks for confirmation in an alert.
        click(first, R.id.btn_fake_no, R.id.btn_reject);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The backend refuses because the order is no longer open; its message is shown and the
        // screen stays.
        assertEquals("No open order " + order.getString("OrderNumber"), alert());
        assertNull(shadowOf(first).getNextStartedActivity());
        // The order keeps the status the customer's cancellation set.
        assertEquals("ORDER CANCELLED", order.getString("Status"));
    }

    @Test
    public void failedFakeCheckRejectsTheOrder() throws Exception {
        JSONObject order = ExecutiveTestSupport.order(backend, "Auto");
        CustomerReportCardFirstActivity first = first(start(ExecutiveLoginActivity.class), order);
        click(first, R.id.btn_fake_no, R.id.btn_reject);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A confirmed rejection returns home, with the order marked rejected by the executive and
        // its report carrying FakeCheck "NotOk".
        follow(first, MainActivity.class);
        assertEquals("REJECTED BY EXECUTIVE", order.getString("Status"));
        assertEquals("NotOk", order.getJSONObject("Report").getString("FakeCheck"));
    }
}
