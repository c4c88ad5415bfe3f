/*
 * Converts a parameter's date text from one SimpleDateFormat pattern to another, for the rule
 * named "date". The expression is split on commas into key, method, input pattern and output
 * pattern, so neither pattern may contain a comma.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

/**
 * 规则名称 eg：date，key，format，yyyyMMdd，yyyy-MM-dd 解释：date类型的规则，参数名，方法名，输入格式，输出格式
 */
public class DateRule extends Rule {

	private static final String FORMAT = "format";

	@Override
	public Object parse(String prefix, String exp, Map<String, Object> params, JSONObject configObj) {
		String[] splits = exp.split(",");
		Object valueObj = params.get(prefix + splits[0].trim());
		if (valueObj == null) {
			RuleEngineUtils.logWarn("DateRule", "key值为null");
			return null;
		}
		String methodName;
		try {
			// A missing method, input or output pattern throws ArrayIndexOutOfBoundsException here
			// or below. It is caught, logged and gives null, as does a value the input pattern
			// cannot parse.
			methodName = splits[1].trim();
			switch (methodName) {
			case FORMAT:
				SimpleDateFormat in = new SimpleDateFormat(splits[2].trim());
				SimpleDateFormat out = new SimpleDateFormat(splits[3].trim());
				return out.format(in.parse(valueObj.toString()));
			default:
				RuleEngineUtils.logWarn("DateRule", "暂不支持方法名:" + methodName);
			}
		} catch (Exception e) {
			RuleEngineUtils.logError("DateRule", "解析出错:" + e.getMessage());
		}
		return null;
	}

	@Override
	public String getRuleName() {
		return "date";
	}

}
