package com.example.hp.yaantrabuyback.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its manifest does and follows the screens that it opens. */
public class HomeScreens {
    public static final String LOGIN_FILE = "YaantraBuyBackV2android.support.constraint";
    public static final String FIRST_LAUNCH_FILE = "android.support.constraintqwerty";
    public static final String UTM_FILE = "android.support.constraintUTM_SOURCE_PREFERENCES_ARU_KHK";

    /** The manifest's launcher activity, started with the launcher's intent after the process's content providers. */
    public static Activity launch() throws Exception {
        ProviderInfo[] providers = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Creates, starts, resumes and shows the activity that the intent names. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity asks for another screen, and returns that intent. */
    public static Intent nextIntent(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    public static Activity next(Activity from) throws Exception {
        return start(nextIntent(from));
    }

    /** The home screen, reached through the start chain on a later launch. */
    public static MainActivity home() throws Exception {
        prefs().putString("FirstLaunch", "true", FIRST_LAUNCH_FILE);
        return (MainActivity) next(launch());
    }

    public static void logIn(String name, String mobile, String showWallet) {
        prefs().putString("LOGIN", "true", LOGIN_FILE);
        prefs().putString("FirstName", name, LOGIN_FILE);
        prefs().putString("MobileNumber", mobile, LOGIN_FILE);
        prefs().putString("showWallet", showWallet, LOGIN_FILE);
    }

    /** A mobile number no other test uses. */
    public static String freshMobile() {
        return "9" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    /** A phone of this make and model, with 4 GB of memory and 64 GB of storage. */
    public static void phone(String manufacturer, String model) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3600L * 1024 * 1024;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64 * 1024 * 1024 / 4 - 1000000, 1000, 1000);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs what the main thread has due within the next half second (layout, selections, toasts). */
    public static void settle() {
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The texts that a view tree shows, one a line. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }
}
