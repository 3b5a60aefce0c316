package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for MoPub's rewarded videos; no ad network is reached. A video is there only after
 * loadRewardedVideo, which fails while the device is offline; a video shown plays through at once:
 * started, completed with its reward, closed.
 */
public class MoPubRewardedVideos {
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedVideoListener listener;
    private static Context context;

    public static void initializeRewardedVideo(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            if (listener != null) listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_CONNECTION);
            return;
        }
        loaded.add(adUnitId);
        // Reports success inside the call, where MoPub answers after its network request.
        if (listener != null) listener.onRewardedVideoLoadSuccess(adUnitId);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!loaded.remove(adUnitId) || listener == null) return;
        MoPubRewardedVideoListener shown = listener;
        shown.onRewardedVideoStarted(adUnitId);
        // The reward is fixed here, where MoPub's comes from the ad unit's server setting.
        shown.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("footballs", 50));
        shown.onRewardedVideoClosed(adUnitId);
    }
}
