/*
 * Finds a regex in a parameter's text, for the rule named "regex". The expression is split into at
 * most three fields, so the pattern keeps its commas and is not trimmed.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 规则名称 eg：regex，key，find，\d+ 解释：regex类型的规则，参数名，方法名，正则（第二个逗号后的全部，含逗号）
 */
public class RegexRule extends Rule {

	private static final String FIND = "find";

	@Override
	public Object parse(String prefix, String exp, Map<String, Object> params, JSONObject configObj) {
		// For example, "k,find,(\d+),(\d+)" uses "(\d+),(\d+)" as the pattern.
		String[] splits = exp.split(",", 3);
		Object valueObj = params.get(prefix + splits[0].trim());
		if (valueObj == null) {
			RuleEngineUtils.logWarn("RegexRule", "key值为null");
			return null;
		}
		String methodName;
		try {
			methodName = splits[1].trim();
			switch (methodName) {
			case FIND:
				// group 1 when the regex has a group, else the whole match
				Matcher m = Pattern.compile(splits[2]).matcher(valueObj.toString());
				if (m.find()) {
					// For "balance 100 left", the pattern balance (\d+) gives "100", and \d+ also
					// gives "100". A pattern that does not compile throws, is logged and gives
					// null.
					return m.groupCount() > 0 ? m.group(1) : m.group();
				}
				return null;
			default:
				RuleEngineUtils.logWarn("RegexRule", "暂不支持方法名:" + methodName);
			}
		} catch (Exception e) {
			RuleEngineUtils.logError("RegexRule", "解析出错:" + e.getMessage());
		}
		return null;
	}

	@Override
	public String getRuleName() {
		return "regex";
	}

}
