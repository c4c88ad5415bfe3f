package cn.com.xy.sms.sdk.Iservice;

import java.util.regex.Pattern;

public class TimeUnit {
	/**
	 * Groups 1 to 6: year, month, day, hour, minute, second, e.g. "2016-07-13 16:28:05",
	 * "2016年7月13日 16:28" or "7月13日16点". An absent part leaves its group null.
	 */
	public static final Pattern RTGROUP_PAT = Pattern.compile(
			"(?:(\\d{4})[-/.年])?(\\d{1,2})[-/.月](\\d{1,2})[日号]?\\s*(?:(\\d{1,2})[:：点时](?:(\\d{1,2})(?:[:：分](\\d{1,2}))?)?)?");
}
