/*
 * Posts a system notification with the given title, message and small icon; tapping it opens
 * ActivityMain through a PendingIntent. The message is the collapsed text and, through
 * BigTextStyle, the full expanded text.
 */
package com.dorvoria.socialalerts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
    Context context;

    //Constructor
    public NotificationHelper(Context context) {
        this.context = context;
    }

    private NotificationManager notificationManager;

    @SuppressWarnings("deprecation")
    public void showNotification(String title, String message, int iconImage) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, ActivityMain.class), 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconImage)
        .setContentTitle(title)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
        .setContentText(message);

        builder.setContentIntent(intent);

        Notification notification = builder.build();

        // Fixed id 1, so each call replaces the notification this app last posted with that id
        // instead of adding another.
        notificationManager.notify(1, notification);
    }
}
