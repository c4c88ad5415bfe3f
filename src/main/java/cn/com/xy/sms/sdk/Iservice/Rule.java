package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;

import org.json.JSONObject;

/**
 * A rule of the rule engine, registered in RuleEngineUtils under getRuleName.
 */
public abstract class Rule {

	public abstract Object parse(String prefix, String exp, Map<String, Object> params, JSONObject configObj);

	public abstract String getRuleName();

	public Object excute(String keyPrefix, String exp, Map<String, Object> params) {
		return parse(keyPrefix, exp, params, null);
	}
}
