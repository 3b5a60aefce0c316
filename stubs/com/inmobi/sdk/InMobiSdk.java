package com.inmobi.sdk;

import android.content.Context;

/**
 * Stand-in for the InMobi SDK's start-up; no ad network is reached.
 */
public class InMobiSdk {
    private static String accountId;

    public static void init(Context context, String appId) {
        // Only records the id, where InMobi starts its SDK here.
        accountId = appId;
    }
}
