/*
 * Checks that a keyscene.rst created after an empty first parse is read by the next parse. Also
 * checks that a later replacement reaches parseScene through the periodic update check alone,
 * polled for up to 40 seconds.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class ParseKeyScenePeriodicTest {

	@BeforeClass
	public static void noFiles() {
		TestData.clear();
	}

	@Test
	public void aFilePutThereLaterAndAReplacedFileAreFound() throws Exception {
		assertEquals(Collections.emptyList(), ParseKeyScene.parseScene("你好"));
		TestData.write("keyscene", "keyscene.rst", "你好\tSCENE=s1\n");
		assertEquals(Arrays.asList("s1"), ParseKeyScene.parseScene("你好"));
		// no call at all: prepareEnv's periodic check finds the change within 30 s
		TestData.write("keyscene", "keyscene.rst", "你好\tSCENE=s2\n");
		assertEquals(Arrays.asList("s2"), ParseKeySceneTest.awaitScenes("你好", Arrays.asList("s2"), 40));
	}
}
