/*
 * Checks how ParseSceneType classifies parsed SMS result maps. It covers the scene type that
 * getSmsTypeByMap returns for different title_num values and filter arguments, the conditions
 * under which isCodeSms accepts a verification code, and the enable or disable value that
 * isServiceChoose returns for pairs of channel string and service name.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ParseSceneTypeTest {

	/**
	 * Builds a result map with title_num plus one more entry. When key is itself title_num, the
	 * second put overwrites the first; the last assertion of smsTypeByMap uses this to store an
	 * Integer there.
	 */
	private static Map<String, Object> sms(String titleNum, String key, Object value) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("title_num", titleNum);
		m.put(key, value);
		return m;
	}

	@Test
	public void smsTypeByMap() {
		Map<String, Object> code = sms("01025001", "bank_verifycode_verifycode", "123456");
		Map<String, Object> call = sms("02010001", "x", "y");
		assertEquals(ParseSceneType.SMS_TYPE_CODE, ParseSceneType.getSmsTypeByMap(code, 0));
		assertEquals(ParseSceneType.SMS_TYPE_CALL, ParseSceneType.getSmsTypeByMap(call, 0));
		// The second argument filters by type. With 1 the call map yields -1. With 2 the call map
		// passes and the code map yields -1. With 3 the code map also yields -1.
		assertEquals(-1, ParseSceneType.getSmsTypeByMap(call, 1));
		assertEquals(ParseSceneType.SMS_TYPE_CALL, ParseSceneType.getSmsTypeByMap(call, 2));
		assertEquals(-1, ParseSceneType.getSmsTypeByMap(code, 2));
		assertEquals(-1, ParseSceneType.getSmsTypeByMap(code, 3));
		assertEquals(-1, ParseSceneType.getSmsTypeByMap(null, 0));
		// a title_num that is not a String is caught
		assertEquals(-1, ParseSceneType.getSmsTypeByMap(sms(null, "title_num", 5), 0));
	}

	@Test
	public void codeSmsNeedsAUsableCode() {
		// Expected results: 00000 counts as a code message even with a null value. A 01025 message
		// needs a String code with no __ARR__ separator that is not a padded NULL, so an Integer
		// code fails.
		assertTrue(ParseSceneType.isCodeSms(sms("00000", "x", null)));
		assertFalse(ParseSceneType.isCodeSms(sms("01025", "bank_verifycode_verifycode", "1__ARR__2")));
		assertFalse(ParseSceneType.isCodeSms(sms("01025", "bank_verifycode_verifycode", " NULL ")));
		assertFalse(ParseSceneType.isCodeSms(sms("01025", "bank_verifycode_verifycode", 12)));
		assertFalse(ParseSceneType.isCodeSms(sms("99999", "x", "1")));
		assertFalse(ParseSceneType.isCodeSms(sms(" ", "x", "1")));
		Map<String, Object> ecommerce = sms("13004", "ecommerce_verifycode_verifycode", "1234");
		assertTrue(ParseSceneType.isCodeSms(ecommerce));
		// Adding a password key turns an accepted e-commerce message into a rejected one.
		ecommerce.put("ecommerce_verifycode_password", "pw");
		assertFalse(ParseSceneType.isCodeSms(ecommerce));
	}

	@Test
	public void serviceChoose() {
		assertEquals(ParseSceneType.SERVICE_TYPE_DISABLE, ParseSceneType.isServiceChoose("VMhlWdEwVNEW_LENOVO", "any"));
		assertEquals(ParseSceneType.SERVICE_TYPE_DISABLE, ParseSceneType.isServiceChoose("gOLrCBhQMEIZU2", "recharge"));
		assertEquals(ParseSceneType.SERVICE_TYPE_ENABLE, ParseSceneType.isServiceChoose("D6mKXM8MEIZU", "RECHARGE"));
		assertEquals(ParseSceneType.SERVICE_TYPE_DISABLE, ParseSceneType.isServiceChoose("3GdfMSKwHUAWEI", null));
		assertEquals(ParseSceneType.SERVICE_TYPE_ENABLE, ParseSceneType.isServiceChoose("3GdfMSKwHUAWEI", "Repayment"));
		// A null channel is enabled for RECHARGE, while a null service name is disabled for a
		// channel that enables Repayment.
		assertEquals(ParseSceneType.SERVICE_TYPE_ENABLE, ParseSceneType.isServiceChoose(null, "RECHARGE"));
	}
}
