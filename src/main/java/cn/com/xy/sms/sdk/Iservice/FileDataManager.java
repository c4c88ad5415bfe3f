package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data files under DexUtil.getFilePath(type).
 */
public class FileDataManager {
	// last-modified time of each file when loadFromFile read it
	private static final Map<String, Long> LOADED = new ConcurrentHashMap<String, Long>();
	// last-modified time of each file at its previous checkUpdate
	private static final Map<String, Long> CHECKED = new ConcurrentHashMap<String, Long>();

	public static File getFile(String type, String name) {
		return new File(DexUtil.getFilePath(type), name);
	}

	/**
	 * The whole file as text, "" when it cannot be read.
	 */
	public static String loadFromFile(String type, String name) {
		File file = getFile(type, name);
		long lm = file.lastModified();
		try {
			String text = new String(Files.readAllBytes(file.toPath()), Env.CHARSET);
			LOADED.put(file.getPath(), lm);
			return text;
		} catch (IOException e) {
			Log.e("FileDataManager load error!", e);
			return "";
		}
	}

	/**
	 * True only when loadFromFile read the file and it has not changed since.
	 */
	public static boolean cached(String type, String name) {
		File file = getFile(type, name);
		Long lm = LOADED.get(file.getPath());
		return lm != null && lm == file.lastModified();
	}

	/**
	 * Tells ObservableHold's listeners (type, [name]) when the file's last-modified time changed
	 * since its previous check; Env.checkTime throttles the checks.
	 */
	public static void checkUpdate(String type, String name) {
		if (Env.checkTime(type, name)) {
			File file = getFile(type, name);
			long lm = file.lastModified();
			Long prev = CHECKED.put(file.getPath(), lm);
			if (prev != null && prev != lm) {
				ObservableHold.notifyListeners(type, Collections.singletonList(name));
			}
		}
	}
}
