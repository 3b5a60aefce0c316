/*
 * Checks the sound and notification settings and the app's background entry points by delivering
 * to its manifest components the way the system would. broadcast builds each receiver that the
 * package manager resolves for an intent and calls onReceive. push starts the resolved messaging
 * service with a data message. Settings are read back through the floating buttons' icons and the
 * shared preferences file. Fresh launches within one test keep those preferences and the database,
 * and notifications and alarms are read from Robolectric's shadows of NotificationManager and
 * AlarmManager.
 */
package com.syvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/**
 * Jobs 9 to 12: the sound and notification settings, the reminder, push messages and the reset.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static int icon(MainActivity activity, int button) {
        // Returns the resource id that the button's current drawable was created from, so an icon
        // can be compared with R.drawable constants.
        return shadowOf(((FloatingActionButton) activity.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
    }

    private static List<Notification> notifications(Context context) {
        // Lists every notification posted so far. cancelAll empties the list, as the reminder test
        // does between its two halves.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Delivers a broadcast, as the system does, to the receivers that the manifest registers for it.
     */
    private static void broadcast(Context context, Intent intent) throws Exception {
        // A new receiver is made for each delivery through its public no-argument constructor, and
        // onReceive runs on the test thread, so anything it posts to the main looper still needs
        // settle.
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getConstructor().newInstance())
                    .onReceive(context, intent);
        }
    }

    /**
     * Delivers a data message to the messaging service that the manifest registers.
     */
    private static void push(Context context, String questionIds, String reward) throws Exception {
        // setPackage limits resolution to this app's own service. A null reward leaves the reward
        // key present with no value, the case the reward-less push test covers.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        message.putExtra("questionIds", questionIds);
        message.putExtra("contentTitle", "Who is this?");
        message.putExtra("contentText", "Guess him for a reward");
        message.putExtra("reward", reward);
        // The service class comes from the manifest entry. It is built with the message as its
        // intent, created, then started with flags 0 and start id 1.
        ResolveInfo service = context.getPackageManager().resolveService(message, 0);
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), message)
                .create().startCommand(0, 1);
    }

    @Test
    public void theSettingButtonsSwitchBothWaysAndTheGameObeysThem() throws Exception {
        // Every data source reports a 100 ms length and no preparation delay, so Robolectric's
        // MediaPlayer can create the letter sound when sound is on.
        ShadowMediaPlayer.setMediaInfoProvider(DataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity activity = StartApp.launch(null);
        activity.findViewById(R.id.sound_setting_fab).performClick();
        activity.findViewById(R.id.notification_setting_fab).performClick();
        // One tap on each button turns that setting off from its default of on. A tap in the third
        // launch turns it back on.
        assertFalse(preferences(activity).getBoolean("isSoundEnabled", true));
        assertFalse(preferences(activity).getBoolean("isNotificationEnabled", true));
        assertEquals(R.drawable.mute_white, icon(activity, R.id.sound_setting_fab));
        assertEquals(R.drawable.notification_disable_white, icon(activity, R.id.notification_setting_fab));

        // A fresh launch in the same test keeps the preferences. The icons show the stored
        // settings, and with sound off a letter tap leaves letterSoundPlayer null.
        activity = StartApp.launch(null);
        assertEquals(R.drawable.mute_white, icon(activity, R.id.sound_setting_fab));
        assertEquals(R.drawable.notification_disable_white, icon(activity, R.id.notification_setting_fab));
        QuestionFragment question = QuestionTest.openQuestion(activity, 0, 0);
        QuestionTest.letterButton(question, 1).performClick();
        assertNull(question.letterSoundPlayer);

        activity = StartApp.launch(null);
        activity.findViewById(R.id.sound_setting_fab).performClick();
        activity.findViewById(R.id.notification_setting_fab).performClick();
        assertEquals(R.drawable.sound_white, icon(activity, R.id.sound_setting_fab));
        assertEquals(R.drawable.notification_white, icon(activity, R.id.notification_setting_fab));
        // The default here is false, so this fails unless the key was actually written as true.
        assertTrue(preferences(activity).getBoolean("isNotificationEnabled", false));
        question = QuestionTest.openQuestion(activity, 0, 0);
        QuestionTest.letterButton(question, 1).performClick();
        assertNotNull(question.letterSoundPlayer);
    }

    @Test
    public void theReminderPostsWhileNotificationsAreOnAndIsSetAgainEitherWay() throws Exception {
        MainActivity activity = StartApp.launch(null);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // launch has already scheduled the reminder, as StartTest checks. The saved intent of its
        // PendingIntent is what the alarm would broadcast.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        broadcast(activity, shadowOf(alarm.operation).getSavedIntent());
        StartApp.settle();
        assertEquals(1, notifications(activity).size());
        Notification reminder = notifications(activity).get(0);
        assertEquals("Giving Up so easily?", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Guess this footballer now!", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());

        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With notifications off, the same delivery posts nothing, yet an alarm is still scheduled
        // afterwards.
        preferences(activity).edit().putBoolean("isNotificationEnabled", false).commit();
        broadcast(activity, shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getSavedIntent());
        StartApp.settle();
        assertEquals(0, notifications(activity).size());
        assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }

    @Test
    public void aPushOpensItsFirstUnsolvedQuestionWhichPaysItsReward() throws Exception {
        MainActivity activity = StartApp.launch(null);
        // Question 1 is already solved, so of ids 1,2 the notification names question 2.
        QuestionTest.solve(activity, 1);
        push(activity, "1,2", "100");
        Notification notification = notifications(activity).get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("2", open.getStringExtra("questionNumber"));

        // Launching with the notification's intent goes straight to that question's screen.
        activity = StartApp.launch(open);
        QuestionFragment question = (QuestionFragment) activity.getSupportFragmentManager().findFragmentByTag("QuestionFragment");
        assertEquals("2", question.getQuestionInfo().getQuestionId());
        QuestionTest.type(question, "RONALDO");
        StartApp.settle();
        // The balance is 225 plus the pushed 100. A push solve sets notificationSolved, while
        // isSolved, which the solve helper sets, stays 0.
        assertEquals(325, preferences(activity).getInt("currentNumberOfFootballs", 0));
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(activity);
        databaseAccess.open();
        QuestionInfo solved = databaseAccess.getQuestion("2");
        databaseAccess.close();
        assertEquals(1, solved.getNotificationSolved());
        assertEquals(0, solved.isSolved());

        // Back from a question opened this way lands on the level list.
        question.backButton.performClick();
        StartApp.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LevelFragment"));
    }

    @Test
    public void aPushWithoutARewardNumberPaysTheUsualReward() throws Exception {
        MainActivity activity = StartApp.launch(null);
        push(activity, "1", null);
        Intent open = shadowOf(notifications(activity).get(0).contentIntent).getSavedIntent();
        // Without a reward number the intent carries 25, the same amount a grid solve pays.
        assertEquals(25, open.getIntExtra("pushNotificationReward", 0));
    }

    @Test
    public void aPushPostsNothingWhenItsQuestionsAreSolvedOrNotificationsAreOff() throws Exception {
        MainActivity activity = StartApp.launch(null);
        QuestionTest.solve(activity, 1, 2);
        // Both listed questions are solved, so no notification is posted. Question 3 is unsolved,
        // but with notifications off still nothing is posted.
        push(activity, "1,2", "100");
        assertEquals(0, notifications(activity).size());
        preferences(activity).edit().putBoolean("isNotificationEnabled", false).commit();
        push(activity, "3", "100");
        assertEquals(0, notifications(activity).size());
    }

    @Test
    public void theResetBroadcastDeletesTheDatabaseAndTheScores() throws Exception {
        MainActivity activity = StartApp.launch(null);
        QuestionTest.solve(activity, 1);
        // A package-removed broadcast naming this package reaches the app's receiver, which
        // deletes the database file and the footballs key.
        broadcast(activity, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.syvirex")));
        StartApp.settle();
        assertFalse(activity.getDatabasePath(DatabaseOpenHelper.DATABASE_NAME).exists());
        assertFalse(preferences(activity).contains("currentNumberOfFootballs"));
        // Opening again after the delete finds question 1 unsolved, so the earlier solve is gone.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(activity);
        databaseAccess.open();
        assertEquals(0, databaseAccess.getQuestion("1").isSolved());
        databaseAccess.close();
    }
}
