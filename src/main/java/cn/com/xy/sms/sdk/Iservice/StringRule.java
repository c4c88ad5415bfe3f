/*
 * Replaces every literal occurrence of one text with another in a parameter, for the rule named
 * "string". The expression is split into at most four fields, so the replacement may contain
 * commas.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;

import org.json.JSONObject;

/**
 * 规则名称 eg：string，key，replace，-，/ 解释：string类型的规则，参数名，方法名，被替换文本，替换文本（不去空格）
 */
public class StringRule extends Rule {

	private static final String REPLACE = "replace";

	@Override
	public Object parse(String prefix, String exp, Map<String, Object> params, JSONObject configObj) {
		String[] splits = exp.split(",", 4);
		Object valueObj = params.get(prefix + splits[0].trim());
		if (valueObj == null) {
			RuleEngineUtils.logWarn("StringRule", "key值为null");
			return null;
		}
		String methodName;
		try {
			methodName = splits[1].trim();
			switch (methodName) {
			case REPLACE:
				// The search and replacement texts are not trimmed, so "k,replace,-,/" turns
				// "1-2-3" into "1/2/3". A missing replacement field throws, is logged and gives
				// null.
				return valueObj.toString().replace(splits[2], splits[3]);
			default:
				RuleEngineUtils.logWarn("StringRule", "暂不支持方法名:" + methodName);
			}
		} catch (Exception e) {
			RuleEngineUtils.logError("StringRule", "解析出错:" + e.getMessage());
		}
		return null;
	}

	@Override
	public String getRuleName() {
		return "string";
	}

}
