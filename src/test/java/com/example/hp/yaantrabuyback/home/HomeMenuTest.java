/*
 * Drives the home screen's navigation drawer and its startup version check against the test
 * backend. Each test opens the home screen with TestSupport.home(). It selects drawer entries
 * through the menu, as a tap would, and reads the intent that was started, which it sometimes runs
 * with start() to check the next screen too. The login state is seeded through the customer()
 * helper and preferences before home() runs, because the drawer's visible entries and the update
 * check depend on it. The version tests change the installed versionName before home() so the
 * check compares it with the backend's version.
 */
package com.example.hp.yaantrabuyback.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.activity.UpdateAppActivity;
import com.example.hp.yaantrabuyback.activity.WebViewActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.LoginActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.MyWalletActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.UserProfileActivity;
import com.example.hp.yaantrabuyback.activity.userOrder.Ar_My_Order_Activity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.LOGIN_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.closeDialogs;
import static com.example.hp.yaantrabuyback.TestSupport.customer;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.dialogText;
import static com.example.hp.yaantrabuyback.TestSupport.home;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.settle;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the home screen's drawer and its update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /**
     * The drawer's menu is read from the NavigationView each time, so visibility checks see the
     * state after a login or logout.
     */
    private static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /** Taps a drawer entry and returns the screen it asks for. */
    private static Intent tap(MainActivity main, int id) throws Exception {
        // performIdentifierAction runs the entry's selection handler without opening the drawer;
        // nextIntent then gives the screen that handler started.
        menu(main).performIdentifierAction(id, 0);
        return nextIntent(main);
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty body would make next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void loggedOutDrawerOpensLoginAndPages() throws Exception {
        MainActivity main = home();
        assertTrue(menu(main).findItem(R.id.Login).isVisible());
        assertFalse(menu(main).findItem(R.id.orderDetail).isVisible());
        // When logged out, both Login and Rescan lead to the login screen.
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.Login).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.Rescan).getComponent().getClassName());

        Intent repair = tap(main, R.id.repair);
        assertEquals("OPEN_URL", repair.getStringExtra("WEB_VIEW"));
        // A repair intent carrying "OPEN_URL" makes WebViewActivity load a URL, and the test
        // checks that the URL is REPAIR_URL.
        WebViewActivity web = (WebViewActivity) start(repair);
        assertEquals(AppConstants.REPAIR_URL, shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The URL itself is also fetched, to check that it serves the repair page and not just any
        // address.
        assertTrue(page(AppConstants.REPAIR_URL).contains("<h1>Repair your phone</h1>"));
        assertEquals(AppConstants.TERMS_CONDITIONS_URL, tap(main, R.id.termsCondition).getStringExtra("URL"));

        // The contact entry opens WebViewActivity, which in turn starts a mail compose intent, so
        // the check reads the next activity of that screen and not of main.
        WebViewActivity mail = (WebViewActivity) start(tap(main, R.id.contactUs));
        Intent compose = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals("mailto:support@company.example", compose.getDataString());
    }

    @Test
    public void loggedInDrawerShowsTheCustomerAndLogsOut() throws Exception {
        // A logged-in customer plus showWallet "1" makes the header show the customer's name and
        // the wallet entry become visible.
        customer(backend);
        prefs().putString("showWallet", "1", LOGIN_FILE);
        MainActivity main = home();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Ravi Kumar", ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_user_name)).getText().toString());
        assertFalse(menu(main).findItem(R.id.Login).isVisible());
        assertTrue(menu(main).findItem(R.id.myWallet).isVisible());
        assertEquals(UserProfileActivity.class.getName(), tap(main, R.id.user_profile).getComponent().getClassName());
        assertEquals(Ar_My_Order_Activity.class.getName(), tap(main, R.id.orderDetail).getComponent().getClassName());
        assertEquals(MyWalletActivity.class.getName(), tap(main, R.id.myWallet).getComponent().getClassName());

        // An empty pid stands for no model chosen, so Rescan shows the select-model dialog instead
        // of leading on.
        AppSettings.getInstance2().setPid("");
        menu(main).performIdentifierAction(R.id.Rescan, 0);
        assertEquals("Kindly select the model from the drop down list!", dialogText());
        closeDialogs();

        // Logout first asks for confirmation; only the positive button clears the login.
        menu(main).performIdentifierAction(R.id.logout, 0);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After logout, LOGIN is empty and the drawer switches back to its logged-out entries.
        assertEquals("", prefs().getString("LOGIN", LOGIN_FILE));
        assertTrue(menu(main).findItem(R.id.Login).isVisible());
        assertFalse(menu(main).findItem(R.id.logout).isVisible());
    }

    @Test
    public void newerVersionOpensTheUpdateScreen() throws Exception {
        // Setting the installed version to 0.9, below the backend's version, makes the check send
        // the user to UpdateAppActivity and finish the home screen.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        MainActivity main = home();
        Intent update = nextIntent(main);
        assertEquals(UpdateAppActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(main.isFinishing());
        UpdateAppActivity screen = (UpdateAppActivity) start(update);
        screen.findViewById(R.id.update_btn).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens the app link that the backend returned.
        assertEquals(backend.data("app").getString("Url"), store.getDataString());
    }

    @Test
    public void aNewerPatchThanTheServersVersionStaysHome() throws Exception {
        // Installed 1.0.1 against the backend's 1.0: no update to offer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.1";
        MainActivity main = home();
        // The check must end with no dialog and no error toast, and home must not finish.
        waitFor(() -> TestSupport.shownDialog() == null);
        settle();
        assertFalse(ShadowToast.showedToast("Update API Not Working !"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedLogoutLogsOutOnceAtTheUpdateCheck() throws Exception {
        String mobile = customer(backend).getString("MobileNo");
        // The backend marks this mobile for forced logout, so the update check that carries the
        // mobile clears LOGIN.
        backend.state.forceLogout(mobile);
        MainActivity main = home();
        waitFor(() -> prefs().getString("LOGIN", LOGIN_FILE).isEmpty());
        assertTrue(menu(main).findItem(R.id.Login).isVisible());
        assertFalse(menu(main).findItem(R.id.user_profile).isVisible());

        // Logged in again, the customer stays logged in at the next check.
        app().getSharedPreferences(LOGIN_FILE, 0).edit().putString("LOGIN", "true").putString("MobileNumber", mobile).commit();
        // The log size is recorded so that only requests made after the second home() count.
        int asked = backend.log.size();
        home();
        waitFor(() -> {
            // The log is read while holding the backend's monitor, because it can grow while the
            // test polls it.
            synchronized (backend) {
                return backend.log.subList(asked, backend.log.size()).stream().anyMatch(line -> line.startsWith("config/CheckAppUpdate") && line.contains(mobile));
            }
        });
        waitFor(() -> TestSupport.shownDialog() == null);
        // LOGIN stays "true", which shows the forced logout ran once and was not repeated at the
        // next check.
        assertEquals("true", prefs().getString("LOGIN", LOGIN_FILE));
    }
}
