/*
 * Declares the account and role calls a game makes on one channel; the results of login, logout
 * and change of account reach the listener given to setUserListener. isSupportChangeAccount and
 * isHasUserCenter let the game test for support before calling changeAccount or userCenter.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.SGRoleParam;

/**
 * The account functions that each channel implements for the game.
 */
public interface SGUserManagerInf {
	void setUserListener(Activity activity, SGUserListenerInf listener);

	void login(Activity activity, Bundle bundle);

	void logout(Activity activity, Bundle bundle);

	void userCenter(Activity activity);

	void changeAccount(Activity activity, Bundle bundle);

	boolean isSupportChangeAccount();

	void hideFloatMenu(Activity activity);

	void showFloatMenu(Activity activity);

	boolean isHasUserCenter();

	void submitExtendData(Activity activity, Bundle bundle);

	void roleUpgrade(Activity activity, SGRoleParam roleParam);

	void roleCreate(Activity activity, SGRoleParam roleParam);

	void reportOptData(Activity activity, SGRoleParam roleParam);
}
