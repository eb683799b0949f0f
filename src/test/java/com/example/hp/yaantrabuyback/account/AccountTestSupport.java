/*
 * Builds the starting point the account tests share: a backend from the common start chain, a
 * Firebase app set up once for the application, a customer given one active bank account, and a
 * way to read the OTP the backend logged for a number. Any change a helper makes to the backend is
 * done while holding the backend's locks. sentCode polls with waitFor until a matching log line
 * appears, so it belongs after the screen has asked for a code.
 */
package com.example.hp.yaantrabuyback.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.hp.yaantrabuyback.TestSupport;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.LOGIN_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;

/** What the account screens need beside the shared steps: Firebase, a customer's bank account and the codes sent. */
class AccountTestSupport {

    /** The backend as the start chain leaves it, nobody logged in, with the Firebase app the screens use. */
    static Backend backend() throws Exception {
        Backend backend = TestSupport.signedIn();
        // Queried before Firebase is set up; the result is not used.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app());
        // FirebaseApp.initializeApp throws if a default app already exists, so it runs only when
        // the application has none, which lets every test call backend() again.
        if (FirebaseApp.getApps(app()).isEmpty())
            FirebaseApp.initializeApp(app(), new FirebaseOptions.Builder().setApplicationId("1:100000000000:android:0000000000000001")
                    .setProjectId("local-test").setApiKey("local-test-key").setGcmSenderId("100000000000").build());
        return backend;
    }

    /**
     * The preferences file where the app keeps the logged-in customer; tests read it to see who is
     * logged in and clear it to log out.
     */
    static SharedPreferences login() {
        return app().getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE);
    }

    /** A fresh customer, logged in, with one active bank account. */
    static JSONObject customer(Backend backend) throws Exception {
        JSONObject customer = TestSupport.customer(backend);
        String mobile = customer.getString("MobileNo");
        // Taken on backend.state, the lock the tests hold whenever they change the backend's
        // customers directly.
        synchronized (backend.state) {
            // The account number and ID are built from the mobile number so each fresh customer
            // gets distinct ones; mobile 9876543210 gives account 55009876543210 and ID
            // B9876543210.
            customer.put("BankAccounts", new JSONArray().put(new JSONObject().put("ModeId", "1")
                    .put("AccountNumber", "5500" + mobile).put("BankName", "City Bank").put("IFSCCode", "CITI0000002")
                    .put("AccountID", "B" + mobile).put("IsActive", true)));
        }
        return customer;
    }

    /** The code that the SMS gateway stand-in sent to this number last. */
    static String sentCode(Backend backend, String mobile) throws Exception {
        return sentCode(backend, mobile, 0);
    }

    /** The code sent to this number after the backend's log had the given size. */
    static String sentCode(Backend backend, String mobile, int logSize) throws Exception {
        // A one-element array so the lambda passed to waitFor can hand back the code it finds.
        String[] code = new String[1];
        waitFor(() -> {
            synchronized (backend) {
                // Reads the log under the backend object's lock, from the newest entry back to
                // index logSize, and stops at the first match so the latest code wins; with
                // logSize 0 the whole log is searched, and a line "OTP 9876543210 123456" yields
                // "123456".
                for (int i = backend.log.size() - 1; i >= logSize && code[0] == null; i--)
                    if (backend.log.get(i).startsWith("OTP " + mobile + " "))
                        code[0] = backend.log.get(i).substring(("OTP " + mobile + " ").length());
            }
            // waitFor keeps polling until this is true, so the call waits while no matching code
            // has been logged.
            return code[0] != null;
        });
        return code[0];
    }
}
