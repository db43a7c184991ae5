package com.bririrex.sdk.net;

/**
 * The body of a server's answer; empty when the request failed.
 */
public class SGResponseJson {
	/**
	 * Starts empty, not null. SGFrameDataJson reads it as code 0.
	 */
	String body = "";

	public String bodyString() {
		return body;
	}
}
