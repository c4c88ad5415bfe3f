/*
 * Picks one item of an __ARR__-joined parameter by its zero-based index, for the rule named
 * "list". The expression is key, method "get", index.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;

import org.json.JSONObject;

/**
 * 规则名称 eg：list，key，get，0 解释：list类型的规则，参数名，方法名，下标（从0起，按__ARR__分隔）
 */
public class ListRule extends Rule {

	private static final String GET = "get";

	@Override
	public Object parse(String prefix, String exp, Map<String, Object> params, JSONObject configObj) {
		// A missing parameter logs a warning and gives null before the method is even read.
		String[] splits = exp.split(",");
		Object valueObj = params.get(prefix + splits[0].trim());
		if (valueObj == null) {
			RuleEngineUtils.logWarn("ListRule", "key值为null");
			return null;
		}
		String methodName;
		try {
			methodName = splits[1].trim();
			switch (methodName) {
			case GET:
				String[] items = ParseUtilCommon.ARR_SPLIT.split(valueObj.toString());
				// For example, value "1234__ARR__5678" with index 1 gives "5678". A non-numeric or
				// absent index throws, is logged and gives null.
				int index = Integer.valueOf(splits[2].trim());
				// out of range gives null
				return index >= 0 && index < items.length ? items[index] : null;
			default:
				RuleEngineUtils.logWarn("ListRule", "暂不支持方法名:" + methodName);
			}
		} catch (Exception e) {
			RuleEngineUtils.logError("ListRule", "解析出错:" + e.getMessage());
		}
		return null;
	}

	@Override
	public String getRuleName() {
		return "list";
	}

}
