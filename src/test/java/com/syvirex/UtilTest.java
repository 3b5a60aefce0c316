/*
 * Robolectric tests that launch the main activity and check Util against Android resources,
 * against the shared-preferences counters that decide when an ad or the rate dialog is due, and
 * against the reminder alarm. Each test seeds or reads the preferences file directly, before or
 * after it calls Util.
 */
package com.syvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The rules of Util that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private MainActivity activity;
    private SharedPreferences preferences;

    @Before
    public void start() throws Exception {
        // Every test starts from a freshly launched activity, and the alarm test relies on this
        // launch having already scheduled the reminder.
        activity = StartApp.launch(null);
        // The counters are seeded in this file, so its name must match the one Util reads.
        preferences = activity.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
    }

    @Test
    public void drawablesAreFoundByNameAndAMissingOneIsZero() {
        assertEquals(R.drawable.question_1, Util.INSTANCE.getDrawableIdForImage("question_1"));
        // An unknown name yields 0 rather than throwing, so a caller can test for 0 before using
        // the id.
        assertEquals(0, Util.INSTANCE.getDrawableIdForImage("no_such_image"));
    }

    @Test
    public void listedQuestionsArePurpleAndTheOthersCream() {
        assertEquals(ContextCompat.getColor(activity, R.color.question_layout_purple),
                Util.INSTANCE.getBackgroundColourForQuestionActivity("3", activity));
        assertEquals(ContextCompat.getColor(activity, R.color.question_layout_cream),
                Util.INSTANCE.getBackgroundColourForQuestionActivity("1", activity));
        float density = activity.getResources().getDisplayMetrics().density;
        // The result is rounded, not truncated: at density 1.33, 40 dp is 53.2 px and becomes 53.
        assertEquals(Math.round(40 * density), Util.INSTANCE.dpToPixel(40, activity));
    }

    @Test
    public void theFullScreenAdIsDueWhenItsCounterRunsOutAndThenStartsAgain() {
        // commit writes synchronously, so Util sees each value. A count of 1 means the ad is not
        // yet due; at 0 it is due, and the count is put back to 4.
        preferences.edit().putInt("fullScreenAdCounter", 1).commit();
        assertFalse(Util.INSTANCE.showFullScreenAd(activity));
        preferences.edit().putInt("fullScreenAdCounter", 0).commit();
        assertTrue(Util.INSTANCE.showFullScreenAd(activity));
        assertEquals(4, preferences.getInt("fullScreenAdCounter", 0));
    }

    @Test
    public void theRateDialogIsDueWhenItsCounterRunsOut() {
        // As launch leaves it, the counter does not call for the dialog; at 0 it does.
        assertFalse(Util.INSTANCE.showRateUsDialog(activity));
        preferences.edit().putInt("rateUsDialogCounter", 0).commit();
        assertTrue(Util.INSTANCE.showRateUsDialog(activity));
    }

    @Test
    public void theReminderAlarmReachesNotificationPublisherUntilCancelled() {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm gives null when no alarm is set, so this test fails if launch
        // scheduled nothing.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(NotificationPublisher.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Util.INSTANCE.cancelNotification(activity);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }
}
