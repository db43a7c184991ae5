package com.bririrex.game.model;

/**
 * The player who is logged in; the game sets the ids after a login.
 */
public class SGUser {
	private String openId;
	private String thirdPartyUserName;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getThirdPartyUserName() {
		return thirdPartyUserName;
	}

	public void setThirdPartyUserName(String thirdPartyUserName) {
		this.thirdPartyUserName = thirdPartyUserName;
	}

	/**
	 * Clears both ids. After a channel logout the tests find getOpenId null.
	 */
	public void logout() {
		openId = null;
		thirdPartyUserName = null;
	}
}
