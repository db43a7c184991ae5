package com.bririrex.game.interf;

import com.bririrex.sdk.net.SGResponseJson;

/**
 * Receives the answer of an SGHttpClient request, after a success and a failure alike.
 */
public abstract class SGHttpRequestDelegate {
	/**
	 * Runs on the request's own thread, not the caller's.
	 */
	public abstract void onComplete(SGResponseJson response);
}
