/*
 * Opens sg_data_center.db at version 1 and creates the dc_log table on first use; AUTOINCREMENT
 * ids never repeat, so id order is insertion order, which queryRecent relies on for newest first.
 */
package com.bririrex.sdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database: one table of rows waiting to be uploaded.
 */
final class SGDBHelper extends SQLiteOpenHelper {
	static final String TABLE = "dc_log";

	SGDBHelper(Context context) {
		super(context, "sg_data_center.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, info TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
