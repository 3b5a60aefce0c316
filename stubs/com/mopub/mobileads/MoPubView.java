package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for MoPub's banner view; no ad network is reached, so the banner stays empty.
 */
public class MoPubView extends FrameLayout {
    private String adUnitId;
    private boolean autorefreshEnabled;
    private boolean loaded;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAutorefreshEnabled(boolean autorefreshEnabled) {
        this.autorefreshEnabled = autorefreshEnabled;
    }

    public void loadAd() {
        // Requests nothing, where MoPub fetches and shows a banner.
        loaded = adUnitId != null;
    }

    public void destroy() {
        loaded = false;
        autorefreshEnabled = false;
        removeAllViews();
    }
}
