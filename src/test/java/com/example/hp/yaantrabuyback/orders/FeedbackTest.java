/*
 * Seeds a signed-in customer with one order in "CONFIRMATION PENDING", opens that order's summary
 * with ShowPopUp set, and drives the feedback dialog. The activity does not send feedback itself:
 * a press that passes the length check starts SendDownloadCountService. The test captures that
 * intent, runs the service through Robolectric, and polls the backend's Feedback reports until
 * this order's message arrives.
 */
package com.example.hp.yaantrabuyback.orders;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.activity.userOrder.OrderDetailPageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.ReportEndpoints;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.orders.OrdersTestSupport.customer;
import static com.example.hp.yaantrabuyback.orders.OrdersTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static yaantra.phoneCash.app.R.id.*;

/** J21: the summary of a placed order asks for feedback and sends it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void shortFeedbackIsRefusedAndLongerFeedbackIsSent() throws Exception {
        Backend backend = com.example.hp.yaantrabuyback.TestSupport.signedIn();
        JSONObject order = order(backend, customer(backend, 8000), "CONFIRMATION PENDING", "8000");
        Intent intent = new Intent(app(), OrderDetailPageActivity.class);
        // The summary is given the order number of the seeded order, so the report can be matched
        // to it later.
        intent.putExtra("serviceNumber", order.getString("OrderNumber"));
        intent.putExtra("ShowPopUp", "1");
        OrderDetailPageActivity summary = start(OrderDetailPageActivity.class, intent);

        summary.findViewById(confirm_btn).performClick();
        Dialog dialog = dialog();
        Button feedback = (Button) dialog.findViewById(btn_feedback);
        feedback.performClick();
        EditText comment = (EditText) dialog.findViewById(et_comment);
        comment.setText("Quick");
        feedback.performClick();
        // "Quick" is refused: the comment field gets an error and no service is started.
        assertNotNull(comment.getError());
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService());

        comment.setText("Quick pickup, fair price");
        feedback.performClick();
        Intent sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SendDownloadCountService.class.getName(), sent.getComponent().getClassName());
        // Robolectric only records started services, so the test builds this one from the captured
        // intent and runs its start command itself.
        Robolectric.buildService(SendDownloadCountService.class, sent).create().startCommand(0, 1);
        waitFor(() -> {
            // Reports are matched on this order's number. The wait keeps polling until a matching
            // report carries the longer message.
            for (JSONObject each : ReportEndpoints.received("Feedback"))
                if (order.getString("OrderNumber").equals(each.getString("OrderNumber")))
                    return "Quick pickup, fair price".equals(each.getString("FeedbackMessage"));
            return false;
        });
    }
}
