/*
 * Turns a pushed title, message and time into a system notification; both public show methods
 * funnel into show, which sets up the channel, the tap intent and the expanded style. The image
 * variant fetches the picture first and falls back to the text style when that fails. parseTime
 * and downloadBitmap never throw, so a bad timestamp or URL still yields a notification.
 * playNotificationSound and the static isAppInBackground stand apart from that path.
 */
package com.example.hp.yaantrabuyback.notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import yaantra.phoneCash.app.R;

/**
 * Shows a pushed message as a notification on the "default" channel (id 0), with its picture
 * when it has one.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "default";
    /**
     * Every notification uses this one id, so each new message replaces the one before rather than
     * stacking.
     */
    private static final int NOTIFICATION_ID = 0;
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        show(title, message, timeStamp, intent, null);
    }

    /**
     * Downloads the picture and shows it expanded; without it the plain notification shows.
     */
    public void showNotificationMessageWithImage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // The download finishes on the calling thread before show runs; a null result from a
        // failed fetch takes the big-text branch.
        show(title, message, timeStamp, intent, downloadBitmap(imageUrl));
    }

    private void show(String title, String message, String timeStamp, Intent intent, Bitmap picture) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null)
            return;
        // Android O and later need the channel before posting; calling this again with the same id
        // keeps the existing channel, whose importance the user may have changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        // NEW_TASK lets an activity start from a non-activity context, and CLEAR_TASK drops the
        // task's older screens so the tap opens the intent's screen fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with UPDATE_CURRENT means one shared PendingIntent whose extras are
        // replaced by the latest message's; an explicit mutability flag is required by Android 12
        // and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.bajaj_app_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(parseTime(timeStamp))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
        // With a picture the expanded view shows it with the message as summary; without one it
        // shows the full message text.
        if (picture != null) {
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Milliseconds, or "yyyy-MM-dd HH:mm:ss"; anything else is now.
     */
    private static long parseTime(String timeStamp) {
        // Digits with surrounding spaces are read as epoch milliseconds; a null timeStamp throws
        // here and again in the date parse, so it ends at the current time.
        try {
            return Long.parseLong(timeStamp.trim());
        } catch (Exception e) {
            try {
                // Parsed in the device's default time zone, since the format sets none.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp).getTime();
            } catch (Exception e2) {
                return System.currentTimeMillis();
            }
        }
    }

    /**
     * Any failure, whether a bad URL, a network error or undecodable data, is logged and gives
     * null; decodeStream itself returns null for data it cannot decode.
     */
    private static Bitmap downloadBitmap(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            BuybackUtil.logDebugText("TAG ", "Notification image " + e);
            return null;
        }
    }

    /**
     * Plays the default notification tone on its own, apart from any notification; a missing
     * ringtone is skipped and any failure is logged, never thrown.
     */
    public void playNotificationSound() {
        try {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, sound);
            if (ringtone != null)
                ringtone.play();
        } catch (Exception e) {
            BuybackUtil.logDebugText("TAG ", "Sound " + e);
        }
    }

    /**
     * True unless one of the app's processes is in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        // With no activity manager or no process list the app counts as in the background;
        // otherwise it is in the foreground only if a foreground-importance process lists this
        // package.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null)
            return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String name : process.pkgList) {
                    if (name.equals(context.getPackageName()))
                        return false;
                }
            }
        }
        return true;
    }
}
