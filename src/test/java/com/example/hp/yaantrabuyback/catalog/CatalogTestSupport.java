package com.example.hp.yaantrabuyback.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.BASE_URL_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Setup shared by the catalogue tests: a signed-in backend session and untouched answers. */
class CatalogTestSupport {
    static final String PREFS_FILE = "YaantraBuyBackV2android.support.constraint";

    static Backend start() throws Exception {
        Backend backend = TestSupport.backend();
        prefs().putString("baseUrl", backend.address() + "api/", BASE_URL_FILE);
        prefs().putString("appKey", backend.data("app").getString("AppKey"), BASE_URL_FILE);
        prefs().putString("appValue", backend.data("app").getString("AppValue"), BASE_URL_FILE);
        prefs().putString("authToken", "bearer " + backend.state.newToken(), BASE_URL_FILE);
        TestSupport.app().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().clear().commit();
        AppSettings settings = AppSettings.getInstance2();
        settings.setFlagA("N");
        settings.setFlagB("N");
        settings.setFlagC("N");
        settings.setFlagD("N");
        settings.setFlagE("Y");
        settings.setFlagF("Y");
        settings.setFlagG("Y");
        // Every test passed, as the test screens record it.
        for (String name : new String[]{"SessionId", "Hint", "BaseUrl", "CdnUrl", "Email", "CacheDir", "LogLevel", "PlanId",
                "AccountId", "ShopName", "ProxyHost", "ImageQuality", "SdkVersion", "Carrier", "OsName", "ScreenSize"})
            AppSettings.class.getMethod("set" + name, String.class).invoke(settings, "N");
        settings.setDarkMode(false);
        settings.setPremium(false);
        settings.setDeviceId("");
        settings.setLaunchCount(0);
        return backend;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the given one started last, opened as the app opens it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static Intent peek(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The row view at a position, once the list has laid out its rows. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The first text field under a view. */
    static EditText field(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
