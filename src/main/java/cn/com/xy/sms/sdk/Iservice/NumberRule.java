/*
 * Formats a numeric parameter as a grouped money string. parse reads the value under prefix plus
 * name, divides it by the given divisor and formats it with the fixed number of decimal places
 * built by getZeroStr. Any other method name is logged and yields null.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * 规则名称 eg：number，key，toMoney，100，2 解释：number类型的规则，参数名，方法名，除数，保留两位小数点
 * 
 */
public class NumberRule extends Rule {

	public final static Logger LOG = Logger.getLogger("NumberRule");

	private static final String TOMONEY = "toMoney";

	/**
	 * 
	 *  根据规则解析params的exp
	 * @param prefix
	 * @param exp
	 * @param params
	 * @param configObj
	 * @return
	 */
	@Override
	public Object parse(String prefix, String exp, Map<String, Object> params,JSONObject configObj) {
		String[] splits = exp.split(",");
		String keyName = splits[0].trim();
		Object valueObj = params.get(prefix + keyName);
		if (valueObj == null) {
			RuleEngineUtils.logWarn("NumberRule", "key值为null");
			return null;
		}
		String valueStr = valueObj.toString();
		String methodName;
		try {
			methodName = splits[1].trim();
			switch (methodName) {
			case TOMONEY:
				long valueParam = Long.valueOf(splits[2].trim());
				// A divisor of zero is treated as one, so the value is formatted unscaled instead
				// of being divided by zero.
				if (valueParam == 0) {
					valueParam = 1;
				}
				double valueDouble = Double.valueOf(valueStr) / valueParam;
				int param = Integer.valueOf(splits[3].trim());
				// Example: value "123456789", divisor 100 and 2 digits give 1234567.89 and the
				// pattern #,###,###.00, so the output is "1,234,567.89". Non-numeric input or
				// missing parts throw, are logged, and give null.
				DecimalFormat df = new DecimalFormat("#,###,###"
						+ getZeroStr(param));
				return df.format(valueDouble);
			default:
				RuleEngineUtils.logWarn("NumberRule", "暂不支持方法名:" + methodName);
			}
		} catch (Exception e) {
			RuleEngineUtils.logError("NumberRule", "解析出错:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 生成小数部分的格式，count 大于0时为 "." 加 count 个 "0"
	 * 
	 * @param count
	 * @return
	 */
	private String getZeroStr(int count) {
		StringBuilder sb = new StringBuilder();
		if (count > 0) {
			sb.append(".");
		}
		for (int i = 0; i < count; i++) {
			sb.append("0");
		}
		return sb.toString();
	}

	@Override
	public String getRuleName() {
		return "number";
	}

}
