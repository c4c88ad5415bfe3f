package cn.com.xy.sms.util;

/**
 * Version strings of this build.
 */
public class ParseManager {
	private static final String SDK_VERSION = "202612161200";
	private static final String UI_VERSION = "202612161200";
	private static final String ALGORITHM_VERSION = "2026121601200";

	public static String getSdkVersion() {
		return SDK_VERSION;
	}

	public static String getUIVersion() {
		return UI_VERSION;
	}

	// spelled as Env calls it
	public static String getAlgorithmVerion() {
		return ALGORITHM_VERSION;
	}
}
