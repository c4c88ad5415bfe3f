package cn.com.xy.sms.sdk.Iservice;

public class RuleConst {
	/**
	 * Rule engine logging through android.util.Log; set it only on Android.
	 */
	public static boolean openLog = false;
}
