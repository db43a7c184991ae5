/*
 * Wraps the dc_log table for the upload cycle: add stores a row, queryRecent reads the newest rows
 * with their ids, and delete removes exactly those ids once they are sent. All three are static
 * synchronized, so they share the class lock, and each closes the helper when done.
 */
package com.bririrex.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bririrex.sdk.model.DCBean;

/**
 * Adds, reads and deletes the statistics rows; one call at a time, as the game's thread and
 * the upload timer both use it.
 */
final class SGDBDataCenter {

	static synchronized void add(SGDBHelper helper, DCBean bean) {
		ContentValues values = new ContentValues();
		values.put("time", bean.getTime());
		values.put("info", bean.getInfo());
		try {
			helper.getWritableDatabase().insert(SGDBHelper.TABLE, null, values);
		} finally {
			helper.close();
		}
	}

	/**
	 * @return the newest count rows, newest first
	 */
	static synchronized DCBean[] queryRecent(SGDBHelper helper, int count) {
		// Sorting by id descending with count as the LIMIT gives newest first; with 5 rows and
		// count 3 it yields ids 5, 4, 3.
		try (Cursor cursor = helper.getReadableDatabase().query(SGDBHelper.TABLE, null, null, null, null,
				null, "id DESC", String.valueOf(count))) {
			DCBean[] beans = new DCBean[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++) {
				beans[i] = new DCBean(cursor.getString(cursor.getColumnIndexOrThrow("time")),
						cursor.getString(cursor.getColumnIndexOrThrow("info")));
				beans[i].setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
			}
			return beans;
		} finally {
			helper.close();
		}
	}

	static synchronized void delete(SGDBHelper helper, DCBean[] beans) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// One transaction removes all the given rows or, if a delete throws, none of them.
		db.beginTransaction();
		try {
			for (DCBean bean : beans) {
				db.delete(SGDBHelper.TABLE, "id = ?", new String[] { String.valueOf(bean.getId()) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}
}
