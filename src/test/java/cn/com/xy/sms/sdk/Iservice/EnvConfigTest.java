/*
 * Checks the order in which Env resolves a key: the engineconf section of the configuration file,
 * then a system property, then the caller's default. An extend map overrides all three. Also
 * checks that isTrue accepts only lowercase "true", and that a resolved value is kept afterwards.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class EnvConfigTest {

	@BeforeClass
	public static void conf() throws Exception {
		TestData.clear();
		// CONF_A is set both in the section and as a system property, so the "conf" result shows
		// that the section wins.
		TestData.writeConf(TestData.section("engineconf", "prop", "CONF_A=conf\nCONF_T=true\nCONF_U=TRUE"));
		System.setProperty("CONF_A", "sys");
		System.setProperty("CONF_B", "sys");
	}

	@Test
	public void engineConfThenSystemPropertyThenDefaultAndExtendOverAll() {
		assertEquals("conf", Env.getSysParamConfig("CONF_A", "def"));
		assertEquals("sys", Env.getSysParamConfig("CONF_B", "def"));
		assertEquals("def", Env.getSysParamConfig("CONF_C", "def"));
		Map<String, String> extend = Collections.singletonMap("CONF_A", "ext");
		assertEquals("ext", Env.getSysParamConfig("CONF_A", extend));
		assertEquals("ext", Env.getSysParamConfig("CONF_A", "def", extend));
		assertTrue(Env.isTrue("CONF_T"));
		assertTrue(Env.isTrue("CONF_D", "true"));
		assertFalse(Env.isTrue("CONF_T", Collections.singletonMap("CONF_T", "false")));
		// only the exact lowercase "true" counts
		assertFalse(Env.isTrue("CONF_U"));
	}

	@Test
	public void systemPropertyIsKeptBetweenRefreshes() {
		System.setProperty("CONF_E", "first");
		assertEquals("first", Env.getSysParamConfig("CONF_E"));
		// The test expects the first value resolved for CONF_E to be returned even after the
		// property changes or is cleared.
		System.setProperty("CONF_E", "second");
		assertEquals("first", Env.getSysParamConfig("CONF_E"));
		System.clearProperty("CONF_E");
		assertEquals("first", Env.getSysParamConfig("CONF_E", "def"));
	}
}
