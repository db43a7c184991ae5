/*
 * Keeps only the code of a server body, optionally logging the body first; a body that isn't JSON
 * or lacks a code leaves code 0, which isOK rejects.
 */
package com.bririrex.game;

import com.bririrex.game.utils.SGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer, {"code":..,"msg":..}; code 1000 is OK.
 */
public class SGFrameDataJson {
	private int code;

	public SGFrameDataJson init(String body, boolean logBody) {
		if (logBody) {
			SGLog.i("SGFrameDataJson", body);
		}
		try {
			code = new JSONObject(body).optInt("code");
		} catch (JSONException e) {
			code = 0;
		}
		return this;
	}

	public boolean isOK() {
		return code == 1000;
	}
}
