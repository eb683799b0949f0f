package com.example.hp.yaantrabuyback.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.BASE_URL_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** A started backend with a token, fresh customers, and the steps the account screens share. */
class AccountTestSupport {
    static final String PREFS = "YaantraBuyBackV2android.support.constraint";
    private static final AtomicLong next = new AtomicLong(System.nanoTime() % 100000000L);

    /** The backend, with the base URL and a token as the start chain leaves them, nobody logged in. */
    static Backend backend() throws Exception {
        Backend backend = com.example.hp.yaantrabuyback.TestSupport.backend();
        prefs().putString("baseUrl", backend.address() + "api/", BASE_URL_FILE);
        prefs().putString("authToken", "bearer " + backend.state.newToken(), BASE_URL_FILE);
        login().edit().clear().commit();
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app());
        if (FirebaseApp.getApps(app()).isEmpty())
            FirebaseApp.initializeApp(app(), new FirebaseOptions.Builder().setApplicationId("1:100000000000:android:0000000000000001")
                    .setProjectId("local-test").setApiKey("local-test-key").setGcmSenderId("100000000000").build());
        return backend;
    }

    static SharedPreferences login() {
        return app().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A mobile number no customer has. */
    static String freshMobile() {
        return "8" + String.format("%09d", next.incrementAndGet() % 1000000000L);
    }

    /** A registered customer in the backend, with one bank account, logged in on the device. */
    static JSONObject customer(Backend backend, String mobile) throws Exception {
        JSONObject customer = new JSONObject().put("MobileNo", mobile).put("CustomerId", "A" + mobile)
                .put("GUID", "g" + mobile).put("Name", "Ravi Kumar").put("EmailId", "ravi@example.com")
                .put("Address", "7 Hill Road").put("Address1", "Bandra West").put("CityName", "Mumbai")
                .put("StateName", "Maharashtra").put("PinCode", "400050").put("AlternateMobileNo", "")
                .put("ProfileImage", "").put("BankAccounts", new JSONArray().put(new JSONObject().put("ModeId", "1")
                        .put("AccountNumber", "5500" + mobile).put("BankName", "City Bank").put("IFSCCode", "CITI0000002")
                        .put("AccountID", "B" + mobile).put("IsActive", true)));
        synchronized (backend.state) {
            backend.state.customers.put(mobile, customer);
        }
        login().edit().putString("LOGIN", "true").putString("CustomerID", customer.getString("CustomerId"))
                .putString("guid", customer.getString("GUID")).putString("MobileNumber", mobile)
                .putString("FirstName", "Ravi Kumar").putString("Emailid", "ravi@example.com").putString("Address", "7 Hill Road")
                .putString("Address1", "Bandra West").putString("City", "Mumbai").putString("State", "Maharashtra")
                .putString("Pincode", "400050").commit();
        return customer;
    }

    /** The code that the SMS gateway stand-in sent to this number last. */
    static String sentCode(Backend backend, String mobile) throws Exception {
        return sentCode(backend, mobile, 0);
    }

    /** The code sent to this number after the backend's log had the given size. */
    static String sentCode(Backend backend, String mobile, int logSize) throws Exception {
        String[] code = new String[1];
        waitFor(() -> {
            synchronized (backend) {
                for (int i = backend.log.size() - 1; i >= logSize && code[0] == null; i--)
                    if (backend.log.get(i).startsWith("OTP " + mobile + " "))
                        code[0] = backend.log.get(i).substring(("OTP " + mobile + " ").length());
            }
            return code[0] != null;
        });
        return code[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the given activity to start the given one, then starts it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        return start(type, next(from, type));
    }

    static Intent next(Activity from, Class<?> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, got " + next);
        return next;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the last dialog showing one (a progress overlay shows none). */
    static String dialogText() throws Exception {
        String[] text = new String[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && text[0] == null; i--) {
                TextView message = shown.get(i).findViewById(android.R.id.message);
                if (message == null)
                    message = shown.get(i).findViewById(yaantra.phoneCash.app.R.id.message);
                // Play services' own "unavailable" dialog (no Play services under Robolectric) is not the app's.
                if (shown.get(i).isShowing() && message != null && message.getText().length() > 0
                        && !message.getText().toString().contains("Google Play services"))
                    text[0] = message.getText().toString();
            }
            return text[0] != null;
        });
        return text[0];
    }

    /** Waits until the list shows at least count rows, laid out, and returns the row at position. */
    static View row(RecyclerView list, int count, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
