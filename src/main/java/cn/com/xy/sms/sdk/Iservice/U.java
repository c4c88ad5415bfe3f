package cn.com.xy.sms.sdk.Iservice;

import java.util.Arrays;

public class U {

	public static boolean isNull(String str) {
		return ParseSceneType.isNull(str);
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	/**
	 * The index of s in arr, or -1.
	 */
	public static int inArray(String[] arr, String s) {
		return Arrays.asList(arr).indexOf(s);
	}
}
