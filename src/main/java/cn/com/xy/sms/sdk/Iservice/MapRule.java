/*
 * Evaluates a four-part map expression against a shared JSON table of named string maps. parse
 * reads the value stored under prefix plus the parameter name and turns the named JSON object into
 * a HashMap through getMap. It then tests or looks up that value by key or by value, using exact,
 * substring, prefix or suffix matching. getConfigInfo loads the table lazily from a Kryo rule file
 * into static fields that all instances share. Bad expressions, missing parameters or missing maps
 * give null rather than an exception.
 */
package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * map
 * 表达式格式 eg：key，getValue，mapKey，eq
 * 解释：参数名，方法名，配置表中key为mapKey 的json对象，匹配方式；根据参数值取真实值
 */
public class MapRule extends ConfigableRule {
	
	/**
	 * 配置表
	 */
	private static JSONObject mapConfig;
	
	/**
	 * 规则的path
	 */
	private static final String mapRulePath = DexUtil.getFilePath("map") + "RULE_map.obj";
	
	/**
	 * 是否加载mapCfg
	 */
	private static boolean isLoadMapCfg = false;
	
	/**
	 * 支持的方法名
	 */
	private static final String EXIST_KEY = "existKey";
	private static final String EXIST_VALUE = "existValue";
	private static final String GET_KEY = "getKey";
	private static final String GET_VALUE = "getValue";
	
	/**
	 * 初始化map规则
	 */
	private static synchronized void initMapConfig() {
		// The flag is checked again inside the lock, so concurrent first callers read the file
		// only once; an exception leaves both static fields as they were.
		if (isLoadMapCfg) {
			return;
		}
		try {
			String content = RuleFileUtils.readKryo(mapRulePath);
			mapConfig = new JSONObject(content);
			isLoadMapCfg = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Object parse(String prefix, String exp, Map<String, Object> params,JSONObject configObj) {
		// Expected shape is name, method, map key, pattern. Fewer than four parts throws
		// ArrayIndexOutOfBoundsException inside the try, which is logged and yields null. Example:
		// prefix "p_", exp "k, getValue, m, eq", params {p_k: "a"} and table m = {a: "x"} give
		// "x".
		String[] splits = exp.split(",");
		try {
			String keyName = splits[0].trim();//参数名
			Object valueObj = params.get(prefix + keyName);//参数值
			if (valueObj == null) {
				RuleEngineUtils.logWarn("MapRule", "key值为null");
				return null;
			}
			String valueStr = valueObj.toString();
			String methodName = splits[1].trim();//方法名
			String mapKey = splits[2].trim();//配置表中的mapKey
			String pattern = splits[3].trim();//匹配方式
			// 取配置表
			Map<String, String> map = getMap(configObj,mapKey);
			if(map == null){
				RuleEngineUtils.logWarn("MapRule", "表达式:" + exp + "\n配置不正确");
				return null;
			}
			Set<Entry<String, String>> entrySet = map.entrySet();
			String key;
			String value;
			// For exact matching, existKey and existValue return a Boolean, while getKey and
			// getValue return the matched String or null.
			switch (pattern) {
			case "eq":
				switch (methodName) {
				case EXIST_KEY:
					for (Entry<String, String> entry : entrySet) {
						key = entry.getKey();
						if (valueStr.equals(key)) {
							return true;
						}
					}
					return false;
				case EXIST_VALUE:
					for (Entry<String, String> entry : entrySet) {
						value = entry.getValue();
						if (valueStr.equals(value)) {
							return true;
						}
					}
					return false;
				// If several keys share the value, which one is returned depends on HashMap
				// iteration order. No match falls out of both switches to the final null.
				case GET_KEY:
					for (Entry<String, String> entry : entrySet) {
						key = entry.getKey();
						value = entry.getValue();
						if (valueStr.equals(value)) {
							return key;
						}
					}
					break;
				case GET_VALUE:
					return map.get(valueStr);
				default:
					RuleEngineUtils.logWarn("MapRule",	"暂不支持方法名:" + methodName);	
				}
				break;
			// The fuzzy patterns test entries in HashMap order and return on the first hit, so
			// with several matches the result does not follow JSON order. With no match the loop
			// ends and null is returned, not false, even for existKey and existValue.
			case "like":
				for (Entry<String, String> entry : entrySet) {
					key = entry.getKey();
					value = entry.getValue();
					switch (methodName) {
					case EXIST_KEY:
						if(key.indexOf(valueStr) != -1){
							return true;
						}
						break;
					case EXIST_VALUE:
						if(value.indexOf(valueStr) != -1){
							return true;
						}
						break;
					case GET_KEY:
						if(value.indexOf(valueStr) != -1){
							return key;
						}
						break;
					case GET_VALUE:
						if(key.indexOf(valueStr) != -1){
							return value;
						}
						break;
					// An unsupported method name is logged once per entry, because the check sits
					// inside the loop.
					default:
						RuleEngineUtils.logWarn("MapRule",	"暂不支持方法名:" + methodName);	
					}
				}
				break;
			case "start":
				for (Entry<String, String> entry : entrySet) {
					key = entry.getKey();
					value = entry.getValue();
					switch (methodName) {
					case EXIST_KEY:
						if(key.startsWith(valueStr)){
							return true;
						}
						break;
					case EXIST_VALUE:
						if(value.startsWith(valueStr)){
							return true;
						}
						break;
					case GET_KEY:
						if(value.startsWith(valueStr)){
							return key;
						}
						break;
					case GET_VALUE:
						if(key.startsWith(valueStr)){
							return value;
						}
						break;
					default:
						RuleEngineUtils.logWarn("MapRule",	"暂不支持方法名:" + methodName);	
					}
				}
				break;
			case "end":
				for (Entry<String, String> entry : entrySet) {
					key = entry.getKey();
					value = entry.getValue();
					switch (methodName) {
					case EXIST_KEY:
						if(key.endsWith(valueStr)){
							return true;
						}
						break;
					case EXIST_VALUE:
						if(value.endsWith(valueStr)){
							return true;
						}
						break;
					case GET_KEY:
						if(value.endsWith(valueStr)){
							return key;
						}
						break;
					case GET_VALUE:
						if(key.endsWith(valueStr)){
							return value;
						}
						break;
					default:
						RuleEngineUtils.logWarn("MapRule",	"暂不支持方法名:" + methodName);	
					}
				}
				break;
			default:
				RuleEngineUtils.logWarn("MapRule", "表达式:" + exp + "\n配置不正确");
				return null;
			}
		} catch (Exception e) {
			RuleEngineUtils.logError("MapRule", "解析出错:" + e.getMessage());
		}
		return null;
	}
	
	// 获得map
	private Map<String, String> getMap(JSONObject configMap,String mapKey) {
		try {
			// org.json throws JSONException when mapKey is absent or not an object, which is
			// caught below and becomes null. A null configMap throws NullPointerException, which
			// reaches parse's handler instead.
			JSONObject valueObj = configMap.getJSONObject(mapKey);// json的object的key值对应mapKey
			if (valueObj == null) {
				return null;
			}
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> iter = valueObj.keys();
			while (iter.hasNext()) {// 遍历当前的json的key
				String jsonKey = iter.next();
				map.put(jsonKey, valueObj.getString(jsonKey));// 键值对
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getRuleName() {
		return "map";
	}

	@Override
	protected JSONObject getConfigInfo() {
		// The first call triggers the one-time load; every caller gets the same static table.
		if (!isLoadMapCfg) {
			initMapConfig();
		}
		return mapConfig;
	}

}
