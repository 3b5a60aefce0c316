/*
 * Turns an incoming data message into a rich notification for one question. When notifications are
 * on, it asks the database for the first unsolved question among the message's questionIds. If one
 * exists, it builds an expanded view with the message text and the question's first image. The
 * notification opens MainActivity at that question, with its level and a football reward as intent
 * extras. Showing it also logs an analytics event named after the question's answer.
 */
package com.syvirex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PictoplayerFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    /**
     * Assigned only when a question is found, just before the analytics event is logged.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The payload is a string map, so every value read below is text or null.
        Map<String, String> data = remoteMessage.getData();
        // Any of these keys may be absent. A "reward" that isn't a decimal integer pays the usual
        // 25 footballs.
        String questionIds = data.get("questionIds");
        String contentTitle = data.get("contentTitle");
        String contentText = data.get("contentText");
        String pushNotificationReward = data.get("reward");
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        boolean isNotificationEnabled = sharedPreferences.getBoolean("isNotificationEnabled", true);
        // Nothing is posted or logged when the user has switched notifications off, which is the
        // same key the reminder receiver checks.
        if (isNotificationEnabled) {
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
            databaseAccess.open();
            // A null result means none of the listed questions is unsolved, or none was found, and
            // the message is dropped silently.
            QuestionInfo questionInfo = databaseAccess.getFirstUnsolvedQuestion(questionIds);
            databaseAccess.close();

            if (null != questionInfo) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                mFirebaseAnalytics.setMinimumSessionDuration(10000);
                mFirebaseAnalytics.setSessionTimeoutDuration(300);

                RemoteViews notificationLayoutCollapsed = new RemoteViews(getPackageName(), R.layout.notification);
                RemoteViews notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.notification_large);

                notificationLayoutExpanded.setTextViewText(R.id.title, contentTitle);
                notificationLayoutExpanded.setTextViewText(R.id.text, contentText);
                // The image list is comma-separated, and only its first entry is shown, the same
                // entry PlayerGridFragment uses for grid thumbnails.
                notificationLayoutExpanded.setImageViewResource(R.id.image, Util.INSTANCE.getDrawableIdForImage(questionInfo.getImageList().split(",")[0]));

                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("questionNumber", questionInfo.getQuestionId());
                // The question's level is stored as text and must parse as an int; a non-numeric
                // level throws NumberFormatException here.
                i.putExtra("selectedLevel", Integer.parseInt(questionInfo.getLevel()));
                i.putExtra("throughPushNotification", true);
                // A missing or non-numeric reward pays the usual 25 footballs.
                int reward = 25;
                try {
                    reward = Integer.parseInt(pushNotificationReward);
                } catch (NumberFormatException e) {
                }
                i.putExtra("pushNotificationReward", reward);
                // Request code 0 with FLAG_UPDATE_CURRENT means a newer push rewrites the extras
                // of a still-pending intent from an earlier one.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);



                Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.notification_icon);
                Notification customNotification = new NotificationCompat.Builder(getApplicationContext())

                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setSmallIcon(R.drawable.notification_icon_black_white)
                        .setLargeIcon(icon)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setCustomBigContentView(notificationLayoutExpanded)
                        .build();

                // Notification id 0 is fixed, so each new push replaces any previous one still
                // showing.
                notificationManager.notify(0, customNotification);
                Bundle bundle = new Bundle();
                // The event's parameter is the question's answer, not its id.
                bundle.putString("question", questionInfo.getAnswer());
                mFirebaseAnalytics.logEvent("push_notification_shown", bundle);

            }
        }

    }


}
