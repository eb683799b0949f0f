/*
 * Helpers that Robolectric tests call to drive the app: resetting process-wide state, seeding
 * preferences and the backend with a customer, shaping the fake device, starting activities and
 * following what they start, and finding rows and dialogs. Nearly every wait goes through waitFor,
 * which runs the main looper repeatedly for up to 15 seconds so replies and posted work get
 * processed while a condition is polled. Tests call backend() or signedIn() first, since those
 * reset the singletons, then customer(), launch() or home(), then next or follow from screen to
 * screen.
 */
package com.example.hp.yaantrabuyback;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.network.ApiClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The steps every area's tests share: the backend, a fresh session and customer, screens, lists and dialogs. */
public class TestSupport {
    /**
     * Preference file names exactly as the app uses them; the helpers below read and write these
     * files directly, so a mismatch would seed a file the app never opens.
     */
    public static final String BASE_URL_FILE = "YaantraBuyBackV2android.support.constraintBASE_URL";
    public static final String LOGIN_FILE = "YaantraBuyBackV2android.support.constraint";
    public static final String FIRST_LAUNCH_FILE = "android.support.constraintqwerty";
    public static final String UTM_FILE = "android.support.constraintUTM_SOURCE_PREFERENCES_ARU_KHK";
    /**
     * Seeded from the clock modulo 100,000,000 so separate runs tend to start at different
     * numbers; atomic so parallel callers never get the same one.
     */
    private static final AtomicLong numbers = new AtomicLong(System.nanoTime() % 100000000L);

    /** The backend for this test run, with a fresh ApiClient bound to this test's application and a fresh session. */
    public static Backend backend() throws Exception {
        Backend backend = Backend.ensureStarted();
        // Clearing the private static singleton by reflection makes the next ApiClient use build a
        // new one bound to this test's application rather than an earlier test's.
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        freshSession();
        return backend;
    }

    /** The app's in-memory session and test results as a new process has them, whatever an earlier test left. */
    public static void freshSession() throws Exception {
        // AppSettings is reset the same way, and the static test results, health score and
        // selected count go back to their starting values.
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppConstants.testResults = new ArrayList<>();
        AppConstants.healthScore = 0;
        AppConstants.selectedCount = 0;
    }

