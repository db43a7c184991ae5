package com.bririrex.game.config;

import com.bririrex.game.SGGameProxy;

/**
 * The settings of the config file that SGGameProxy.init loaded.
 */
public class SGConfig {
	private static SGConfig uniqueInstance = null;

	public static SGConfig instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new SGConfig();
		}
		return uniqueInstance;
	}

	public String getUploadLogURL() {
		// Null until a loaded config holds uploadLogURL. It is read on every call, so later
		// changes to mProperties show at once.
		return SGGameProxy.instance().mProperties.getProperty("uploadLogURL");
	}
}
