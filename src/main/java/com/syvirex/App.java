/*
 * Application class that initialises the InMobi SDK with Util.INSTANCE.INMOBI_APP_ID at startup
 * and carries on without it when the SDK classes cannot be loaded.
 */
package com.syvirex;

import android.support.multidex.MultiDexApplication;

import com.inmobi.sdk.InMobiSdk;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            InMobiSdk.init(getApplicationContext(), Util.INSTANCE.INMOBI_APP_ID);
        } catch (NoClassDefFoundError e) {
            // Ignored when the InMobi SDK classes are unavailable
        }


    }
}
