package cn.com.xy.sms.sdk.util;

/**
 * Holds the app key (the channel) that the host app sets.
 */
public class KeyManager {
	public static String channel;

	public static String getAppKey() {
		return channel;
	}
}
