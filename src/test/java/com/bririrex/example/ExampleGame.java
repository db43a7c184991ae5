/*
 * Runs the full call order a game follows: init the proxy, set the user listener before login,
 * report the role, set the role map before roleUpgrade, drive the float menu, user center, change
 * of account and logout, then start the statistics center, log events, give its timer time to
 * upload and stop it.
 */
package com.bririrex.example;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.UCUserManagerImpl;
import com.bririrex.game.interf.SGInitListenerInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.sdk.storage.SGDataCenter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, with Robolectric as the Android host: its calls to the SDK, in order. Start the log
 * server stand-in first (see README), then: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() throws Exception {
		// Sends android.util.Log output, including the UCGameSDK entries, to the console.
		ShadowLog.stream = System.out; // shows what reaches the UC SDK stand-in
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SGGameProxy.instance().init(activity, new SGInitListenerInf() {
			@Override
			public void onInit(SGResult result) {
				System.out.println("GAME init: " + result.getCode());
			}
		});

		UCUserManagerImpl users = UCUserManagerImpl.instance();
		users.setUserListener(activity, new SGUserListenerInf() {
			@Override
			public void onLogin(SGResult result) {
				System.out.println("GAME login: " + result.getCode() + " " + result.getMsg());
			}

			@Override
			public void onLogout(SGResult result) {
				System.out.println("GAME logout: " + result.getCode());
			}
		});
		users.login(activity, new Bundle());

		Bundle role = new Bundle();
		role.putString("roleId", "1001");
		role.putString("roleName", "Hero");
		role.putString("roleLevel", "1");
		role.putString("zoneId", "1");
		role.putString("zoneName", "Zone 1");
		users.submitExtendData(activity, role);
		Map<String, String> roleMap = new HashMap<String, String>();
		roleMap.put("zoneId", "1");
		roleMap.put("zoneName", "Zone 1");
		// roleUpgrade takes the zone values from this map, since SGRoleParam holds only id, name
		// and level.
		SGGameProxy.instance().setRoleMap(roleMap);
		users.roleUpgrade(activity, new SGRoleParam("1001", "Hero", "2"));

		users.showFloatMenu(activity);
		users.hideFloatMenu(activity);
		if (users.isHasUserCenter()) {
			users.userCenter(activity);
		}
		users.changeAccount(activity, new Bundle());
		users.logout(activity, new Bundle());

		SGDataCenter dataCenter = SGDataCenter.getInstance();
		dataCenter.init(activity, 10, 1000);
		dataCenter.logActive();
		dataCenter.logRoleCreate();
		dataCenter.logRoleUpgrade("Hero", "2");
		dataCenter.log("example done");
		// The three-second pause gives the upload timer a chance to send the logged rows before
		// stopPost.
		Thread.sleep(3000);
		dataCenter.stopPost();
		System.out.println("GAME rows left to upload: " + rowsLeft(activity));
	}

	/**
	 * Counts the rows still in dc_log by opening the same database file SGDBHelper uses; a
	 * non-zero result means some rows were not uploaded.
	 */
	private static int rowsLeft(Activity activity) {
		return activity.openOrCreateDatabase("sg_data_center.db", 0, null)
				.rawQuery("SELECT id FROM dc_log", null).getCount();
	}
}
