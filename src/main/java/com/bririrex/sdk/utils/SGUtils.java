package com.bririrex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bririrex.game.SGGameProxy;

public class SGUtils {

	/**
	 * @return the config's debug switch
	 */
	public static boolean isEnableDebug() {
		// True only for "true" in any case. A missing key gives false.
		return Boolean.parseBoolean(SGGameProxy.instance().mProperties.getProperty("debug"));
	}

	/**
	 * @return the Unix time in seconds
	 */
	public static String timestamp() {
		// Whole seconds: 1700000000123 ms gives "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getGameVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Empty when the package is not found.
			return "";
		}
	}

	/**
	 * @return the package of the activity that SGGameProxy.init was given
	 */
	public static String getGamePkgName() {
		// Throws NullPointerException before init, as the activity is then null.
		return SGGameProxy.instance().getActivity().getPackageName();
	}
}