    /** The backend, with the base URL, app key and a token as the start chain leaves them, nobody logged in. */
    public static Backend signedIn() throws Exception {
        Backend backend = backend();
        // The base URL is the backend's address followed by api/, stored in the base-URL file.
        prefs().putString("baseUrl", backend.address() + "api/", BASE_URL_FILE);
        prefs().putString("appKey", backend.data("app").getString("AppKey"), BASE_URL_FILE);
        prefs().putString("appValue", backend.data("app").getString("AppValue"), BASE_URL_FILE);
        // A token issued through the backend's state, stored with a bearer prefix.
        prefs().putString("authToken", "bearer " + backend.state.newToken(), BASE_URL_FILE);
        return backend;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static PrefsStore prefs() {
        return new PrefsStore(app());
    }

    /** A mobile number that no other test uses. */
    public static String freshMobile() {
        // Always ten digits: 9 followed by the counter modulo a billion, zero-padded, so counter
        // 12345 gives 9000012345.
        return "9" + String.format("%09d", numbers.incrementAndGet() % 1000000000L);
    }

    /** A fresh customer, registered in the backend and logged in on the device. */
    public static JSONObject customer(Backend backend) throws Exception {
        String mobile = freshMobile();
        // CustomerId and GUID are built from the mobile number, so each fresh customer's ids
        // differ as well.
        JSONObject customer = new JSONObject().put("MobileNo", mobile).put("CustomerId", "C" + mobile)
                .put("GUID", "g" + mobile).put("Name", "Ravi Kumar").put("EmailId", "ravi@example.com")
                .put("Address", "7 Hill Road").put("Address1", "Bandra West").put("CityName", "Mumbai")
                .put("StateName", "Maharashtra").put("PinCode", "400050").put("AlternateMobileNo", "")
                .put("ProfileImage", "");
        // Holds the state's lock while adding, so the addition does not interleave with other code
        // that locks the same object.
        synchronized (backend.state) {
            backend.state.customers.put(mobile, customer);
        }
        // The device side mirrors the record under the app's own preference keys; commit writes
        // synchronously, so the values are stored before the next screen reads them.
        app().getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit().putString("LOGIN", "true")
                .putString("CustomerID", customer.getString("CustomerId")).putString("guid", customer.getString("GUID"))
                .putString("MobileNumber", mobile).putString("FirstName", "Ravi Kumar").putString("Emailid", "ravi@example.com")
                .putString("Address", "7 Hill Road").putString("Address1", "Bandra West").putString("City", "Mumbai")
                .putString("State", "Maharashtra").putString("Pincode", "400050").commit();
        return customer;
    }

    /** A phone of this make and model, with 4 GB of memory and 64 GB of storage. */
    public static void phone(String manufacturer, String model) {
        // Make and model go into Build through Robolectric's shadow, so app code reading
        // Build.MANUFACTURER and Build.MODEL sees them.
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3600L * 1024 * 1024;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64 * 1024 * 1024 / 4 - 1000000, 1000, 1000);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network as the active one; offline removes the active
        // network entirely, so callers get null.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The manifest's launcher activity, started with the launcher's intent after the process's content providers. */
    public static Activity launch() throws Exception {
        // Content providers are set up before the activity, as Android creates them at process
        // start; a manifest without providers gives null, treated as none.
        ProviderInfo[] providers = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        // Starts whatever activity the launcher intent names, so changing the manifest's launcher
        // changes what every test starts with.
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The home screen, reached through the start chain on a later launch. */
    public static MainActivity home() throws Exception {
        // Marks the first launch as done so the start chain takes its later-launch route; the cast
        // throws ClassCastException if that route leads elsewhere.
        prefs().putString("FirstLaunch", "true", FIRST_LAUNCH_FILE);
        return (MainActivity) next(launch());
    }

    /** Creates, starts, resumes and shows the activity that the intent names. */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name a component; an implicit one has none, and getComponent returns
        // null here.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create and resume and makes the activity visible, so its
        // views are attached when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /** Waits until the activity asks for another screen (a permission request aside), and returns that intent. */
    public static Intent nextIntent(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // The lambda keeps each intent it pulls; pulling removes it, so a skipped permission
        // request is consumed and polling goes on for the next.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction()));
        return started[0];
    }

    /**
     * Waits for the activity to ask for a screen of this app, which must be of this type, and returns
     * that intent. Requests to the system or other apps (a chooser a picker screen opened, a permission
     * request) are passed over: Robolectric keeps one list of started activities for the whole app.
     */
    public static Intent nextIntent(Activity from, Class<? extends Activity> type) throws Exception {
        Intent[] next = new Intent[1];
        // Intents with no component, sent to the system or other apps, are consumed and passed
        // over; the first intent with a component must be the requested type, or assertEquals
        // fails.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    public static Activity next(Activity from) throws Exception {
        return start(nextIntent(from));
    }

    /** Waits for the activity to ask for a screen of this type, then creates and shows it as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        return start(type, nextIntent(from, type));
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A fixed 15-second limit; fail throws an AssertionError, so a condition that never holds
        // ends the test rather than hanging.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Running queued main-thread work before each check lets posted callbacks and replies
            // land, and the 20 ms sleep gives background threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("Timed out waiting");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main thread has due within the next half second (layout, selections, toasts). */
    public static void settle() {
        // Advances the main looper's clock by 500 ms and runs everything due by then, whereas idle
        // runs only what is due now.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks each view in turn, as taps apart in time (the bound views ignore a second tap in one frame). */
    public static void click(Activity activity, int... ids) {
        // idle after each click lets that click's posted work run before the next tap.
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    public static int rowCount(RecyclerView list) {
        // A list with no adapter yet counts as empty rather than failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The list, once it is there (a fragment may bring it with the reply) and shows at least count rows, laid out. */
    public static RecyclerView list(Activity activity, int id, int count) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        // Looks the view up on every poll, since a fragment may add the list only after a reply
        // arrives.
        waitFor(() -> (list[0] = activity.findViewById(id)) != null && rowCount(list[0]) >= count);
        // Laying out here binds the visible rows, so their views can be found right after.
        row(list[0], count, 0);
        return list[0];
    }

    /** The row at a position, once the list has that many rows, laid out. */
    public static View row(RecyclerView list, int position) throws Exception {
        // Needs position + 1 rows: position 2 waits for three rows, then returns the third.
        return row(list, position + 1, position);
    }

    /** Waits until the list shows at least count rows, lays it out and returns the row at position. */
    public static View row(RecyclerView list, int count, int position) throws Exception {
        waitFor(() -> rowCount(list) >= count);
        // Measured exactly at 1080 by 4000 pixels: only rows that fit in that height are bound, so
        // a row further down has no holder and the assert fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The app's dialog shown last, once one shows. */
    public static Dialog dialog() throws Exception {
        Dialog[] found = new Dialog[1];
        // Any showing dialog qualifies, a progress overlay included.
        waitFor(() -> (found[0] = shownDialog()) != null);
        return found[0];
    }

    /** The app's dialog still showing that was shown last, or null. */
    public static Dialog shownDialog() {
        return shownDialog(false);
    }

    /** The message of the app's last dialog that shows one (a progress overlay shows none), once one shows. */
    public static String dialogText() throws Exception {
        Dialog[] found = new Dialog[1];
        // Asks for a dialog with a message, so a progress overlay with no text is passed over
        // until a dialog with a message shows.
        waitFor(() -> (found[0] = shownDialog(true)) != null);
        return message(found[0]);
    }

    /** Closes every dialog shown, as a user closes each in turn. */
    public static void closeDialogs() {
        // getShownDialogs keeps every dialog shown, closed ones included; each is dismissed, then
        // the looper runs the dismissal work.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            shown.dismiss();
        idle();
    }

    /**
     * The last dialog still showing, with a message if asked. Play services' own "unavailable" dialog
     * (there are no Play services under Robolectric) can show at any time, late too: it is not the app's.
     */
    private static Dialog shownDialog(boolean withMessage) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog backwards, skipping ones no longer showing and Play
        // services' dialog, so the app's latest open dialog wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            String message = message(shown.get(i));
            if (shown.get(i).isShowing() && !message.contains("Google Play services") && (!withMessage || !message.isEmpty()))
                return shown.get(i);
        }
        return null;
    }

    private static String message(Dialog dialog) {
        // Tries the platform's message view first, as AlertDialogs use it, then the app's own
        // message id; with neither, the message is empty.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message == null)
            message = dialog.findViewById(yaantra.phoneCash.app.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
