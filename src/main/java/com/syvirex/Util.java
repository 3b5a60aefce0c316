/*
 * Enum singleton holding app constants and small helpers used across screens. The helpers look up
 * drawables by name, pick a question's background colour, convert dp to pixels and read the ad and
 * rate-us counters from the score preferences. The two alarm methods schedule and cancel one daily
 * reminder through the same PendingIntent from reminderIntent, so a cancel matches what was
 * scheduled.
 */
package com.syvirex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide constants and helpers, reached through Util.INSTANCE.
 */
public enum Util {
    INSTANCE;

    public final String INMOBI_APP_ID = "YOUR_INMOBI_APP_ID";
    public final String APP_LINK = "https://play.google.com/store/apps/details?id=com.syvirex";

    /**
     * Ids of the questions shown in the purple scheme; all others are cream.
     */
    public static final List<String> purpleBackgroundQuestions = Arrays.asList("3", "7", "10", "14");

    /**
     * Time between two reminders, in milliseconds.
     */
    static final long REMINDER_INTERVAL = AlarmManager.INTERVAL_DAY;

    /**
     * Returns 0 when no drawable has that name.
     */
    public int getDrawableIdForImage(String name) {
        try {
            // Reflection reads the static int field of R.drawable with exactly that name. Any
            // failure, such as an unknown name, falls through to 0, so callers treat 0 as no
            // image.
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Question numbers are compared as strings: "7" gets purple, while any other value, including
     * "07" or null, gets cream.
     */
    public int getBackgroundColourForQuestionActivity(String questionNumber, Context context) {
        if (purpleBackgroundQuestions.contains(questionNumber)) {
            return ContextCompat.getColor(context, R.color.question_layout_purple);
        }
        return ContextCompat.getColor(context, R.color.question_layout_cream);
    }

    /**
     * Example: 16 dp at density 1.5 is 24 px, and 15 dp at 1.5 is 22.5, rounded to 23.
     */
    public int dpToPixel(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * True once enough correct answers have counted fullScreenAdCounter down to 0; the counter then
     * starts again at 4.
     */
    public boolean showFullScreenAd(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // A missing counter reads as 4, so nothing is due until it has been stored at 0 or below.
        if (sharedPreferences.getInt("fullScreenAdCounter", 4) > 0) {
            return false;
        }
        // Resetting before returning true reports each due ad once; a second call right after
        // returns false.
        sharedPreferences.edit().putInt("fullScreenAdCounter", 4).commit();
        return true;
    }

    /**
     * True once correct answers have counted rateUsDialogCounter down to 0; the dialog's buttons set
     * it again.
     */
    public boolean showRateUsDialog(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // This method only reads the counter. It keeps returning true for as long as the stored
        // value stays at 0 or below.
        return sharedPreferences.getInt("rateUsDialogCounter", 6) <= 0;
    }

    public void scheduleNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm a day after now that wakes the device. Scheduling again with the same
        // PendingIntent replaces the earlier alarm rather than adding a second one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REMINDER_INTERVAL, reminderIntent(context));
    }

    public void cancelNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context));
    }

    private PendingIntent reminderIntent(Context context) {
        Intent intent = new Intent(context, NotificationPublisher.class);
        intent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        // Request code 0 and the same target class give a matching PendingIntent on every call,
        // which is what lets cancelNotification find the alarm. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
