/*
 * Posts a fixed reminder notification when its broadcast arrives, then schedules the next one
 * through Util. Posting is skipped when the user has turned notifications off, but rescheduling
 * still runs, so the reminder chain keeps going.
 */
package com.syvirex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

public class NotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // Defaults to true, matching MainFragment's toggle, which writes this key in the same
        // file.
        boolean isNotificationsEnabled = sharedPreferences.getBoolean("isNotificationEnabled", true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Intent i = new Intent(context, MainActivity.class);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent for every reminder.
        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = builder.setContentTitle("Giving Up so easily?")
                .setContentText("Guess this footballer now!").setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_icon_black_white)
                .setContentIntent(pendingIntent).build();

        // The id comes from the broadcast's extra and falls back to 0 when absent, so reminders
        // sharing an id replace one another.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        if (isNotificationsEnabled) {
            notificationManager.notify(id, notification);
        }
        // Runs whether or not the notification was shown, so reminders resume as soon as the
        // setting is turned back on.
        Util.INSTANCE.scheduleNotification(context);
    }
}
