import cn.com.xy.sms.sdk.Iservice.Env;
import cn.com.xy.sms.sdk.Iservice.ParseKeyScene;
import cn.com.xy.sms.sdk.Iservice.RsFormat;
import cn.com.xy.sms.sdk.Iservice.RuleEngineUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Prints a configuration value, a rule result, the scenes of a message and a formatted result
 * map, from the data folder given as the first argument.
 */
public class Example {
	public static void main(String[] args) {
		// the data folder is read when the engine's classes load, so it is set first
		System.setProperty("CONF_FILE_PATH", args.length > 0 ? args[0] : "examples/data");

		System.out.println("domainid: " + Env.getSysParamConfig("domainid"));

		Map<String, Object> sms = new HashMap<String, Object>();
		sms.put("amount", "123456");
		System.out.println("number(amount,toMoney,100,2): " + RuleEngineUtils.excute("", "number(amount,toMoney,100,2)", sms));

		String msg = "您尾号1234的卡转账支出500元，余额100元";
		System.out.println("scenes of " + msg + ": " + ParseKeyScene.parseScene(msg));

		Map<String, Object> result = new HashMap<String, Object>();
		result.put("title_num", "01a05001");
		result.put("PREKEY", "b_");
		result.put("b_bankname", "某银行");
		result.put("b_card_arr", "1234__ARR__5678");
		result.put("EX_CRFMATCH", "1");
		System.out.println("formatted: " + RsFormat.fmt(result, null));
	}
}
