/*
 * log writes to standard output, and errorLog writes to standard error with the stack trace. Both
 * do nothing until debugable is set, which the environment test expects CONF_ENGINE_DEBUGABLE to
 * do.
 */
package cn.com.xy.sms.sdk.Iservice;

/**
 * Environment log, printed only while debugable.
 */
public class ErrorLogManager {
	public static boolean debugable = false;

	public static void log(String msg) {
		if (debugable) {
			System.out.println(msg);
		}
	}

	public static void errorLog(String msg, Throwable t) {
		if (debugable) {
			System.err.println(msg);
			t.printStackTrace();
		}
	}
}
