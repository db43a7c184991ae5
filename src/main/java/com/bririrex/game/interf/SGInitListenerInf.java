package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

/**
 * The game's listener for the result of SGGameProxy.init.
 */
public interface SGInitListenerInf {
	/**
	 * Code 1000 on success. The tests see -990000 on failure.
	 */
	void onInit(SGResult result);
}
