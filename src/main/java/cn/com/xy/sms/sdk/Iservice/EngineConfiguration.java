/*
 * Loads sectioned configuration text from the engine.conf data file into one EngineConfiguration
 * per section type, held in the static LOCAL_CONF map, and answers lookups from it. Every static
 * getter goes through init, which reparses the file only when the previous init call was more than
 * 3000 ms earlier and the file manager reports no cached copy. Each section body is stored by its
 * declared datatype: line bodies as a list under the type key, json bodies as a JSONObject under
 * the type key, and prop entries as individual keys. getConf then resolves a key either directly
 * or inside that JSONObject.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 引擎配置
 * 
 */
public class EngineConfiguration {
	public static final String DATA_FILE = "engine.conf";
	public static final String DATA_TYPE = "egcfg";
	/**
	 * Header line of a section, followed by a line break; groups 1 to 3 capture type, description
	 * and datatype, and none of them may contain '#'.
	 */
	public static final Pattern PAT_HEAD = Pattern.compile("``([^#]+)#([^#]+)#([^`]+)``\r?\n");
	/**
	 * Closing line of a section: a line break, two backticks, then another line break or the end
	 * of the text; the body is the text between the header's end and this match's start.
	 */
	public static final Pattern PAT_TAIL = Pattern.compile("\r?\n``(?:\r?\n|$)");
	public static final String DT_LINE = "line";
	public static final String DT_JSON = "json";
	public static final String DT_PROP = "prop";
	public static Map<String, EngineConfiguration> LOCAL_CONF = new HashMap<String, EngineConfiguration>();
	private static boolean inited = false;
	private static long lastCt = 0;
	private String datatype;
	private String type;
	/**
	 * Keeps insertion order; values are Strings from prop sections, or a List or JSONObject stored
	 * under the section type.
	 */
	private Map configs = new LinkedHashMap();
	private String desc = "解析引擎配置";

	public EngineConfiguration() {
	}

	public EngineConfiguration(String desc) {
		if (desc != null)
			this.desc = desc;
	}

	public String getConf(String key) {
		return getConf(key, null);
	}

	/**
	 * Example: a json section of type t holding {"a":1} gives getConf("a") = "1", because configs
	 * has no "a" and the lookup goes into the object stored under t. A line section's List is
	 * neither String nor JSONObject, so getConf(type) there returns def.
	 */
	public String getConf(String key, String def) {
		Object o = configs.get(key);
		String conf = null;
		if (o != null) {
			if (o instanceof String)
				conf = (String) o;
			else if (o instanceof JSONObject) {
				Object co = ((JSONObject) o).opt(key);
				if (co != null) {
					conf = co.toString();
				}
			}
		} else if (DT_JSON.equalsIgnoreCase(this.datatype)) {
			o = configs.get(type);
			if (o != null && o instanceof JSONObject) {
				Object co = ((JSONObject) o).opt(key);
				if (co != null) {
					conf = co.toString();
				}
			}
		}
		return conf == null ? def : conf;
	}

	public void addConf(String key, Object value) {
		configs.put(key, value);
	}

	public Collection<String> getConfValues() {
		return configs.values();
	}

	public static Set<String> getConfKeys(String type) {
		EngineConfiguration ec = init().get(type);
		return ec != null ? ec.configs.keySet() : null;
	}

	public static String getConfBy(String type, String key) {
		return getConfBy(type, key, null);
	}

	public static String getConfBy(String type, String key, String def) {
		EngineConfiguration ec = init().get(type);
		return ec != null ? ec.getConf(key, def) : def;
	}

	public static List<String> getConfList(String type) {
		EngineConfiguration ec = init().get(type);
		// Casts the value stored under the type key, which only a line section fills with a list.
		return ec != null ? (List<String>) ec.configs.get(type) : null;
	}

	public static JSONObject getConfJson(String type) {
		EngineConfiguration ec = init().get(type);
		// Casts the value stored under the type key, which only a json section fills with a
		// JSONObject.
		return ec != null ? (JSONObject) ec.configs.get(type) : null;
	}

