package com.syvirex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Deletes the database and clears the score preferences.
 */
public class UninstallationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseAccess db = DatabaseAccess.getInstance(context);
        db.deleteDatabase(context);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = context.getSharedPreferences("guessThePlayer.scoreTracker", 0);
        preferences.edit().clear().commit();
    }

}
