/*
 * Thin wrappers over android.util.Log; e always logs under the fixed tag SGLog.
 */
package com.bririrex.game.utils;

import android.util.Log;

public class SGLog {
	private static final String TAG = "SGLog";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
