/*
 * Central access to the SDK's environment and system parameters. A parameter is read first from
 * the engineconf section of EngineConfiguration, then, rate-limited per key by checkTime, from
 * DexUtil, with the last answer kept in RCD. Static fields are set in textual order, several of
 * them through getSysParamConfig. The closing static block runs prepareEnv after all of them,
 * resolving debug mode, benchmarking and, on Android SMS builds, the channel and periodic
 * executor. Channel, debug flag, benchmark map and regex time limit are each computed once and
 * cached in static fields; DexUtil and KeyManager are reached by reflection so that a failure only
 * logs.
 */
package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.util.ParseManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Env {
	private static String CHANNEL;
	public static final String CHARSET = "UTF-8";

	public static boolean checkTime(String type, String filename) {
		String k = type + filename;
		return checkTime(k);
	}

	/**
	 * Per key, a pair of [time of the previous call, time after which a refresh is forced].
	 */
	private static Map<String, Long[]> CT_CACHE = new ConcurrentHashMap<String, Long[]>();

	// must be initialized before ENVIRONMENT/SDK, which read config through it
	static Map<String, String> RCD = new HashMap<String, String>();

	/**
	 * Trace: a first call at 10000 sees {0,0}, returns true and stores {10000,19000}; at 11000 the
	 * gap is 1000, so false; at 15000 the gap is 4000, so true with deadline 24000; at 25000 the
	 * deadline has passed, so true even if calls came every 2000 ms.
	 */
	public static boolean checkTime(String k) {
		long ct = System.currentTimeMillis();
		Long[] lastCt = CT_CACHE.get(k);
		if (lastCt == null) {
			lastCt = new Long[] { 0L, 0L };
			CT_CACHE.put(k, lastCt);
		}
		boolean need = ct > lastCt[1];
		if (need) {
			lastCt[0] = ct;
			lastCt[1] = ct + 9000;
		} else {
			need = (ct - lastCt[0]) > 3000;
			lastCt[0] = ct;
			if (need)
				lastCt[1] = ct + 9000;
		}
		return need;
	}

	public static final String ENVIRONMENT_ANDROID = "ANDROID";
	public static final String SDK_SMARTSMS = "SMARTSMS";

	// 第一个变量为环境类型(android,jsp,java web,php...)
	// 第二个变量为SDK类型(Call,Risk,...)
	public static String ENVIRONMENT = getSysParamConfig("CONF_ENVIRONMENT", ENVIRONMENT_ANDROID);
	public static String SDK = getSysParamConfig("CONF_SDK_TYPE", SDK_SMARTSMS);

	/**
	 * 环境路径 String
	 */
	public static final String PACKAGE_NAME = Env.class.getPackage().getName()
			+ ".";

	/**
	 * On first use, reads the channel from KeyManager through its static getAppKey method, or its
	 * static channel field, and caches it; after a failure CHANNEL stays null and the next call
	 * tries again.
	 */
	public static String channel() {
		if (Env.isAndroidEnv()) {
			if (CHANNEL == null) {
				try {
					Class cls = Class.forName("cn.com.xy.sms.sdk.util.KeyManager");
					Method m = cls.getDeclaredMethod("getAppKey");
					if (m == null) {
						m = cls.getDeclaredMethod("getShortChannel");
					}
					if (m != null)
						CHANNEL = (String) m.invoke(null);
					else {
						Field f = cls.getDeclaredField("channel");
						f.setAccessible(true);
						CHANNEL = (String) f.get(cls);
					}
					ErrorLogManager.log("CHANNEL:" + CHANNEL);
				} catch (Throwable t) {
					ErrorLogManager.errorLog("initChannel:", t);
				}
				// The first successful call returns the raw value; later calls turn an empty
				// string into null.
				return CHANNEL;
			}
			return CHANNEL.isEmpty() ? null : CHANNEL;
		}
		return null;
	}

	public static Integer REGEX_TIME_LIMIT = null;
	
	/**
	 * Computed once: 15 only when there is no channel and the environment is not Android,
	 * otherwise 50.
	 */
	public static long regexTimeLimit() {
		if (REGEX_TIME_LIMIT != null) {
			return REGEX_TIME_LIMIT;
		}
		
		if (channel() != null) {
			if (channel().endsWith("HUAWEICARD")) {
				REGEX_TIME_LIMIT = 50;
			} else {
				REGEX_TIME_LIMIT = 50;
			}
		} else {
			if (Env.isAndroidEnv()) {
				REGEX_TIME_LIMIT = 50;
			} else {
				REGEX_TIME_LIMIT = 15;
			}
		}
		return REGEX_TIME_LIMIT;
	}

	private static Boolean debug = null;
	public static boolean isTest = isTrue("CONF_IS_TEST", "false");
	/**
	 * Order of sources: the CONF_ENGINE_DEBUGABLE parameter, then DexUtil.debugable by reflection,
	 * then false if that throws; the result is cached in debug.
	 */
	public static boolean debugable() {
		if (debug != null)
			return debug;
		String val = getSysParamConfig("CONF_ENGINE_DEBUGABLE");
		if (val != null) {
			debug = Boolean.parseBoolean(val);
		} else {
			Class cls = DexUtil.class;
			try {
				Method debugable = cls.getDeclaredMethod("debugable");
				debug = (Boolean) debugable.invoke(cls);
			} catch (Throwable e) {
				debug = false;
				ErrorLogManager.errorLog("debugable:" + e.getMessage(), e);
			}
		}
		// Outside Android the log level follows the debug flag, DEBUG when on and INFO when off.
		if (!Env.isAndroidEnv()) {
			Log.RELEASE_LOG = false;
			Log.BASE_LEVEL = debug ? Log.Level.DEBUG : Log.Level.INFO;
		}
		ErrorLogManager.debugable = debug;
		ErrorLogManager.log("XY-debug:" + debug);
		return debug;
	}	
	/**
	 * Forces debug on for this and later debugable calls without changing the Log levels.
	 */
	public static void openDebug() {
		debug = true;
		ErrorLogManager.debugable = debug;
		ErrorLogManager.log("XY-debug:" + debug);
	}

	/**
	 * benchmark
	 */
	private static Boolean benchmarkEnable = null;
	private static Map<String, long[]> benchmarkMap = null;

	/**
	 * benchmarkEnable records that the lookup was tried, so DexUtil is asked once; a null map
	 * disables benchmarking for good.
	 */
	public static Map<String, long[]> benchmarkMap() {
		if (benchmarkEnable != null) {
			return benchmarkMap;
		}
		try {
			Class cls = DexUtil.class;
			Method bm = cls.getDeclaredMethod("benchmarkEnable");
			benchmarkMap = (Map<String, long[]>) bm.invoke(cls);
			if (benchmarkMap != null)
				benchmarkEnable = true;
			else{
				benchmarkEnable = false;
				ErrorLogManager.errorLog("initBenchmark:no benchmarkMap",new Throwable("no benchmarkMap"));
			}
		} catch (Throwable e) {
			benchmarkEnable = false;
			ErrorLogManager.errorLog("initBenchmark:" + e.getMessage(), e);
		}
		ErrorLogManager.log("XY-initBenchmark:" + benchmarkMap);
		return benchmarkMap;
	}

	private static Boolean vcf = null;

	public static boolean isVerCodeFirstChannel() {
		if (vcf == null) {
			// Compares the channel against a fixed set of six values; the answer is cached in vcf.
			vcf = "D6mKXM8MEIZU".equals(channel())
					|| "MEIZU".equals(channel())
					|| "gOLrCBhQMEIZU2".equals(channel())
					|| "MEIZU2".equals(channel())
					|| "Cko59T6wSUGAR".equals(channel())
					|| "SUGAR".equals(channel());
		}
		return vcf;
	}

	public static String reqVersion(String channel) {
		if ("VMhlWdEwVNEW_LENOVO".equals(channel)) {
			return "20150619";
		} else if ("XwIDAQABYUN".equals(channel)) {
			return "20150309";
		} else if ("NQIDAQABCOOL".equals(channel)) {
			return "20150202";
		} else if ("1w36SBLwVNEW_ZTE".equals(channel)) {
			return "20150202";
		} else if ("SAMCLASSFIYVwIDAQAB".equals(channel)) {
			return "20150202";
		} else if ("GwIDAQABZTE".equals(channel)) {
			return "20150123";
		} else if (";PKWBZlRIbwLENOVO;KQIDAQABLEV;BwIDAQABFROG;6QIDAQABSTARRYSKY;OPPO;OPPO1;"
				.contains(";" + channel + ";")) {
			return "20150108";
		}
		return "20150202";
	}

	public static String getSceneVersion(String channel) {
		return "VMhlWdEwVNEW_LENOVO".equals(channel) ? "20150619" : "20140815";
	}

	public static boolean isAppChannel(String appKey) {
		return !U.isNull(appKey);
	}

	public static boolean isAndroidEnv() {
		return ENVIRONMENT_ANDROID.equals(ENVIRONMENT);
	}

	public static boolean isSmartSms() {
		return SDK_SMARTSMS.equals(SDK);
	}

	public static boolean isAndroidSmsEnv() {
		return isAndroidEnv() && isSmartSms();
	}

	private static Method DEXUTIL_SAVELOGOUT = null;

	/**
	 * No-op outside Android; the reflected DexUtil method is looked up once and reused, and any
	 * failure is swallowed.
	 */
	public static void saveLogOut(String uuid, String cloudType, String type,
			Object... objs) {
		if (isAndroidEnv()) {
			try {
				if (DEXUTIL_SAVELOGOUT == null) {
					DEXUTIL_SAVELOGOUT = DexUtil.class.getDeclaredMethod(
							"saveLogOut", String.class, String.class,
							String.class, Object[].class);
				}
				DEXUTIL_SAVELOGOUT.invoke(null, uuid, cloudType, type, objs);
			} catch (Throwable e) {
			}
		}
	}

	public static boolean isTypeOn(Map<String, String> extend, String baseType) {
		return true;
	}

	public static String getSysParamConfig(String key) {
		return getSysParamConfig(key, (String) null);
	}

	/**
	 * In the rate-limited window the cached RCD value or defValue is returned; when the window
	 * allows a refresh, DexUtil's answer, which may already be defValue, replaces or clears the
	 * cached value.
	 */
	public static String getSysParamConfig(String key, String defValue) {
		String val = EngineConfiguration.getConfBy("engineconf", key);
		if (val == null) {
			if (checkTime(key)) {
				val = DexUtil.getSysParamConfig(key, defValue);
				if (val != null) {
					RCD.put(key, val);
				} else {
					RCD.remove(key);
				}
			} else {
				val = RCD.get(key);
				if (val == null && defValue != null)
					val = defValue;
			}
		}
		return val;
	}

	public static String getSysParamConfig(String key,
			Map<String, String> extend) {
		// A value in extend overrides every other source for that key.
		String val = extend == null ? null : extend.get(key);
		if (val == null)
			val = getSysParamConfig(key);
		return val;
	}

	public static String getSysParamConfig(String key, String defValue,
			Map<String, String> extend) {
		String val = extend == null ? null : extend.get(key);
		if (val == null)
			val = getSysParamConfig(key, defValue);
		return val;
	}

	public static boolean isTrue(String s) {
		return isTrue(s, null, null);
	}

	public static boolean isTrue(String s, String defValue) {
		return isTrue(s, defValue, null);
	}

	public static boolean isTrue(String s, Map<String, String> extend) {
		return isTrue(s, null, extend);
	}

	public static boolean isTrue(String s, String defValue,
			Map<String, String> extend) {
		s = getSysParamConfig(s, defValue, extend);
		// Only the exact lowercase string "true" counts; "TRUE" or a missing value gives false.
		return "true".equals(s);
	}

	private static boolean prepared = false;

	public static void prepareEnv() {
		// debugable runs before benchmarkMap so that its logging settings apply first.
		if (!prepared) {
			try{
				debugable();
				benchmarkMap();
				if (benchmarkMap != null) {
					Benchmark.initBenchmark(true, benchmarkMap);
				}
				if (isAndroidSmsEnv()) {
					channel();
					EmExecutor.periodExe();
				}
				ObservableHold.registerForSDK();
				// Set only after every step succeeds, so a call that throws midway leaves the next
				// call to try again.
				prepared = true;
			}catch(Throwable e){}
			ErrorLogManager.log("prepared:" + prepared);
		}
	}

	public static String getSdkVersion() {
		// This literal is returned only when ParseManager throws.
		String s = "201607131628";
		try {
			s = ParseManager.getSdkVersion();
		} catch (Throwable e) {
		}
		return s;
	}

	public static String getUIVersion() {
		String s = "201607131628";
		try {
			s = ParseManager.getUIVersion();
		} catch (Throwable e) {
		}
		return s;
	}

	public static String getAlgorithmVersion() {
		String s = "2017080401628";
		try {
			s = ParseManager.getAlgorithmVerion();
		} catch (Throwable e) {
		}
		return s;
	}

	static {
		prepareEnv();
	}

	public static String getFilePath(String scenesEnv) {
		return DexUtil.getFilePath(scenesEnv);
	}
}
