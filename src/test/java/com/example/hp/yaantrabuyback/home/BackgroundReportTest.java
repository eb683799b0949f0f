/*
 * Checks that opening the home screen sends two background reports to the test backend: the device
 * token and the referrer parameters kept in preferences. The test stores a referrer string, opens
 * home, and then runs each service start that Robolectric recorded, because those starts are
 * recorded but never run by themselves. It then polls the backend until the newest report of each
 * kind carries this run's campaign and the customer's mobile, and checks the remaining fields.
 */
package com.example.hp.yaantrabuyback.home;

import android.content.Intent;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.ReportEndpoints;

import static com.example.hp.yaantrabuyback.TestSupport.UTM_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.customer;
import static com.example.hp.yaantrabuyback.TestSupport.home;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J25: the home screen reports the device token and the referrer in the background. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReportTest {

    /**
     * Returns the newest report of the given kind, or an empty object when none has arrived, so
     * optString in the polling condition gives "" instead of throwing.
     */
    private static JSONObject last(String kind) {
        List<JSONObject> received = ReportEndpoints.received(kind);
        return received.isEmpty() ? new JSONObject() : received.get(received.size() - 1);
    }

    @Test
    public void homePostsDeviceTokenAndReferrer() throws Exception {
        String mobile = customer(TestSupport.backend()).getString("MobileNo");
        // nanoTime makes the campaign unique, so a report left over from an earlier test cannot
        // satisfy the wait below.
        String campaign = "launch-" + System.nanoTime();
        prefs().putString("utmSource", "utm_source=partner&utm_medium=banner&utm_campaign=" + campaign, UTM_FILE);
        home();

        Intent service;
        int started = 0;
        // Each call removes one recorded start from the queue, so the loop ends once every start
        // the home screen made has been run.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(SendDownloadCountService.class.getName(), service.getComponent().getClassName());
            // ++started gives the two runs start ids 1 and 2 and counts them for the check below.
            Robolectric.buildService(SendDownloadCountService.class, service).create().startCommand(0, ++started);
        }
        assertEquals(2, started);
        // The reports are posted asynchronously, so the test polls until both the campaign and the
        // mobile show up; "UTMCompaign" is spelled as the backend's report uses it.
        waitFor(() -> campaign.equals(last("UtmDetails").optString("UTMCompaign"))
                && mobile.equals(last("DeviceToken").optString("MobileNo")));
        JSONObject utm = last("UtmDetails");
        assertEquals("partner", utm.getString("UTMSource"));
        assertEquals("banner", utm.getString("UTMMedium"));
        assertEquals(mobile, utm.getString("MobileNo"));
        assertEquals("PC", last("DeviceToken").getString("DownloadSource"));
    }
}
