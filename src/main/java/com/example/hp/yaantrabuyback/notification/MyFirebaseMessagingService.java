/*
 * Receives Firebase Cloud Messaging pushes and turns them into system notifications that open
 * SplashScreen, with the push data attached as a JSON string under the "notification" extra.
 * onMessageReceived first forwards a notification body to broadcastMessage. It then passes a data
 * payload to handleJsonPayload and afterwards to showNotification, so one data push is posted
 * twice under id 0 on the "default" channel, and the second post replaces the first.
 * handleJsonPayload downloads the image through downloadBitmap and stores it in bigPicture, which
 * showNotification reads later, so that call order matters. When the app is in the foreground, the
 * message text also goes out as a local "pushNotification" broadcast and a sound is played.
 */
package com.example.hp.yaantrabuyback.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.activity.SplashScreen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Overwritten by each showPushNotification call with a new helper built on the context passed
     * in.
     */
    private NotificationHelper notifier;
    /**
     * Set only by handleJsonPayload when the payload has an image, and read afterwards by
     * showNotification. It stays null until the first image push arrives or when a download fails;
     * otherwise it keeps the last picture downloaded.
     */
    Bitmap bigPicture;
    /**
     * Fetched again at the start of each posting method, so it is always set before it is used
     * within a call.
     */
    private NotificationManager notificationManager;

    /**
     * NEW_TASK is needed to start an activity from the service's non-activity context. CLEAR_TASK
     * makes SplashScreen replace any existing task of the app instead of stacking on it. setFlags
     * replaces whatever flags the caller's intent already had.
     */
    private void showPushNotification(Context context, String title, String message, String timeStamp, Intent intent) {
        notifier = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notifier.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Same as showPushNotification, but also hands the image URL to the helper.
     */
    private void showPushNotificationWithImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notifier = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notifier.showNotificationMessageWithImage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * Called by onMessageReceived after handleJsonPayload for the same data, so its notify under
     * id 0 replaces the notification handleJsonPayload just posted.
     */
    private void showNotification(String title, String body, String image, JSONObject jsonObject) {

        System.out.println("Read Notification");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating the "default" channel on every
        // call keeps the builder's channel id valid on those versions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default",
                    "YOUR_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            notificationManager.createNotificationChannel(channel);
        }

        // A missing "image" key arrives here as "", which selects the text-only layout.
        if (image.equals("")) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(getApplicationContext(), "default")
                            .setSmallIcon(R.drawable.bajaj_app_icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            ;
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.putExtra("notification", jsonObject.toString());
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // SplashScreen intent built here and replaces its extras. An older notification still
            // on screen therefore opens with the newest payload.
            final PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pIntent);
            notificationManager.notify(0, mBuilder.build());
        } else {
            // uses the picture last downloaded by handleJsonPayload
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(getApplicationContext(), "default")
                            .setSmallIcon(R.drawable.bajaj_app_icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bigPicture))
                            .setVibrate(new long[]{1000, 1000})
                            .setAutoCancel(true)
                            ;


            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.putExtra("notification", jsonObject.toString());
            final PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pIntent);
            notificationManager.notify(0, mBuilder.build());
        }


    }

    /**
     * Reads title, message, image and timestamp, treating missing or JSON-null keys as ""
     * (timestamp as "0"). It posts notification id 0 itself, then chooses by foreground state: a
     * local broadcast plus a sound, or a second hand-off of the same data to NotificationHelper.
     * Every exception is logged and swallowed, so a bad payload just ends the method.
     */
    private void handleJsonPayload(JSONObject json) {
        Log.e("FirebaseMessageService", "push json: " + json.toString());

        try {

            String title = json.isNull("title") ? "" : json.getString("title");
            String message = json.isNull("message") ? "" : json.getString("message");
            String imageUrl = json.isNull("image") ? "" : json.getString("image");
            String timeStamp = json.isNull("timestamp") ? "0" : json.getString("timestamp");

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("default",
                        "YOUR_CHANNEL_NAME",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
                notificationManager.createNotificationChannel(channel);
            }
            if (imageUrl.equals("")) {
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getApplicationContext(), "default")
                                .setSmallIcon(R.drawable.bajaj_app_icon)
                                .setContentTitle(title)
                                .setContentText(message)

                                .setAutoCancel(true)
                               ;
                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                intent.putExtra("notification", json.toString());
                final PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pIntent);
                notificationManager.notify(0, mBuilder.build());
            } else {
                // Runs synchronously on the calling thread, which Firebase keeps off the main
                // thread for onMessageReceived. The result stays in the field for
                // showNotification.
                bigPicture = downloadBitmap(imageUrl);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getApplicationContext(), "default")
                                .setSmallIcon(R.drawable.bajaj_app_icon)
                                .setContentTitle(title)
                                .setContentText(message)
                                .setStyle(new NotificationCompat.BigPictureStyle()
                                        .bigPicture(bigPicture))
                                .setVibrate(new long[]{1000, 1000})
                                .setAutoCancel(true)
                               ;
                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                intent.putExtra("notification", json.toString());
                final PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pIntent);
                notificationManager.notify(0, mBuilder.build());
            }

            // In the foreground the UI gets only the text through a broadcast. In the background
            // the helper gets an intent carrying the full JSON.
            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the message
                Log.e("FirebaseMessageService", " First Line" + json.toString());
                // Only receivers registered with LocalBroadcastManager for this action see it, and
                // they get the message text but not the title or image.
                Intent resultIntent = new Intent("pushNotification");
                resultIntent.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);


                NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
                notificationHelper.playNotificationSound();
            } else {
                Log.e("FirebaseMessageService", " Secound Line Line" + json.toString());
                Intent resultIntent = new Intent(getApplicationContext(), SplashScreen.class);
                resultIntent.putExtra("notification", json.toString());


                // imageUrl is never null here, so this matches the earlier "" check.
                if (TextUtils.isEmpty(imageUrl)) {
                    showPushNotification(getApplicationContext(), title, message, timeStamp, resultIntent);
                } else {
                    showPushNotificationWithImage(getApplicationContext(), title, message, timeStamp, resultIntent, imageUrl);
                }

            }
        } catch (JSONException e) {
            Log.e("FirebaseMessageService", "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e("FirebaseMessageService", "Exception: " + e.getMessage());
        }
    }

    /**
     * Does nothing when the app is in the background. In the foreground it sends the same
     * "pushNotification" broadcast and sound that handleJsonPayload uses.
     */
    private void broadcastMessage(String message) {
        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the message
            Intent resultIntent = new Intent("pushNotification");
            resultIntent.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

            new NotificationHelper(getApplicationContext()).playNotificationSound();
        }
    }

    /**
     * Example: for data {title: "A", message: "B"} with no image, handleJsonPayload posts a text
     * notification under id 0. showNotification then posts the same text again under id 0,
     * replacing it.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            broadcastMessage(remoteMessage.getNotification().getBody());
        }
        if (remoteMessage.getData().size() > 0) {
            Log.e("FirebaseMessageService", "Data Payload: " + remoteMessage.getData().toString());
            try {
                // Built from the data Map, so every value is a string and getString in
                // handleJsonPayload reads it directly.
                JSONObject json = new JSONObject(remoteMessage.getData());
                System.out.println("Image Reag " + json);
                handleJsonPayload(json);
            } catch (Exception e) {
                Log.e("FirebaseMessageService", "Exception: " + e.getMessage());
            }
        }
        // Built a second time because the earlier json is scoped to its try block; if construction
        // throws, json stays null.
        JSONObject json = null;
        try {
            json = new JSONObject(remoteMessage.getData());
            System.out.println("Image Reag " + json);
        } catch (Exception e) {
            Log.e("FirebaseMessageService", "Exception: " + e.getMessage());
        }
        // Missing keys default to "", so showNotification receives non-null strings.
        String image = remoteMessage.getData().get("image") != null ? remoteMessage.getData().get("image") : "";

        String title = "";
        if (remoteMessage.getData().get("title") != null) {
            title = remoteMessage.getData().get("title");
            BuybackUtil.logDebugText("TAG ", "title " + title);
        }
        String message = "";
        if (remoteMessage.getData().get("message") != null) {
            message = remoteMessage.getData().get("message");
            BuybackUtil.logDebugText("TAG ", "message " + message);
        }

        // A message without data has nothing to show here, so no blank notification is posted.
        if (remoteMessage.getData().size() > 0) {
            showNotification(title, message, image, json);
        }
    }

    /**
     * Opens an HttpURLConnection to url, decodes the whole response body with BitmapFactory and
     * then closes the stream and connection. Any exception is printed and turns into null,
     * including a malformed URL or an HTTP error status raised by getInputStream. decodeStream
     * also returns null for data it cannot decode.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
