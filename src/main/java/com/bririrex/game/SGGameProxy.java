/*
 * Holds the one SDK session for the game: init reads the classpath config into a fresh Properties,
 * copies its keys into the static SGVar fields, keeps the activity and listener, then hands
 * start-up to UCWrapper. Other classes read mProperties and getActivity later, and initCallBack
 * forwards to the listener that init stored, so init must run first. Since each init builds a new
 * Properties, changes made to mProperties are lost at the next init.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.interf.SGInitListenerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's entry point: loads the config and starts the channel SDK.
 */
public class SGGameProxy {
	private static final String CONFIG_FILE = "/sg_config.properties";
	private static SGGameProxy uniqueInstance = null;
	public Properties mProperties = new Properties();
	private Activity mainActivity = null;
	private SGInitListenerInf initListener;
	private Map<String, String> roleMap;

	public static SGGameProxy instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new SGGameProxy();
		}
		return uniqueInstance;
	}

	/**
	 * Loads the config into mProperties and SGVar, then starts the UC SDK; the listener gets
	 * its result.
	 */
	public void init(Activity activity, SGInitListenerInf listener) {
		mainActivity = activity;
		initListener = listener;
		mProperties = new Properties();
		try (InputStream in = SGGameProxy.class.getResourceAsStream(CONFIG_FILE)) {
			mProperties.load(in);
		} catch (IOException e) {
			SGLog.e("config not loaded: " + CONFIG_FILE);
		}
		// A key absent from the config leaves its SGVar field null.
		SGVar.channel = mProperties.getProperty("channel");
		SGVar.partner = mProperties.getProperty("partner");
		SGVar.productId = mProperties.getProperty("productId");
		SGVar.advertiseId = mProperties.getProperty("advertiseId");
		SGVar.adChannelChildId = mProperties.getProperty("adChannelChildId");
		// Orientation defaults to 0 when absent; a value that isn't an integer throws
		// NumberFormatException out of init.
		SGVar.orientation = Integer.parseInt(mProperties.getProperty("orientation", "0"));
		UCWrapper.instance().init(activity);
	}

	public void initCallBack(SGResult result) {
		initListener.onInit(result);
	}

	public Activity getActivity() {
		return mainActivity;
	}

	/**
	 * @return a JSON object of the bundle's entries and the channel
	 */
	public String getLoginSuccString(Bundle bundle) {
		JSONObject json = new JSONObject();
		try {
			for (String key : bundle.keySet()) {
				json.put(key, bundle.get(key));
			}
			// Channel is put last, so it replaces any bundle entry of that name; a bundle {sid:
			// abc} with channel uc gives {"sid":"abc","channel":"uc"}.
			json.put("channel", SGVar.channel);
		} catch (JSONException e) {
			SGLog.e("getLoginSuccString: " + e.getMessage());
		}
		return json.toString();
	}

	public void setRoleMap(Map<String, String> roleMap) {
		this.roleMap = roleMap;
	}

	public Map<String, String> getRoleMap() {
		return roleMap;
	}
}