	public static Map<String, EngineConfiguration> init() {
		// checkTime is evaluated only once inited is true, and then on every call, so each call
		// restarts its 3000 ms clock.
		if (!inited || checkTime()) {
			// When the file manager reports the data as cached, the current map is returned
			// without reparsing and inited stays unchanged.
			if (FileDataManager.cached(DATA_TYPE, DATA_FILE)) {
				return LOCAL_CONF;
			}
			File file = FileDataManager.getFile(DATA_TYPE, DATA_FILE);
			if (file.exists()) {
				Benchmark.reset("EngineConfiguration.init");
				String res = FileDataManager.loadFromFile(DATA_TYPE, DATA_FILE);
				// Example: "``engineconf#d#prop``\nK=V\n``\n" yields one section of type
				// engineconf whose body is "K=V", so getConfBy("engineconf", "K") returns "V".
				int start = 0;
				Matcher headMatcher = PAT_HEAD.matcher(res);
				if (headMatcher.find(start)) {
					try {
						// Sections are collected in a new map and swapped in at the end, so an
						// exception while parsing leaves the previous LOCAL_CONF in place.
						Map<String, EngineConfiguration> tempconf = new HashMap<String, EngineConfiguration>();
						do {
							String type = headMatcher.group(1);
							String desc = headMatcher.group(2);
							String datatype = headMatcher.group(3);
							Matcher tailMatcher = PAT_TAIL.matcher(res);
							int tail = headMatcher.end();
							if (tailMatcher.find(tail)) {
								EngineConfiguration egcfg = new EngineConfiguration(desc);
								egcfg.type = type;
								egcfg.datatype = datatype;
								// A later section with the same type replaces an earlier one.
								tempconf.put(type, egcfg);
								start = tailMatcher.start();
								String conf = res.substring(tail, start);
								if (DT_LINE.equalsIgnoreCase(datatype)) {
									StringReader srd = new StringReader(conf);
									List<String> data = loadLines(srd);
									egcfg.addConf(type, data);
								} else if (DT_JSON.equalsIgnoreCase(datatype)) {
									try {
										JSONObject data = new JSONObject(conf);
										egcfg.addConf(type, data);
									} catch (Exception e) {
										Log.e("EngineConfiguration load error!", e);
									}
								} else if (DT_PROP.equalsIgnoreCase(datatype)) {
									StringReader srd = new StringReader(conf);
									Properties props = new Properties();
									try {
										props.load(srd);
									} catch (IOException e) {
										Log.e("EngineConfiguration load error!", e);
									}
									// Prop keys sit directly in configs, so getConf finds them by
									// name; an unrecognised datatype leaves the section empty.
									egcfg.configs.putAll(props);
								}
								start = tailMatcher.end();
							} else {
								// no closing marker: the search goes on past this header
								start = tail;
							}
						} while (headMatcher.find(start));
						LOCAL_CONF = tempconf;
					} catch (Exception e) {
					}
				}
				// Set even when the text has no header, so later calls fall under the 3000 ms
				// check.
				inited = true;
				Benchmark.tick("EngineConfiguration.init");
			}

		}
		return LOCAL_CONF;
	}

	/**
	 * Every call overwrites lastCt, so true means the gap since the previous call exceeded 3000
	 * ms; the first call, compared against 0, is true.
	 */
	public static boolean checkTime() {
		long ct = System.currentTimeMillis();
		long dis = ct - lastCt;
		lastCt = ct;
		return dis > 3000;
	}

	private static List<String> loadLines(Reader res) {
		BufferedReader br = new BufferedReader(res);
		List<String> list = new ArrayList<String>();
		try {
			while (true) {
				String line = br.readLine();
				if (line == null)
					break;
				list.add(line);
			}
		} catch (IOException e) {
			Log.e("EngineConfiguration load error!", e);
		}
		return list;
	}

	public String toString() {
		return desc + "=" + configs.toString();
	}

}
