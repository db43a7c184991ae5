/*
 * Initialises the SDK with game parameters and handles logouts that the SDK starts. init stores
 * the activity, registers logoutCallBack, builds GameParamInfo from the cpId and gameId
 * properties, and sets orientation and login UI. It then calls initSDK, whose result goes to
 * SGGameProxy.initCallBack as 1000 or -990000. init must run before ucSdkDestoryFloatButton or a
 * logout notification, because both use mainActivity.
 */
package com.bririrex.game;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.utils.SGUtils;

/**
 * @ClassName: UCWrapper
 * @Description: UC sdk wrapper
 * 
 */
public class UCWrapper {
	private static UCWrapper uniqueInstance = null;
	private Activity mainActivity = null;
	private UCCallbackListener<String> logoutCallBack = new UCCallbackListener<String>() {

		@Override
		public void callback(int code, String msg) {
			// On success the order is: report onLogout with 1000, then clear the local user, then
			// remove the float button. On failure only the -990000 report is made, and the user
			// stays set.
			if (code == 0) {
				UCUserManagerImpl.userListener.onLogout(SGResult.withCodeMsg(1000, msg));
				SGVar.meUser.logout();
				ucSdkDestoryFloatButton();
			} else {
				UCUserManagerImpl.userListener.onLogout(SGResult.withCodeMsg(-990000, msg));
			}

		}
	};

	public static UCWrapper instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new UCWrapper();
		}
		return uniqueInstance;
	}

	void init(final Activity act) {
		this.mainActivity = act;
		SGLog.e("init=======start");
		try {

	        //设置注销通知回调
	        UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutCallBack);
	        
	        GameParamInfo gpi = new GameParamInfo();
	        // A missing or non-numeric cpId or gameId property makes Integer.valueOf throw
	        // NumberFormatException. The catch below turns that into an init failure with code
	        // -990000.
	        gpi.setCpId(Integer.valueOf(SGGameProxy.instance().mProperties.getProperty("cpId")));
	        gpi.setServerId(0);
	        gpi.setGameId(Integer.valueOf(SGGameProxy.instance().mProperties.getProperty("gameId")));
	        gpi.setFeatureSwitch(new FeatureSwitch(true, false));
	        
	        // Orientation 1 selects landscape; any other value selects portrait.
	        if(SGVar.orientation == 1) {
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);//设置当前游戏的横竖屏状态
			}else{
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			}
	        
	        Log.e("init-------enableDebug======", String.valueOf(SGUtils.isEnableDebug()));
	        
	        //UCLoginFaceType.USE_WIDGET表示使用小部件
	        UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
	        
			UCGameSDK.defaultSDK().initSDK(mainActivity, UCLogLevel.ERROR,
					false, gpi, new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							// Only code 0 counts as success; every other code is reported as
							// -990000.
							if (code == 0) { // 初始化SDK成功
								Log.e("init===", "success");
								SGGameProxy.instance().initCallBack(SGResult.withCode(1000));
							} else { // 初始化失败
								SGGameProxy.instance().initCallBack(SGResult.withCode(-990000));
							}
						}
					});
		} catch (Exception e) {
			// Covers any exception thrown before or by initSDK, so the game gets exactly one init
			// result on this path.
			SGLog.e("init=======catch");
			SGGameProxy.instance().initCallBack(SGResult.withCode(-990000));
		}
	}

	public void ucSdkDestoryFloatButton() {
		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(mainActivity);
			}
		});
	}

}
