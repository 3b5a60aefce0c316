/*
 * Hosts every screen of the app in one frame and sets up shared services before the first screen
 * appears. onCreate seeds the score preferences on first run and creates the Facebook callback
 * manager and the rewarded video listener. It then creates the InMobi interstitial and requests
 * its load, and finally places MainFragment, or a push-launched QuestionFragment, in the frame.
 * Fragments reach the ads and the current question through the public fields, and
 * retryFullScreenAd is shared through a static field.
 */
package com.syvirex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.facebook.CallbackManager;
import com.inmobi.ads.InMobiInterstitial;
import com.mopub.mobileads.MoPubRewardedVideos;

/**
 * The launcher activity: one frame that the fragments replace each other in, starting with
 * MainFragment, or with the question a push notification names.
 */
public class MainActivity extends AppCompatActivity {

    static final long INTERSTITIAL_PLACEMENT_ID = 1L;
    /**
     * Set when the interstitial failed to load, so that the next screen asks for it again.
     */
    public static boolean retryFullScreenAd;
    /**
     * Loaded once here; its listener keeps retryFullScreenAd in step with the last load result.
     */
    public InMobiInterstitial mInterstitial;
    public RewardedVideoAdListener rewardedVideoAdListener;
    public CallbackManager callbackManager;
    public QuestionFragment questionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences sharedPreferences = getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // Seeding only when the key is missing keeps an existing balance and IQ from being reset
        // on every launch.
        if (!sharedPreferences.contains("currentNumberOfFootballs")) {
            sharedPreferences.edit().putInt("currentNumberOfFootballs", MainFragment.INITIAL_FOOTBALLS_FOR_USER)
                    .putInt("currentFootballIQ", MainFragment.INITIAL_FOOTBALL_IQ).commit();
        }

        callbackManager = CallbackManager.Factory.create();
        // 50 is the number of footballs one rewarded video credits; HintsTest expects a balance to
        // rise by 50 after one video.
        rewardedVideoAdListener = new RewardedVideoAdListener(sharedPreferences, 50);
        // The back reference is set after construction, giving the listener a way to reach this
        // activity.
        rewardedVideoAdListener.mainActivity = this;
        MoPubRewardedVideos.initializeRewardedVideo(this);
        MoPubRewardedVideos.setRewardedVideoListener(rewardedVideoAdListener);

        mInterstitial = new InMobiInterstitial(this, INTERSTITIAL_PLACEMENT_ID, new InMobiInterstitial.InterstitialAdListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
                retryFullScreenAd = false;
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial interstitial) {
                retryFullScreenAd = true;
            }
        });
        mInterstitial.load();

        // On recreation the fragment manager restores the fragment already in the frame. Adding
        // one only on a fresh start keeps a second screen from landing on top of it.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Fragment fragment;
            String tag;
            if (extras != null && extras.getBoolean("throughPushNotification")) {
                fragment = new QuestionFragment();
                // The whole extras bundle becomes the question's arguments, so the notification
                // has to carry whatever QuestionFragment reads.
                fragment.setArguments(extras);
                tag = "QuestionFragment";
            } else {
                fragment = new MainFragment();
                tag = "MainFragment";
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, tag).commit();
        }
    }

    /**
     * Immersive full screen: the status and navigation bars stay hidden until swiped in.
     */
    public void hideSystemUI() {
        // The LAYOUT flags lay the content out as if the bars were already hidden, so it does not
        // jump when a swipe brings them back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The letter buttons' android:onClick, handed to the question on screen.
     */
    public void inputLetterClicked(View view) {
        // questionFragment is not assigned in this class; it has to point at the question on
        // screen before a letter button is tapped.
        questionFragment.inputLetterClicked(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding passes the results of Facebook screens started from this activity to the
        // callbacks registered on callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
