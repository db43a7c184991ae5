/*
 * Checks the account flow end to end under Robolectric: each test starts from a fresh
 * SGGameProxy.init, with this class as both init and user listener, so every callback is collected
 * into one of three lists. Assertions then read those lists and the UCGameSDK log entries that
 * ShadowLog captured, which show which calls reached the channel SDK and with what values.
 */
package com.bririrex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.UCGameSDK;

import com.bririrex.game.interf.SGInitListenerInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's account calls, through the UC channel to the UC SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest implements SGInitListenerInf, SGUserListenerInf {
	/**
	 * Results in arrival order, so index 0 is the first callback of its kind in a test.
	 */
	private final List<SGResult> inits = new ArrayList<SGResult>();
	private final List<SGResult> logins = new ArrayList<SGResult>();
	private final List<SGResult> logouts = new ArrayList<SGResult>();
	private Activity activity;
	private UCUserManagerImpl users;

	@Override
	public void onInit(SGResult result) {
		inits.add(result);
	}

	@Override
	public void onLogin(SGResult result) {
		logins.add(result);
	}

	@Override
	public void onLogout(SGResult result) {
		logouts.add(result);
	}

	/**
	 * init reloads the config, which undoes any property an earlier test changed before UCWrapper
	 * starts again.
	 */
	@Before
	public void initSdk() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SGGameProxy.instance().init(activity, this);
		users = UCUserManagerImpl.instance();
		users.setUserListener(activity, this);
	}

	private static String ucLog() {
		StringBuilder log = new StringBuilder();
		// Joins every entry under UCGameSDK's tag with a newline, so a test can match several
		// consecutive calls as one substring.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UCGameSDK.TAG)) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	/** The data of the last "loginGameRole" that reached the UC SDK stand-in. */
	private static JSONObject lastSubmit() throws Exception {
		String log = ucLog();
		String prefix = "submitExtendData loginGameRole ";
		// Takes the text after the last prefix and trims the trailing newline before parsing it as
		// JSON.
		return new JSONObject(log.substring(log.lastIndexOf(prefix) + prefix.length()).trim());
	}

	private String loginSid() throws Exception {
		logins.clear();
		users.login(activity, new Bundle());
		assertEquals(1000, logins.get(0).getCode());
		// The login message is the JSON login string, so its sid field can be read back.
		return new JSONObject(logins.get(0).getMsg()).getString("sid");
	}

	@Test
	public void initLoadsConfigAndStartsUc() {
		// Index 0 is the callback from initSdk; channel, product id and orientation come from the
		// config file through SGVar.
		assertEquals(1000, inits.get(0).getCode());
		assertEquals("uc", SGVar.channel);
		assertEquals("1001", SGVar.productId);
		assertEquals(1, SGVar.orientation);
		assertTrue(ucLog().contains("initSDK cpId=10001 serverId=0 gameId=500001"));
	}

	@Test
	public void initFailsWhenCpIdIsMissingOrNotValid() {
		SGGameProxy.instance().mProperties.remove("cpId");
		UCWrapper.instance().init(activity);
		SGGameProxy.instance().mProperties.setProperty("cpId", "0");
		UCWrapper.instance().init(activity);
		// One result from initSdk plus one per re-init; both re-inits, with cpId absent and then
		// 0, must report the code of SGResult.unknown.
		assertEquals(3, inits.size());
		for (SGResult result : inits.subList(1, 3)) {
			assertEquals(-990000, result.getCode());
		}
	}

	@Test
	public void loginGivesLoginStringWithUcSid() throws Exception {
		String sid = loginSid();
		assertEquals(UCGameSDK.defaultSDK().getSid(), sid);
		assertEquals("uc", new JSONObject(logins.get(0).getMsg()).getString("channel"));
	}

	@Test
	public void loginBeforeInitFails() {
		// A gameId of 0 makes UCGameSDK's init fail and leaves it uninitialised, so the login that
		// follows is refused and the listener gets SGResult.unknown itself.
		SGGameProxy.instance().mProperties.setProperty("gameId", "0");
		UCWrapper.instance().init(activity);
		users.login(activity, new Bundle());
		assertSame(SGResult.unknown, logins.get(0));
	}

	@Test
	public void logoutEndsUserAndFloatButtonThenFailsWithNoSession() throws Exception {
		loginSid();
		SGVar.meUser.setOpenId("player-1");
		users.logout(activity, new Bundle());
		assertEquals(1000, logouts.get(0).getCode());
		assertNull(SGVar.meUser.getOpenId());
		assertNull(UCGameSDK.defaultSDK().getSid());
		assertTrue(ucLog().contains("destoryFloatButton"));

		// With the session already ended, UCGameSDK reports no session, which reaches the game as
		// SGResult.unknown's code.
		users.logout(activity, new Bundle());
		assertEquals(-990000, logouts.get(1).getCode());
	}

	@Test
	public void changeAccountLogsOutThenLogsInWithNewSid() throws Exception {
		String first = loginSid();
		logins.clear();
		users.changeAccount(activity, new Bundle());
		assertEquals(1000, logouts.get(logouts.size() - 1).getCode());
		assertEquals(1000, logins.get(0).getCode());
		// UCGameSDK makes a fresh random sid on each login, so a real re-login shows as a
		// different sid.
		assertNotEquals(first, new JSONObject(logins.get(0).getMsg()).getString("sid"));
	}

	@Test
	public void userCenterOpens() throws Exception {
		loginSid();
		assertTrue(users.isHasUserCenter());
		users.userCenter(activity);
		assertTrue(ucLog().contains("enterUserCenter sid=" + UCGameSDK.defaultSDK().getSid()));
	}

	@Test
	public void floatMenuIsShownThenDestroyed() {
		users.showFloatMenu(activity);
		users.hideFloatMenu(activity);
		// The exact substring fixes the order create, show, destroy, and the position and docking
		// values given to showFloatButton.
		assertTrue(ucLog().contains(
				"createFloatButton\nshowFloatButton created=true x=100.0 y=50.0 docking=true\ndestoryFloatButton\n"));
	}

	@Test
	public void submitExtendDataSendsLoginGameRole() throws Exception {
		Bundle role = new Bundle();
		role.putString("roleId", "r9");
		role.putString("roleName", "Hero");
		role.putString("roleLevel", "12");
		role.putString("zoneId", "3");
		role.putString("zoneName", "East");
		users.submitExtendData(activity, role);
		JSONObject sent = lastSubmit();
		assertEquals("r9 Hero 12 3 East", sent.getString("roleId") + " " + sent.getString("roleName") + " "
				+ sent.getString("roleLevel") + " " + sent.getString("zoneId") + " " + sent.getString("zoneName"));
		// Besides the bundle's fields, the data must also carry roleCTime and roleLevelMTime.
		assertTrue(sent.has("roleCTime") && sent.has("roleLevelMTime"));
	}

	@Test
	public void roleUpgradeSendsRoleAndZoneOnlyWithRoleMap() throws Exception {
		SGGameProxy.instance().setRoleMap(null);
		users.roleUpgrade(activity, new SGRoleParam("r9", "Hero", "13"));
		// With no role map, roleUpgrade submits nothing to the channel SDK.
		assertFalse(ucLog().contains("submitExtendData"));

		Map<String, String> zone = new HashMap<String, String>();
		zone.put("zoneId", "3");
		zone.put("zoneName", "East");
		SGGameProxy.instance().setRoleMap(zone);
		// Once a map is set, zoneId and zoneName come from it, while id, name and level come from
		// the SGRoleParam.
		users.roleUpgrade(activity, new SGRoleParam("r9", "Hero", "13"));
		JSONObject sent = lastSubmit();
		assertEquals("r9 Hero 13 3 East", sent.getString("roleId") + " " + sent.getString("roleName") + " "
				+ sent.getString("roleLevel") + " " + sent.getString("zoneId") + " " + sent.getString("zoneName"));
	}
}
