/*
 * Checks how incoming push messages are handled. The first test sends the raw push broadcast to
 * the app, so the messaging library's receiver binds MyFirebaseMessagingService. The service then
 * posts a notification with a picture fetched from the test backend and sends the message text as
 * a local "pushNotification" broadcast, which an open screen would receive. The second test calls
 * onMessageReceived directly with a message that has no data, and expects no notification to be
 * posted.
 */
package com.example.hp.yaantrabuyback.home;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.notification.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J24: a pushed message shows as a notification, with its picture, and reaches the open app. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Base64 image bytes that are written to the backend's uploads folder and served as the offer
     * picture.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP438MARwzEcQCSIhixSJu+WwAAAABJRU5ErkJggg==";

    @Test
    public void messageWithPictureShowsAsNotification() throws Exception {
        Backend backend = TestSupport.backend();
        // nanoTime keeps the file name unique, so the URL cannot point to a file left from another
        // run.
        File picture = new File(backend.state.uploads, "offer-" + System.nanoTime() + ".png");
        Files.write(picture.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        final List<String> broadcast = new ArrayList<>();
        // Collects the "message" extra of each local "pushNotification" broadcast, the way an open
        // screen would receive it.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));

        // Play services broadcasts the push to the messaging library's receiver, which binds the app's messaging service.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Robolectric does not bind real services by itself; this makes a bind to the service's
        // component return this instance's binder, so the library's dispatch reaches the service.
        shadowOf((Application) app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MyFirebaseMessagingService.class),
                service.onBind(new Intent("com.google.firebase.MESSAGING_EVENT")));
        // The payload travels as intent extras, as it would in a real push; "image" points to the
        // uploaded file on the backend.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName())
                .putExtra("from", "sender@fcm.googleapis.com").putExtra("title", "Price drop").putExtra("message", "Your phone is worth more today")
                .putExtra("image", backend.address() + "uploads/" + picture.getName()).putExtra("timestamp", "1700000000000"));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification appears only after the picture download, so the test polls for exactly
        // one notification.
        TestSupport.waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Price drop", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your phone is worth more today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A picture extra is present only if the image was fetched and attached.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        TestSupport.waitFor(() -> !broadcast.isEmpty());
        // The list holds exactly one message, so its toString is that single text in brackets.
        assertEquals("[Your phone is worth more today]", broadcast.toString());
    }

    @Test
    public void messageWithoutDataPostsNoBlankNotification() throws Exception {
        // Starts a new session so the notification manager has no notifications from earlier
        // tests.
        TestSupport.freshSession();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message built with only a sender carries no title or text, and no notification must be
        // posted for it.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").build());
        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
