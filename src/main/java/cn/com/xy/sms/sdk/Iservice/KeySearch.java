package cn.com.xy.sms.sdk.Iservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The keyword table of keyscene.rst: each keyword with the maps ("SCENE", "GROUP") of its lines.
 */
public class KeySearch {
	private final Map<String, List<Map<String, List<String>>>> table;

	public KeySearch(Map<String, List<Map<String, List<String>>>> table) {
		this.table = table;
	}

	/**
	 * One {keyword, start, end, params} for each keyword found in msg, at its first occurrence.
	 */
	public List<Object[]> keywordParse(String msg) {
		List<Object[]> items = new ArrayList<Object[]>();
		for (Map.Entry<String, List<Map<String, List<String>>>> ent : table.entrySet()) {
			String keyword = ent.getKey();
			int start = msg.indexOf(keyword);
			if (start != -1) {
				items.add(new Object[] { keyword, start, start + keyword.length(), ent.getValue() });
			}
		}
		return items;
	}

	public List<String> keywords(String text) {
		List<String> keywords = new ArrayList<String>();
		for (Object[] item : keywordParse(text)) {
			keywords.add((String) item[0]);
		}
		return keywords;
	}

	public void clean() {
		table.clear();
	}
}
