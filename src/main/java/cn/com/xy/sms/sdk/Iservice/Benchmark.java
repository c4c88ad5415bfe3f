package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times named steps. Each entry of the map is {count, total milliseconds}; nothing is recorded
 * until initBenchmark(true, map).
 */
public class Benchmark {
	private static Map<String, long[]> times = null;
	private static final Map<String, Long> STARTS = new ConcurrentHashMap<String, Long>();

	public static void initBenchmark(boolean enable, Map<String, long[]> map) {
		times = enable ? map : null;
	}

	public static void reset(String key) {
		if (times != null) {
			STARTS.put(key, System.currentTimeMillis());
		}
	}

	public static void tick(String key) {
		Map<String, long[]> map = times;
		Long start = STARTS.remove(key);
		if (map != null && start != null) {
			synchronized (map) {
				long[] t = map.get(key);
				if (t == null) {
					t = new long[2];
					map.put(key, t);
				}
				t[0]++;
				t[1] += System.currentTimeMillis() - start;
			}
		}
	}
}
