/*
 * Checks that the engine.conf regex section replaces RsFormat's built-in white and black signature
 * lists, and that the removekeys section decides which key cleanEnterpriseInfo removes.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class RsFormatSignConfTest {

	@BeforeClass
	public static void conf() throws Exception {
		TestData.clear();
		// @BeforeClass writes the conf once before the tests run. The doubled backslash in the
		// Java literal puts a backslash before d into the file, and removekeys maps prefix 01 to
		// the bank key.
		TestData.writeConf(TestData.section("regex", "prop", "white_sign=^测试\\\\d+$\nblack_sign=坏"),
				TestData.section("removekeys", "prop", "01=bank"));
	}

	@Test
	public void engineConfRegexAndRemoveKeysOverrideTheDefaults() {
		assertTrue(RsFormat.isWhiteSign("测试12"));
		assertFalse(RsFormat.isWhiteSign("招商银行"));
		assertTrue(RsFormat.isBlackSign("好坏"));
		assertFalse(RsFormat.isBlackSign("缴费通知"));
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("bank", "某行");
		m.put("bankname", "某行");
		m.put("title_name", "某行通知");
		// Because 01 maps to bank, cleaning an 01a05 scene removes only bank and leaves bankname
		// untouched.
		RsFormat.cleanEnterpriseInfo("01a05123", null, m);
		assertEquals("某行", m.get("bankname"));
		assertFalse(m.containsKey("bank"));
	}
}
