/*
 * Posts a notification whose title is the app name and whose text is the given string, then plays
 * the default notification sound. Tapping it opens MainActivity with the OPEN_ACTIVE_TASKS flag
 * set, while the task itself travels through the static TaskHeap.currentTask, so a later call
 * replaces the task an earlier notification points to. All notifications share id 1, so each new
 * one replaces the one shown before.
 */
package com.ixvivio.findbest.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.retrofit.Orders;
import com.ixvivio.findbest.ui.activity.MainActivity;

public class NotificationManager {
    public static void sendNotif(Context ctx, Orders currentTask, final String string) {

        final String title = ctx.getResources().getString(R.string.app_name);

        L.d("sendNotif" + string);

        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(ctx, MainActivity.class);
        notificationIntent.putExtra(TaskHeap.OPEN_ACTIVE_TASKS, true);
        TaskHeap.currentTask = currentTask;

        // The request code keeps the low 28 bits of the current time, which always fits a positive
        // int and differs between calls made at different milliseconds.
        int requestID = (int) (System.currentTimeMillis() & 0xfffffffL);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, requestID,
                notificationIntent, 0);

        // This channel id must match the one created below; on API 26 and later a notification is
        // shown only on a channel that exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "chanellId.12312")
                .setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(string);

        Notification notification = builder.build();

        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel with an id that already exists does not add a second channel, so
            // repeating this on every call does no harm.
            NotificationChannel notificationChannel = new NotificationChannel("chanellId.12312", "Default", android.app.NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(1, notification);

        playSound(ctx);

    }

    /**
     * Any exception from the ringtone lookup or playback is printed and dropped, so the sound
     * never stops the caller.
     */
    public static void playSound(Context ctx) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(ctx, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface NotificationListener {
        public void onNotification();
    }
}
