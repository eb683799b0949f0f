package com.example.hp.yaantrabuyback.executive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.activity.rediagnose.ExecutiveLoginActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.BASE_URL_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The executive's starting state (backend, token, a model picked at home), fresh orders and screen steps. */
class ExecutiveTestSupport {
    static final String IMEI = "490154203237518";
    static final String CRM = "CRM1001";
    private static final AtomicLong next = new AtomicLong(System.nanoTime() % 1000000);

    /** The backend with the start chain's base URL and token, and a fresh session whose model (PId) is picked. */
    static Backend backend() throws Exception {
        Backend backend = TestSupport.backend();
        prefs().putString("baseUrl", backend.address() + "api/", BASE_URL_FILE);
        prefs().putString("authToken", "bearer " + backend.state.newToken(), BASE_URL_FILE);
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppSettings.getInstance2().setInstallId("1011");
        app().getSharedPreferences("YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE).edit()
                .putString("CustomerID", "C1").commit();
        return backend;
    }

    /** A fresh open order of this phone with the customer's declarations, as the backend keeps a placed one. */
    static JSONObject order(Backend backend, String orderType) throws Exception {
        JSONObject order = new JSONObject().put("OrderNumber", "EX" + next.incrementAndGet()).put("IMEINO", IMEI)
                .put("PId", "1011").put("OriginalModel", "Galaxy S9").put("FinalPrice", "8200").put("PaymentMode", "Cash")
                .put("PaymentModeId", "1").put("CouponCode", "").put("Order", orderType).put("Status", "PICKUP PENDING")
                .put("NoBox", "N").put("NoBill", "N").put("Age", "3-6 Months").put("NoCable", "N").put("NoAdaptor", "Y")
                .put("NoEarphone", "Y").put("SmallScratches", "Y").put("BigScratches", "N").put("Spot", "N").put("Damage", "N")
                .put("WifiIssue", "N").put("SpeakerIssue", "Y").put("GPSIssue", "N").put("ChargingIssue", "Y");
        synchronized (backend.state) {
            backend.state.orders.add(order);
        }
        return order;
    }

    /** Fills the login screen and presses Login. */
    static ExecutiveLoginActivity login(String crm, String orderNumber, String imei) {
        ExecutiveLoginActivity login = Robolectric.buildActivity(ExecutiveLoginActivity.class).setup().get();
        type(login, R.id.txt_empID, crm);
        type(login, R.id.et_OrderNumber, orderNumber);
        type(login, R.id.et_IMEI, imei);
        click(login, R.id.submit_btn);
        return login;
    }

    /** Waits for the screen that this one starts (past system requests such as permissions), then builds and shows it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        if (!type.getName().equals(started[0].getComponent().getClassName()))
            throw new AssertionError("Expected " + type.getSimpleName() + ", got " + started[0]);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The screen that this one started for a result, built and shown; its request is kept in request[0]. */
    static <T extends Activity> T forResult(Activity from, Class<T> type, ShadowActivity.IntentForResult[] request) {
        request[0] = shadowOf(from).getNextStartedActivityForResult();
        if (!type.getName().equals(request[0].intent.getComponent().getClassName()))
            throw new AssertionError("Expected " + type.getSimpleName() + ", got " + request[0].intent);
        return Robolectric.buildActivity(type, request[0].intent).setup().get();
    }

    /** Hands the result of a finished screen back to the screen that asked for it. */
    static void deliver(Activity caller, ShadowActivity.IntentForResult request, Activity finished) throws Exception {
        waitFor(finished::isFinishing);
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks each view in turn, as taps apart in time (the bound views ignore a second tap in one frame). */
    static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a bottom sheet's list. */
    static void pickRow(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The message of the alert shown next (or still showing), which is then closed. */
    static String alert() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }
}
