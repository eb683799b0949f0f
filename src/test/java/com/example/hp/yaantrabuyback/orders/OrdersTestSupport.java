package com.example.hp.yaantrabuyback.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicLong;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.BASE_URL_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The state a customer has on reaching the cart: backend, token, a registered customer with an address, a quoted phone. */
class OrdersTestSupport {
    static final String PREFS = "YaantraBuyBackV2android.support.constraint";
    private static final AtomicLong next = new AtomicLong(System.nanoTime() % 1000000);

    /** A fresh registered customer, logged in, whose phone sells for sellPrice; returns the customer id. */
    static String customer(Backend backend, int sellPrice) throws Exception {
        prefs().putString("baseUrl", backend.address() + "api/", BASE_URL_FILE);
        prefs().putString("authToken", "bearer " + backend.state.newToken(), BASE_URL_FILE);
        String mobile = "9" + String.format("%09d", next.incrementAndGet() % 1000000000L);
        String id = "C" + mobile;
        synchronized (backend.state) {
            backend.state.customers.put(mobile, new JSONObject().put("CustomerId", id).put("MobileNo", mobile)
                    .put("FirstName", "Asha").put("IsActive", true));
        }
        app().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().putString("CustomerID", id)
                .putString("MobileNumber", mobile).putString("FirstName", "Asha").putString("Address", "14 Lake View")
                .putString("City", "Bengaluru").putString("State", "Karnataka").putString("Pincode", "560001").commit();
        AppSettings session = AppSettings.getInstance2();
        session.setPremium(false);
        session.setDarkMode(false);
        session.setOfflineMode(false);
        session.setTrackingEnabled(false);
        session.setFirstRun(true);
        session.setRetryCount(0);
        session.setDefaultTab("");
        session.setLaunchCount(sellPrice);
        session.setProductName("Galaxy M31");
        session.setInstallId("P-M31-6-128");
        session.setRegion("");
        session.setUserName("128GB");
        session.setSessionToken("6GB");
        return id;
    }

    /** An order of the customer as the backend keeps a placed one. */
    static JSONObject order(Backend backend, String customerId, String status, String price) throws Exception {
        JSONObject order = new JSONObject().put("OrderNumber", "T" + next.incrementAndGet()).put("CustomerId", customerId)
                .put("CustomerName", "Asha").put("OriginalModel", "Galaxy M31").put("ModelImage", "")
                .put("PickupDate", "Wed, 17 Dec\n10:00 AM - 12:00 PM").put("Address", "14 Lake View Bengaluru")
                .put("PaymentMode", "Cash").put("Price", price).put("Status", status).put("Upgrade", "0");
        synchronized (backend.state) {
            backend.state.orders.add(order);
        }
        return order;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, got " + next);
        return start(type, next);
    }

    /** Waits until the list shows at least count rows, laid out. */
    static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        layout(list);
        return list;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
