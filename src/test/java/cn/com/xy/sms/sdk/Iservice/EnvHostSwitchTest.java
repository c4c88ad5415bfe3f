/*
 * Sets DexUtil's debug switch and timing map and writes a one-line keyscene.rst. It then expects
 * Env to report both, and the first parseScene to load the table, find 01a05 and time that load.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import cn.com.xy.sms.sdk.dex.DexUtil;

/**
 * The host's debug switch and step timing, set in DexUtil before Env loads.
 */
public class EnvHostSwitchTest {

	@Test
	public void hostDebugSwitchAndTimingReachTheEngine() throws Exception {
		Map<String, long[]> times = new HashMap<String, long[]>();
		DexUtil.debug = true;
		DexUtil.benchmarkMap = times;
		TestData.clear();
		TestData.write("keyscene", "keyscene.rst", "余额\tSCENE=01a05\n");

		assertTrue(Env.debugable());
		assertSame(times, Env.benchmarkMap());
		assertEquals(Arrays.asList("01a05"), ParseKeyScene.parseScene("余额100元"));
		// That parse loaded the table once, so the host's map holds loadKs as {1, nonnegative
		// total milliseconds}.
		long[] loadKs = times.get("loadKs");
		assertEquals(1, loadKs[0]);
		assertTrue(loadKs[1] >= 0);
	}
}
