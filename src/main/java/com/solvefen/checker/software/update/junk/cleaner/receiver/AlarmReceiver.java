/*
 * Turns a broadcast into a tappable notification. It first makes sure the channel exists, then
 * builds a PendingIntent that starts HomeActivity, and posts the notification under a fixed ID.
 */
package com.solvefen.checker.software.update.junk.cleaner.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.activities.HomeActivity;

/**
 * Fired by the reminder alarms of the settings screen: posts a notification that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "update_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 on. Creating one again with the same ID on every
        // broadcast does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Update reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because a receiver's context is not an activity, and it cannot start
        // one without this flag.
        Intent open = new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An immutable flag is required for PendingIntents from Android 12 on.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Check your apps for updates")
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The fixed ID 1 makes a later reminder replace one still showing instead of stacking
        // beside it.
        manager.notify(1, builder.build());
    }
}
