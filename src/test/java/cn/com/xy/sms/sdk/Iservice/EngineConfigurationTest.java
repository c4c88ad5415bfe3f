package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class EngineConfigurationTest {

	@BeforeClass
	public static void noFiles() {
		TestData.clear();
	}

	@Test(timeout = 20000)
	public void sectionsAnswerAndAChangedFileIsReadAgain() throws Exception {
		// a missing file gives the defaults and is looked for again
		assertEquals("def", EngineConfiguration.getConfBy("p", "a", "def"));
		assertNull(EngineConfiguration.getConfList("l"));
		TestData.writeConf(TestData.section("l", "line", "x\ny"),
				TestData.section("j", "json", "{\"k\":\"v\",\"n\":2}"),
				TestData.section("p", "prop", "a=1\nb=二"),
				TestData.section("bad", "json", "{not json"));
		assertEquals(Arrays.asList("x", "y"), EngineConfiguration.getConfList("l"));
		assertEquals(2, EngineConfiguration.getConfJson("j").getInt("n"));
		assertEquals("v", EngineConfiguration.getConfBy("j", "k"));
		assertEquals("def", EngineConfiguration.getConfBy("j", "none", "def"));
		assertEquals("二", EngineConfiguration.getConfBy("p", "b"));
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), EngineConfiguration.getConfKeys("p"));
		// a broken json section is left empty, the others still load
		assertNull(EngineConfiguration.getConfJson("bad"));

		TestData.writeConf(TestData.section("p", "prop", "a=2"));
		assertEquals("1", EngineConfiguration.getConfBy("p", "a"));
		Thread.sleep(3100);
		assertEquals("2", EngineConfiguration.getConfBy("p", "a"));
		assertNull(EngineConfiguration.getConfKeys("j"));

		// a header with no closing marker ends the scan; the sections before it load
		TestData.writeConf(TestData.section("p", "prop", "a=3"), "``open#test#line``\nz\n");
		Thread.sleep(3100);
		assertEquals("3", EngineConfiguration.getConfBy("p", "a"));
		assertNull(EngineConfiguration.getConfList("open"));
	}
}
