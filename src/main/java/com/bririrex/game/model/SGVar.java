package com.bririrex.game.model;

/**
 * The SDK's shared values, filled from the config by SGGameProxy.init.
 */
public class SGVar {
	public static SGUser meUser = new SGUser();
	public static int orientation;
	public static String adChannelChildId;
	public static String advertiseId;
	public static String productId;
	/**
	 * init does not read serverId from the config.
	 */
	public static String serverId;
	public static String channel;
	public static String partner;
}
