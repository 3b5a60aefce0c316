/*
 * Opens guesstheplayer.db at version 3 through SQLiteAssetHelper, which supplies it from the app's
 * assets; DatabaseAccess creates it and deletes by its name.
 */
package com.syvirex;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
	public static final String DATABASE_NAME = "guesstheplayer.db";
	public static final int DATABASE_VERSION = 3;

	public DatabaseOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
}
