/*
 * Launches the app once and checks what a first start sets up: the home fragment with its animated
 * play button, the new player's preferences, a rewarded video, the reminder alarm and an
 * interstitial ready.
 */
package com.syvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the app opens on its home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnTheHomeScreenWithANewPlayersFootballs() throws Exception {
        MainActivity activity = StartApp.launch(null);

        MainFragment home = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        assertNotNull(home);
        assertTrue(home.playButton.isShown());
        assertNotNull(home.playButton.getAnimation());
        SharedPreferences preferences = activity.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // 225 is the starting balance that the other tests add their rewards to.
        assertEquals(225, preferences.getInt("currentNumberOfFootballs", 0));
        assertTrue(preferences.getBoolean("isCarlosUpdated", false));
        assertTrue(MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID"));
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The reminder alarm that SettingsTest fires is already scheduled once launch returns.
        assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertTrue(activity.mInterstitial.isReady());
    }
}
