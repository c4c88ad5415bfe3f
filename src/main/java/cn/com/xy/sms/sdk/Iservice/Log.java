package cn.com.xy.sms.sdk.Iservice;

/**
 * Engine log. Silent while RELEASE_LOG is set; d prints only at level DEBUG.
 */
public class Log {
	public enum Level {
		DEBUG, INFO
	}

	public static boolean RELEASE_LOG = true;
	public static Level BASE_LEVEL = Level.INFO;

	public static void d(String msg) {
		if (!RELEASE_LOG && BASE_LEVEL == Level.DEBUG) {
			System.out.println(msg);
		}
	}

	public static void e(String msg, Throwable t) {
		if (!RELEASE_LOG) {
			System.err.println(msg);
			t.printStackTrace();
		}
	}
}
