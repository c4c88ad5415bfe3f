package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes data files under CONF_FILE_PATH, which the surefire configuration sets.
 */
class TestData {

	/** Deletes the data folder, so that a test class starts with no files. */
	static void clear() {
		delete(new File(System.getProperty("CONF_FILE_PATH")));
	}

	private static void delete(File f) {
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				delete(c);
			}
		}
		f.delete();
	}

	/** Writes the file; a replaced file gets a later last-modified time. */
	static File write(String type, String name, String text) throws IOException {
		File f = new File(DexUtil.getFilePath(type), name);
		f.getParentFile().mkdirs();
		long old = f.lastModified();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		if (f.lastModified() <= old) {
			f.setLastModified(old + 1000);
		}
		return f;
	}

	/** One engine.conf section. */
	static String section(String type, String datatype, String body) {
		return "``" + type + "#test#" + datatype + "``\n" + body + "\n``\n";
	}

	static void writeConf(String... sections) throws IOException {
		write(EngineConfiguration.DATA_TYPE, EngineConfiguration.DATA_FILE, String.join("", sections));
	}
}
