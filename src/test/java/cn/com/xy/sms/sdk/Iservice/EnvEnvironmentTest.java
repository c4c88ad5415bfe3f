/*
 * Checks the values Env takes from system properties, the log switches it sets, its channel, regex
 * time limit and log-file writing under the JAVA and Android environments, its version strings,
 * and the per-channel request and scene versions.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.xy.sms.sdk.util.KeyManager;
import cn.com.xy.sms.util.ParseManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EnvEnvironmentTest {

	@BeforeClass
	public static void environment() {
		TestData.clear();
		System.setProperty("CONF_ENVIRONMENT", "JAVA");
		System.setProperty("CONF_SDK_TYPE", "CALL");
		System.setProperty("CONF_ENGINE_DEBUGABLE", "true");
	}

	@Test
	public void environmentChannelAndVersions() throws Exception {
		assertEquals("JAVA", Env.ENVIRONMENT);
		assertEquals("CALL", Env.SDK);
		assertTrue(Env.debugable());
		assertTrue(ErrorLogManager.debugable);
		assertFalse(Log.RELEASE_LOG);
		assertEquals(Log.Level.DEBUG, Log.BASE_LEVEL);
		// prepareEnv completed: its last step registered the key-scene listener
		assertTrue(ObservableHold.LISTENERS.get(0) instanceof ParseKeyScene);

		KeyManager.channel = "MEIZU";
		// Under JAVA, channel() gives null, the regex limit is 15 and saveLogOut writes nothing,
		// so log/logout.txt does not exist afterwards.
		assertNull(Env.channel());
		assertEquals(15, Env.regexTimeLimit());
		Env.saveLogOut("u", "c", "t", "x");
		File log = new File(Env.getFilePath("log"), "logout.txt");
		assertFalse(log.exists());

		// After switching to Android and clearing REGEX_TIME_LIMIT, channel() returns KeyManager's
		// channel, the limit becomes 50, and saveLogOut appends one tab-separated line of its
		// arguments.
		Env.ENVIRONMENT = Env.ENVIRONMENT_ANDROID;
		Env.REGEX_TIME_LIMIT = null;
		assertEquals("MEIZU", Env.channel());
		assertTrue(Env.isVerCodeFirstChannel());
		assertEquals(50, Env.regexTimeLimit());
		Env.saveLogOut("u", "c", "t", "x", 2);
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals("u\tc\tt\tx\t2", lines.get(lines.size() - 1));

		assertEquals(ParseManager.getSdkVersion(), Env.getSdkVersion());
		assertEquals(ParseManager.getUIVersion(), Env.getUIVersion());
		assertEquals(ParseManager.getAlgorithmVerion(), Env.getAlgorithmVersion());
		assertFalse("201607131628".equals(Env.getSdkVersion()));
	}

	@Test
	public void versionsByChannel() {
		// The expected versions differ by channel string, and null gets the same version as an
		// unlisted channel such as "PPO".
		assertEquals("20150619", Env.reqVersion("VMhlWdEwVNEW_LENOVO"));
		assertEquals("20150123", Env.reqVersion("GwIDAQABZTE"));
		assertEquals("20150108", Env.reqVersion("OPPO"));
		assertEquals("20150202", Env.reqVersion("PPO"));
		assertEquals("20150202", Env.reqVersion(null));
		assertEquals("20150619", Env.getSceneVersion("VMhlWdEwVNEW_LENOVO"));
		assertEquals("20140815", Env.getSceneVersion(null));
		assertTrue(Env.isAppChannel("key"));
		assertFalse(Env.isAppChannel(" null "));
	}
}
