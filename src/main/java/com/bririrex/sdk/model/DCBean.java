package com.bririrex.sdk.model;

import android.content.Context;

import com.bririrex.sdk.utils.SGUtils;

/**
 * One statistics row: when it was made, and what it says.
 */
public class DCBean {
	/**
	 * Stays 0 until it is set from the row id. delete finds a row only by this id.
	 */
	private long id;
	private final String time;
	private final String info;

	public DCBean(String time, String info) {
		this.time = time;
		this.info = info;
	}

	/**
	 * A row stamped now, holding the name.
	 */
	public DCBean(Context context, String name) {
		// Seconds since the epoch, as text.
		this(SGUtils.timestamp(), name);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public String getInfo() {
		return info;
	}
}
