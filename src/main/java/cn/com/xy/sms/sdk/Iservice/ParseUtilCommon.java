package cn.com.xy.sms.sdk.Iservice;

import java.util.regex.Pattern;

public class ParseUtilCommon {
	/**
	 * Separator of the items of an array value, e.g. "CA1234__ARR__MU5678".
	 */
	public static final Pattern ARR_SPLIT = Pattern.compile("__ARR__");
}
