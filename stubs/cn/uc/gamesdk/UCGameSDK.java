// Stand-in for the UC channel sign-in SDK (not served by any registry): only what this library calls.
// It keeps its own state (initialised, session id) and writes what it is given to android.util.Log
// under the tag "UCGameSDK-stub"; it shows no UI and talks to no server.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	public static final String TAG = "UCGameSDK-stub";
	private static final UCGameSDK DEFAULT = new UCGameSDK();

	private boolean initialised;
	private String sid;
	private boolean floatButton;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return DEFAULT;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) {
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.i(TAG, "setLoginUISwitch " + type);
	}

	/**
	 * Succeeds (code 0) when cpId and gameId are positive; a failed init leaves the SDK
	 * uninitialised.
	 */
	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		requireListener(listener);
		initialised = info.getCpId() > 0 && info.getGameId() > 0;
		Log.i(TAG, "initSDK " + info + " -> " + initialised);
		listener.callback(initialised ? 0 : -100, initialised ? "init ok" : "bad cpId or gameId");
	}

	/**
	 * Starts a new session with a new id; fails (code -10) before a successful init.
	 */
	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		requireListener(listener);
		if (!initialised) {
			listener.callback(-10, "not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login sid=" + sid);
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return sid;
	}

	/**
	 * Ends the session and tells the logout notify listener: 0, or -11 when there was none.
	 */
	public void logout() throws UCCallbackListenerNullException {
		requireListener(logoutListener);
		if (sid == null) {
			logoutListener.callback(-11, "no session");
			return;
		}
		Log.i(TAG, "logout sid=" + sid);
		sid = null;
		logoutListener.callback(0, "logout ok");
	}

	public void enterUserCenter(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		requireListener(listener);
		Log.i(TAG, "enterUserCenter sid=" + sid);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		requireListener(listener);
		if (!initialised) {
			throw new UCFloatButtonCreateException("not initialised");
		}
		floatButton = true;
		Log.i(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, float x, float y, boolean autoDocking)
			throws UCCallbackListenerNullException {
		Log.i(TAG, "showFloatButton created=" + floatButton + " x=" + x + " y=" + y + " docking=" + autoDocking);
	}

	public void destoryFloatButton(Activity activity) {
		floatButton = false;
		Log.i(TAG, "destoryFloatButton");
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	private static void requireListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("listener is null");
		}
	}
}
