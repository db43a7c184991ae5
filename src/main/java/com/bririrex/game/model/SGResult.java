/*
 * Carries a code, a message and optional data to the game's listeners; the factories leave data
 * null. succ and unknown are shared instances, so a result can be tested by identity, as
 * AccountTest does with assertSame.
 */
package com.bririrex.game.model;

/**
 * The result handed to the game's listeners: 1000 is success.
 */
public class SGResult {
	public static final SGResult succ = withCode(1000);
	public static final SGResult unknown = withCode(-990000);

	private int code;
	private String msg;
	private String data;

	public static SGResult withCode(int code) {
		return withCodeMsg(code, null);
	}

	public static SGResult withCodeMsg(int code, String msg) {
		SGResult result = new SGResult();
		result.setCodeMsg(code, msg, null);
		return result;
	}

	public void setCodeMsg(int code, String msg, String data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
