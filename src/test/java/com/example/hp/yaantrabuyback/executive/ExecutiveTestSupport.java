/*
 * Shared fixtures for the executive tests: a signed-in backend with a model chosen, fresh orders
 * placed in that backend's state, and the login form steps. forResult and deliver together stand
 * in for the platform's start-for-result round trip and must be called in that order. forResult
 * takes the pending request off the caller and starts the child screen from it. deliver later
 * returns the child's result code and intent to the caller under that same request.
 */
package com.example.hp.yaantrabuyback.executive;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.activity.rediagnose.ExecutiveLoginActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicLong;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.LOGIN_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.click;
import static com.example.hp.yaantrabuyback.TestSupport.closeDialogs;
import static com.example.hp.yaantrabuyback.TestSupport.dialogText;
import static com.example.hp.yaantrabuyback.TestSupport.idle;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.type;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The executive's starting state (backend, token, a model picked at home), fresh orders and screen steps. */
class ExecutiveTestSupport {
    static final String IMEI = "490154203237518";
    static final String CRM = "CRM1001";
    /**
     * Seeded from the clock so order numbers differ between runs, while incrementAndGet gives each
     * order in a run its own number; a seed of 4711 yields EX4712 and then EX4713.
     */
    private static final AtomicLong next = new AtomicLong(System.nanoTime() % 1000000);

    /** The backend with the start chain's base URL and token, and a fresh session whose model (PId) is picked. */
    static Backend backend() throws Exception {
        Backend backend = TestSupport.signedIn();
        AppSettings.getInstance2().setPid("1011");
        // commit writes the CustomerID synchronously, so a screen started right afterwards reads
        // it.
        app().getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit().putString("CustomerID", "C1").commit();
        return backend;
    }

    /** A fresh open order of this phone with the customer's declarations, as the backend keeps a placed one. */
    static JSONObject order(Backend backend, String orderType) throws Exception {
        // These declarations are what the report screens show back. NoBill "N" appears as Bill Yes
        // and SmallScratches "Y" as Minor Scratch, while Order carries the "Auto" or "Manual" type
        // that the session records.
        JSONObject order = new JSONObject().put("OrderNumber", "EX" + next.incrementAndGet()).put("IMEINO", IMEI)
                .put("PId", "1011").put("OriginalModel", "Galaxy S9").put("FinalPrice", "8200").put("PaymentMode", "Cash")
                .put("PaymentModeId", "1").put("CouponCode", "").put("Order", orderType).put("Status", "PICKUP PENDING")
                .put("NoBox", "N").put("NoBill", "N").put("Age", "3-6 Months").put("NoCable", "N").put("NoAdaptor", "Y")
                .put("NoEarphone", "Y").put("SmallScratches", "Y").put("BigScratches", "N").put("Spot", "N").put("Damage", "N")
                .put("WifiIssue", "N").put("SpeakerIssue", "Y").put("GPSIssue", "N").put("ChargingIssue", "Y");
        // The order list is changed only while holding the lock on backend.state, so the addition
        // cannot interleave with other code that locks that state.
        synchronized (backend.state) {
            backend.state.orders.add(order);
        }
        return order;
    }

    /** Opens the login screen, fills it and presses Login. */
    static ExecutiveLoginActivity login(String crm, String orderNumber, String imei) {
        return login(start(ExecutiveLoginActivity.class), crm, orderNumber, imei);
    }

    /** Fills the login screen and presses Login. */
    static ExecutiveLoginActivity login(ExecutiveLoginActivity login, String crm, String orderNumber, String imei) {
        // Every field is filled before Login is pressed, so a blank value such as an empty CRM ID
        // is what the screen's own checks see.
        type(login, R.id.txt_empID, crm);
        type(login, R.id.et_OrderNumber, orderNumber);
        type(login, R.id.et_IMEI, imei);
        click(login, R.id.submit_btn);
        return login;
    }

    /** The screen that this one started for a result, built and shown; its request is kept in request[0]. */
    static <T extends Activity> T forResult(Activity from, Class<T> type, ShadowActivity.IntentForResult[] request) {
        // The pending start-for-result is taken off the caller, so each call consumes exactly one
        // request.
        request[0] = shadowOf(from).getNextStartedActivityForResult();
        // Robolectric lists that start among the started screens too: taken off, a later wait for the next screen can't find it.
        shadowOf(from).getNextStartedActivity();
        // A start of any other screen fails here rather than later in an unrelated assertion.
        if (!type.getName().equals(request[0].intent.getComponent().getClassName()))
            throw new AssertionError("Expected " + type.getSimpleName() + ", got " + request[0].intent);
        return start(type, request[0].intent);
    }

    /** Hands the result of a finished screen back to the screen that asked for it. */
    static void deliver(Activity caller, ShadowActivity.IntentForResult request, Activity finished) throws Exception {
        // Waits for the child to finish so its result code and intent are final before they are
        // passed on; idle then lets the caller handle them.
        waitFor(finished::isFinishing);
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Taps a row of a bottom sheet's list. */
    static void pickRow(Activity activity, int position) throws Exception {
        row((RecyclerView) activity.findViewById(R.id.recyclerView), position).performClick();
        // idle lets the tap's handling complete before the caller inspects the screen.
        idle();
    }

    /** The message of the alert shown next (or still showing), which is then closed. */
    static String alert() throws Exception {
        // The message is read first, and then all dialogs are closed so the next step does not
        // find one still showing.
        String message = dialogText();
        closeDialogs();
        return message;
    }
}
