/*
 * Exercises login end to end: the login screen takes a mobile number, the backend logs the OTP it
 * sends, and the OTP screen accepts the code either typed or delivered through SmsReceiver. From
 * there the app goes to registration for an unknown number, to the main screen for a known one, or
 * back to the price screen when the OTP screen was opened from there. Tests read the code from the
 * backend log with sentCode, check the intent of the next started activity, and confirm the
 * outcome both in backend.state and in the login preferences.
 */
package com.example.hp.yaantrabuyback.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.activity.PhonePriceActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.AddressPageActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.LoginActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.Otp_verify;
import com.example.hp.yaantrabuyback.broadcsatReceiver.SmsReceiver;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Voucher;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.closeDialogs;
import static com.example.hp.yaantrabuyback.TestSupport.customer;
import static com.example.hp.yaantrabuyback.TestSupport.dialogText;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.freshMobile;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.type;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.account.AccountTestSupport.login;
import static com.example.hp.yaantrabuyback.account.AccountTestSupport.sentCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yaantra.phoneCash.app.R.id.*;

/** J15: login with a mobile number and an OTP; a new user registers. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AccountTestSupport.backend();
    }

    /**
     * Starts the login screen, submits the number and returns the OTP screen it opened; sentCode
     * may still have to wait for the code to be logged.
     */
    private Otp_verify askForOtp(String mobile) throws Exception {
        LoginActivity loginScreen = start(LoginActivity.class);
        type(loginScreen, mobile_no, mobile);
        loginScreen.findViewById(btn_proceed).performClick();
        return follow(loginScreen, Otp_verify.class);
    }

    @Test
    public void newUserVerifiesTheTypedCodeAndRegistersTheAddress() throws Exception {
        String mobile = freshMobile();
        Otp_verify otp = askForOtp(mobile);
        // Typing the full code is enough to proceed; no submit button is pressed.
        type(otp, yaantra.phoneCash.app.R.id.otp, sentCode(backend, mobile));

        // An unknown number leads to registration, flagged as a new user.
        Intent register = nextIntent(otp, AddressPageActivity.class);
        assertEquals(mobile, register.getStringExtra("mobileNumber"));
        assertTrue(register.getBooleanExtra("isNewUser", false));
        AddressPageActivity address = start(AddressPageActivity.class, register);
        type(address, customer_name_input, "Meera Shah");
        type(address, customer_email_id_input, "meera@example.com");
        type(address, customer_pin_code_input, "411001");
        // The city is filled from the pin code asynchronously, so the test waits before typing the
        // address lines.
        waitFor(() -> text(address, customer_city_input).equals("Pune"));
        type(address, customer_address1_input, "3 River Road");
        type(address, customer_address2_input, "Koregaon Park");
        address.findViewById(proceed_btn).performClick();

        nextIntent(address, MainActivity.class);
        JSONObject saved = backend.state.customers.get(mobile);
        assertEquals("Meera Shah", saved.getString("Name"));
        // The state is never typed; it comes from the pin code lookup.
        assertEquals("Maharashtra", saved.getString("StateName"));
        // Saving the address also logs the new customer in on the device.
        assertEquals(saved.getString("CustomerId"), login().getString("CustomerID", ""));
        assertEquals(mobile, login().getString("MobileNumber", ""));
    }

    @Test
    public void registeredUserIsLoggedInWithTheCodeFromTheSms() throws Exception {
        JSONObject known = customer(backend);
        String mobile = known.getString("MobileNo");
        // Clears the login file so the known customer has to log in again.
        login().edit().clear().commit();
        Otp_verify otp = askForOtp(mobile);

        // Builds the broadcast the SMS Retriever API delivers, a SUCCESS status and a message
        // carrying the code, and hands it straight to SmsReceiver; the OTP screen then proceeds
        // with nothing typed.
        Bundle sms = new Bundle();
        sms.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + sentCode(backend, mobile) + " is your verification code");
        new SmsReceiver().onReceive(app(), new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(sms));

        nextIntent(otp, MainActivity.class);
        // The profile fields stored at login come from the customer record that
        // TestSupport.customer created.
        assertEquals(known.getString("CustomerId"), login().getString("CustomerID", ""));
        assertEquals("Ravi Kumar", login().getString("FirstName", ""));
        assertEquals("Mumbai", login().getString("City", ""));
        assertEquals("ravi@example.com", login().getString("Emailid", ""));
    }

    @Test
    public void fromThePriceScreenTheVerifiedNumberGoesBackToThePrice() throws Exception {
        String known = customer(backend).getString("MobileNo");
        String fresh = freshMobile();
        for (String mobile : new String[]{known, fresh}) {
            // Opened directly with a Voucher naming PhonePriceActivity, as the price screen does.
            Otp_verify otp = start(Otp_verify.class, new Intent(app(), Otp_verify.class)
                    .putExtra("Data", new Voucher(mobile, "PhonePriceActivity", 0)));
            type(otp, yaantra.phoneCash.app.R.id.otp, sentCode(backend, mobile));
            // For both numbers the OTP screen returns to the price screen with the verified
            // number.
            assertEquals(mobile, nextIntent(otp, PhonePriceActivity.class).getStringExtra("CUSTOMER_MOBILE_NO"));
            // AppSettings records whether the number belongs to a registered customer: true for
            // the known one, false for the fresh one.
            assertEquals(mobile.equals(known), AppSettings.getInstance2().isRegistered());
        }
        // After the loop AppSettings holds the last verified number, and verifying did not
        // register it on the backend.
        assertEquals(fresh, AppSettings.getInstance2().getMobileNo());
        assertFalse(backend.state.customers.containsKey(fresh));
    }

    @Test
    public void theDemoNumberLogsInWithoutAnOtp() throws Exception {
        LoginActivity loginScreen = start(LoginActivity.class);
        // DEMO_MOBILE_NUMBER skips the OTP step and goes straight to the main screen, logged in as
        // the backend's customer with that number, with no OTP line logged for it.
        type(loginScreen, mobile_no, AppConstants.DEMO_MOBILE_NUMBER);
        loginScreen.findViewById(btn_proceed).performClick();

        nextIntent(loginScreen, MainActivity.class);
        assertEquals(backend.state.customers.get(AppConstants.DEMO_MOBILE_NUMBER).getString("CustomerId"),
                login().getString("CustomerID", ""));
        assertNull(backend.lastLogged("OTP " + AppConstants.DEMO_MOBILE_NUMBER));
    }

    @Test
    public void aShortOrInternationalNumberIsRefused() throws Exception {
        LoginActivity loginScreen = start(LoginActivity.class);
        // A five-digit number and one with a +91 prefix are both refused: the error goes on the
        // TextInputLayout and no activity starts.
        for (String bad : new String[]{"98765", "+919876543210"}) {
            type(loginScreen, mobile_no, bad);
            loginScreen.findViewById(btn_proceed).performClick();
            assertEquals(app().getString(yaantra.phoneCash.app.R.string.error_mobile_number),
                    String.valueOf(((TextInputLayout) loginScreen.findViewById(input_layout_mobile_number)).getError()));
        }
        assertNull(shadowOf(loginScreen).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheResentOneWorks() throws Exception {
        String mobile = freshMobile();
        Otp_verify otp = askForOtp(mobile);
        String first = sentCode(backend, mobile);
        // Any code other than the one sent; 111111 is used in the case that 000000 was the one
        // sent.
        type(otp, yaantra.phoneCash.app.R.id.otp, first.equals("000000") ? "111111" : "000000");
        assertEquals("The OTP you entered is wrong. Please try again.", dialogText());
        assertNull(shadowOf(otp).getNextStartedActivity());

        // Resend starts disabled; idling the main looper for 31 seconds of simulated time enables
        // it.
        assertFalse(otp.findViewById(resend_call).isEnabled());
        closeDialogs();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(otp.findViewById(resend_call).isEnabled());
        // The log's size before the resend, so sentCode searches only newer entries and cannot
        // return the first code.
        int logSize = backend.log.size();
        otp.findViewById(resend_call).performClick();
        String second = sentCode(backend, mobile, logSize);
        type(otp, yaantra.phoneCash.app.R.id.otp, second);
        nextIntent(otp, AddressPageActivity.class);
        // Verifying only leads to registration; no customer exists until the address is saved.
        assertFalse(backend.state.customers.containsKey(mobile));
    }
}
