/*
 * Checks ParseKeyScene against a small keyword table: ranking by keyword hits with group bonuses,
 * loading from an MAP_XPATH folder, reloading on an update notice, keeping the table when a reload
 * fails, undisturbed parses during reloads, and sorting by score alone. Tests that replace the
 * file write TABLE back and reload it.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

public class ParseKeySceneTest {

	/**
	 * 余额 appears on two lines, so it adds s1, s2 and s7, while 取件's line carries GROUP=快递,到了.
	 */
	static final String TABLE = "余额\tSCENE=s1,s2\n转账\tSCENE=s2\n余额\tSCENE=s7\n取件\tSCENE=s4\tGROUP=快递,到了\n快递\tSCENE=s5\n到了\tSCENE=s6\n";

	@BeforeClass
	public static void table() throws Exception {
		TestData.clear();
		TestData.write("keyscene", "keyscene.rst", TABLE);
	}

	/** Polls parseScene until it gives want, for at most seconds. */
	static List<String> awaitScenes(String msg, List<String> want, int seconds) throws InterruptedException {
		List<String> got = ParseKeyScene.parseScene(msg);
		for (int i = 0; i < seconds * 10 && !want.equals(got); i++) {
			Thread.sleep(100);
			got = ParseKeyScene.parseScene(msg);
		}
		return got;
	}

	@Test
	public void scenesRankedByKeywordHits() {
		// 转账 gives s2 one hit and 余额 gives s1, s2 and s7 one each. So s2 leads with two, while s1
		// and s7 tie in either order.
		List<String> scenes = ParseKeyScene.parseScene("您的转账已到账，余额100元");
		assertEquals("s2", scenes.get(0));
		assertEquals(new HashSet<String>(Arrays.asList("s1", "s7")), new HashSet<String>(scenes.subList(1, 3)));
		assertEquals(3, scenes.size());
		// a grouped keyword adds the group's size, only when all its group keys occur
		scenes = ParseKeyScene.parseScene("快递到了，请取件");
		assertEquals("s4", scenes.get(0));
		assertEquals(new HashSet<String>(Arrays.asList("s5", "s6")), new HashSet<String>(scenes.subList(1, 3)));
		// 到了 is missing here, so 取件 contributes nothing and only 快递's s5 remains.
		assertEquals(Arrays.asList("s5"), ParseKeyScene.parseScene("快递请取件"));
		assertEquals(Collections.emptyList(), ParseKeyScene.parseScene("你好"));
	}

	@Test
	public void xpathEntryPointsAtAnotherFolderAndUpdatesReload() throws Exception {
		File other = TestData.write("other", "keyscene.rst", "你好\tSCENE=s9\n").getParentFile();
		// An MAP_XPATH entry under "" makes loadKs(true) read that folder's file. Removing it and
		// reloading restores the default table, where 你好 has no scene.
		ParseKeyScene.MAP_XPATH.put("", other.getPath());
		try {
			ParseKeyScene.loadKs(true);
			assertEquals(Arrays.asList("s9"), ParseKeyScene.parseScene("你好"));
		} finally {
			ParseKeyScene.MAP_XPATH.remove("");
		}
		ParseKeyScene.loadKs(true);
		assertEquals(Collections.emptyList(), ParseKeyScene.parseScene("你好"));

		// a replaced file is used once the listener that prepareEnv registered is told of it
		TestData.write("keyscene", "keyscene.rst", "你好\tSCENE=s8\n");
		// Notifies the listener directly instead of waiting for the periodic check.
		ObservableHold.notifyListeners("keyscene", Collections.singletonList("keyscene.rst"));
		assertEquals(Arrays.asList("s8"), awaitScenes("你好", Arrays.asList("s8"), 5));
		TestData.write("keyscene", "keyscene.rst", TABLE);
		ParseKeyScene.loadKs(true);
	}

	@Test
	public void aFailedReloadKeepsTheTableAndReloadsDoNotDisturbParses() throws Exception {
		assertEquals(Arrays.asList("s5"), ParseKeyScene.parseScene("快递请取件"));
		File f = TestData.write("keyscene", "keyscene.rst", "");
		// Deleting the file makes the reload fail, and the table loaded before stays in use.
		assertTrue(f.delete());
		ParseKeyScene.loadKs(true);
		assertEquals(Arrays.asList("s5"), ParseKeyScene.parseScene("快递请取件"));

		// 3000 extra keywords lengthen each reload, so reloads overlap the four threads' parses.
		// Every parse must still give exactly s5 without throwing.
		StringBuilder big = new StringBuilder(TABLE);
		for (int i = 0; i < 3000; i++) {
			big.append("词").append(i).append("\tSCENE=x\n");
		}
		TestData.write("keyscene", "keyscene.rst", big.toString());
		final AtomicBoolean stop = new AtomicBoolean();
		final AtomicInteger bad = new AtomicInteger();
		Thread[] parsers = new Thread[4];
		for (int i = 0; i < parsers.length; i++) {
			parsers[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!stop.get()) {
						try {
							if (!ParseKeyScene.parseScene("快递请取件").equals(Arrays.asList("s5")))
								bad.incrementAndGet();
						} catch (RuntimeException e) {
							bad.incrementAndGet();
						}
					}
				}
			});
			parsers[i].start();
		}
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
			ParseKeyScene.loadKs(true);
		}
		stop.set(true);
		for (Thread t : parsers) {
			t.join();
		}
		assertEquals(0, bad.get());
		TestData.write("keyscene", "keyscene.rst", TABLE);
		ParseKeyScene.loadKs(true);
	}

	@Test
	public void sortRanksByScoreWhateverTheMapOrder() {
		// Scores A=1, B=3, C=4, D=2 come from each string's digit, so sort must give C, B, D, A.
		// Reversed insertion order must give the same result, and null gives an empty list.
		Map<String, int[]> scores = new LinkedHashMap<String, int[]>();
		for (String s : new String[] { "A1", "B3", "C4", "D2" }) {
			scores.put(s.substring(0, 1), new int[] { s.charAt(1) - '0' });
		}
		assertEquals(Arrays.asList("C", "B", "D", "A"), ParseKeyScene.sort(scores));
		Map<String, int[]> reversed = new LinkedHashMap<String, int[]>();
		for (String k : new String[] { "D", "C", "B", "A" }) {
			reversed.put(k, scores.get(k));
		}
		assertEquals(Arrays.asList("C", "B", "D", "A"), ParseKeyScene.sort(reversed));
		assertTrue(ParseKeyScene.sort(null).isEmpty());
	}
}
