/*
 * On any broadcast it receives, deletes the app database through DatabaseAccess and clears every
 * key in the guessThePlayer.scoreTracker preferences.
 */
package com.syvirex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class UninstallationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseAccess db = DatabaseAccess.getInstance(context);
        db.deleteDatabase(context);
        SharedPreferences preferences = context.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

}
