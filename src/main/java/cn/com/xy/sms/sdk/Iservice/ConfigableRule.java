package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;

import org.json.JSONObject;

/**
 * A rule that parses with its own configuration table.
 */
public abstract class ConfigableRule extends Rule {

	protected abstract JSONObject getConfigInfo();

	@Override
	public Object excute(String keyPrefix, String exp, Map<String, Object> params) {
		return parse(keyPrefix, exp, params, getConfigInfo());
	}
}
