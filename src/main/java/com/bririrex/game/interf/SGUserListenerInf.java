package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

/**
 * The game's listener for login, logout and change of account.
 */
public interface SGUserListenerInf {
	void onLogin(SGResult result);

	/**
	 * Code 1000 on success. The tests see -990000 when there is no session.
	 */
	void onLogout(SGResult result);
}
