package cn.com.xy.sms.sdk.dex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/**
 * Host side of the engine: system parameters, the debug switch, step timing, data folders and
 * the log file. It must not call Env, whose static initializer reaches this class through
 * EngineConfiguration.
 */
public class DexUtil {
	/** Set by the host app before the engine's classes load; CONF_ENGINE_DEBUGABLE wins over it. */
	public static boolean debug = false;
	/** Set by the host app to have the engine's steps timed into it; null: no timing. */
	public static Map<String, long[]> benchmarkMap = null;

	public static boolean debugable() {
		return debug;
	}

	public static Map<String, long[]> benchmarkEnable() {
		return benchmarkMap;
	}

	public static String getSysParamConfig(String key, String defValue) {
		return System.getProperty(key, defValue);
	}

	/**
	 * The folder of type's data, ending in the separator: CONF_FILE_PATH (default the working
	 * directory), then type.
	 */
	public static String getFilePath(String type) {
		String base = System.getProperty("CONF_FILE_PATH", System.getProperty("user.dir"));
		return base + File.separator + type + File.separator;
	}

	/**
	 * Appends one tab-separated line of the arguments to log/logout.txt.
	 */
	public static void saveLogOut(String uuid, String cloudType, String type, Object[] objs) throws IOException {
		StringBuilder sb = new StringBuilder().append(uuid).append('\t').append(cloudType).append('\t').append(type);
		if (objs != null) {
			for (Object o : objs) {
				sb.append('\t').append(o);
			}
		}
		File file = new File(getFilePath("log"), "logout.txt");
		file.getParentFile().mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
		try {
			w.write(sb.append('\n').toString());
		} finally {
			w.close();
		}
	}
}
