/*
 * Reads device facts for the SDK: a network address, a random install id kept in shared
 * preferences, the Build model and release, and Wi-Fi details taken from the WifiManager's current
 * connection info.
 */
package com.bririrex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bririrex.game.utils.SGLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

public class SGDeviceUtils {
	private static final String PREFS = "sg_device";
	private static final String KEY_OPEN_UDID = "openUDID";

	/**
	 * @return the first address of the network interfaces that is not a loopback one, or ""
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
					// useIPv4 true takes the first non-loopback IPv4 address, false the first
					// non-loopback address that isn't IPv4, in the order the interfaces enumerate.
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			SGLog.e("getIPAddress: " + e.getMessage());
		}
		return "";
	}

	/**
	 * @return a random id, made on the first call and kept in the shared preferences
	 */
	public static String getOpenUDID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String udid = prefs.getString(KEY_OPEN_UDID, null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			// apply writes to disk in the background, but the in-memory preferences hold the id at
			// once, so a second call in this process gets the same value.
			prefs.edit().putString(KEY_OPEN_UDID, udid).apply();
		}
		return udid;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getMACAddress(Context context) {
		return wifiInfo(context).getMacAddress();
	}

	public static String getWifiSSID(Context context) {
		return wifiInfo(context).getSSID();
	}

	public static String getWifiBSSID(Context context) {
		return wifiInfo(context).getBSSID();
	}

	private static WifiInfo wifiInfo(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo();
	}
}
