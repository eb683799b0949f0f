/*
 * Checks the drawer's about-us and privacy screens and both ways WebViewActivity shows something.
 * The drawer pages are opened from the home screen, and their text views are read with opened().
 * WebViewActivity is then started directly with intents built here: one that loads a URL and one
 * that passes HTML content to show.
 */
package com.example.hp.yaantrabuyback.home;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.home;
import static com.example.hp.yaantrabuyback.TestSupport.next;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: the about-us and privacy pages show their text; WebViewActivity shows a page or given content. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Runs the drawer entry, then starts the screen it asked for with next() and returns the text
     * of the view textId on that screen.
     */
    private static String opened(MainActivity main, int entry, int textId) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        return text(next(main), textId);
    }

    @Test
    public void drawerPagesAndWebPagesShowTheirText() throws Exception {
        // Called only to set up the backend; the returned object is not needed here.
        TestSupport.backend();
        MainActivity main = home();
        String about = opened(main, R.id.Aboutus, R.id.txt_about_us);
        assertTrue(about.startsWith("About us"));
        assertTrue(about.contains("1,20,000+ satisfied clientele"));
        String privacy = opened(main, R.id.PrivacyPolicy, R.id.text_privacy_policy);
        assertTrue(privacy.contains("Information Collection and Use"));
        assertTrue(privacy.contains("Contact Us: 0000-0000000"));

        // WEB_VIEW "OPEN_URL" together with a URL extra makes the WebView load that address.
        Intent privacyUrl = new Intent(app(), WebViewActivity.class).putExtra("WEB_VIEW", "OPEN_URL").putExtra("URL", AppConstants.PRIVACY_POLICY_URL);
        WebView web = start(privacyUrl).findViewById(R.id.webView);
        assertEquals(AppConstants.PRIVACY_POLICY_URL, shadowOf(web).getLastLoadedUrl());
        // The privacy URL is fetched as well, to check that it serves the privacy page.
        try (InputStream in = new URL(AppConstants.PRIVACY_POLICY_URL).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>Privacy Policy</h1>"));
        }

        // Any other WEB_VIEW value is treated as the content itself and loaded with
        // loadDataWithBaseURL, so the shadow's recorded data must equal it.
        Intent terms = new Intent(app(), WebViewActivity.class).putExtra("WEB_VIEW", "<p>Valid on phones above 5000</p>");
        ShadowWebView.LoadDataWithBaseURL given = shadowOf((WebView) start(terms).findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        assertEquals("<p>Valid on phones above 5000</p>", given.data);
    }
}
