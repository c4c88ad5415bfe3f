/*
 * Builds a KeySearch from a keyscene.rst file read with Env's charset. Each line with a nonblank
 * keyword becomes one map from field name to its list of comma-separated values, appended to that
 * keyword's list.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KeySearchFactory {

	/**
	 * A KeySearch loaded from the keyscene.rst at path. Each line is a keyword, then
	 * tab-separated fields "SCENE=id1,id2" and optionally "GROUP=k1,k2". A missing file throws.
	 */
	public static KeySearch keySearcher(String name, String path) throws IOException {
		// LinkedHashMap keeps keywords in file order, which is the order KeySearch.keywordParse
		// reports them in.
		Map<String, List<Map<String, List<String>>>> table = new LinkedHashMap<String, List<Map<String, List<String>>>>();
		for (String line : Files.readAllLines(new File(path).toPath(), Charset.forName(Env.CHARSET))) {
			String[] fields = line.split("\t");
			String keyword = fields[0].trim();
			if (keyword.isEmpty()) {
				continue;
			}
			Map<String, List<String>> params = new HashMap<String, List<String>>();
			for (int i = 1; i < fields.length; i++) {
				int eq = fields[i].indexOf('=');
				if (eq != -1) {
					// Values are split on commas with any spaces around them, so "SCENE=s1 , s2"
					// gives [s1, s2]. A field without '=' is ignored, and a field name repeated on
					// one line keeps its last value.
					params.put(fields[i].substring(0, eq).trim(), Arrays.asList(fields[i].substring(eq + 1).trim().split(" *, *")));
				}
			}
			List<Map<String, List<String>>> lines = table.get(keyword);
			if (lines == null) {
				lines = new ArrayList<Map<String, List<String>>>();
				table.put(keyword, lines);
			}
			lines.add(params);
		}
		return new KeySearch(table);
	}
}
