package com.inmobi.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for InMobi's full-screen ad; no ad network is reached. It is ready only after a load,
 * which fails while the device is offline; showing it uses it up.
 */
public class InMobiInterstitial {

    public interface InterstitialAdListener {
        void onAdLoadSucceeded(InMobiInterstitial interstitial);

        void onAdLoadFailed(InMobiInterstitial interstitial);
    }

    private final Context context;
    private final long placementId;
    private final InterstitialAdListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        ready = network != null && network.isConnected();
        // Calls back inside load, where InMobi answers later.
        if (ready) listener.onAdLoadSucceeded(this);
        else listener.onAdLoadFailed(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        // Draws nothing, where InMobi opens the full-screen ad.
        ready = false;
    }
}
