/*
 * Keeps one instance of each rule class, keyed by its rule name, and dispatches a "name(content)"
 * expression to the matching rule's excute. Logging goes to android.util.Log only when
 * RuleConst.openLog is set.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.HashMap;
import java.util.Map;

public class RuleEngineUtils {

	private static final Map<String, Rule> ruleMap = new HashMap<String, Rule>();

	static {
		Class<?>[] ruleClazz = {ListRule.class, MapRule.class,DateRule.class, NumberRule.class, RegexRule.class, StringRule.class};
		// A class that cannot be instantiated is printed and skipped; two rules with the same name
		// leave the later one in the list.
		for (Class<?> c : ruleClazz) {
			try {
				Rule rule = (Rule) c.newInstance();
				ruleMap.put(rule.getRuleName(), rule);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 按 "规则名(内容)" 形式的 ruleValue 找到注册的规则类并执行<br/>
	 * 
	 * @param keyPrefix
	 *            模板文件中key的前缀
	 * @param ruleValue
	 *            规则表达式
	 * @param smsResult
	 *            待处理的元素
	 * @return 规则执行结果, 无匹配规则时为 null
	 */

	public static Object excute(String keyPrefix, String ruleValue, Map<String, Object> smsResult) {
		Object o = null;
		if (ruleValue == null) {
			logWarn("RuleEngineUtils", "ruleValue为空");
		} else {
			String s = ruleValue.trim();
			// Text with no "(" gives null without logging.
			int index = s.indexOf("(");
			while (index != -1) {
				String ruleName = s.substring(0, index).trim();
				// The last character is dropped whatever it is, so "x( a )" gives name "x" and
				// content "a".
				String content = s.substring(index + 1, s.length() - 1).trim();
				Rule rule = ruleMap.get(ruleName);
				// The loop always ends on its first pass, with or without a matching rule.
				if (rule == null) {
					logError("RuleEngineUtils", "没有注册对应规则类:" + s);
					break;
				} else {
					logInfo("RuleEngineUtils", "处理规则类:" + rule.getClass().getName());
					o = rule.excute(keyPrefix, content, smsResult);
					break;
				}
			}
		}
		return o;
	}

	public static void logInfo(String tagName, String logContent) {
		if (RuleConst.openLog) {
			android.util.Log.i(tagName, logContent);
		}
	}

	public static void logError(String tagName, String logContent) {
		if (RuleConst.openLog) {
			android.util.Log.e(tagName, logContent);
		}
	}

	public static void logWarn(String tagName, String logContent) {
		if (RuleConst.openLog) {
			android.util.Log.w(tagName, logContent);
		}
	}

}
