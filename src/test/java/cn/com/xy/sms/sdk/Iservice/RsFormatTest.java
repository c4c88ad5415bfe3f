/*
 * Exercises RsFormat on hand-built result maps. fmt cuts title_num to a scene code, adds
 * title_name from the predscene and templatescene conf sections, strips prefixes, flags and
 * bookkeeping keys, joins __ARR__ lists with ||, and turns arrays into text. Further tests cover
 * flight-leg matching, parser type and operator scope tags, enterprise signature replacement, leg
 * splitting, key renaming and date extraction. The conf is written once in @BeforeClass, so every
 * test reads the same scene names.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class RsFormatTest {

	@BeforeClass
	public static void conf() throws Exception {
		TestData.clear();
		TestData.writeConf(TestData.section("predscene", "prop", "05a01=航班预测"),
				TestData.section("templatescene", "prop", "02a03=运营商套餐\n04031=会议变更\n01a06fff=银行通知"));
	}

	/**
	 * Pairs consecutive arguments as key and value. Callers pass an even count, since an odd one
	 * would index past the array.
	 */
	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	public void fmtCleansAResultMap() {
		// In the expected map, p_city_arr loses its PREKEY prefix and becomes 北京||上海.
		// p_channelname, sceneId, is_return and the EX_ flags disappear, flightnum_arr keeps
		// MU5678, the number after 实乘, and the String array becomes [1A, 1B].
		Map<String, Object> m = RsFormat.fmt(map("title_num", "05a01xyz", "mactchs_id", "aaaaaaaa", "sceneId", "1",
				"flightnum_arr", "CA1234/实乘MU5678", "PREKEY", "p_", "p_channelname", "东航", "p_city_arr",
				"北京__ARR__上海", "is_return", "1", "EX_PREDICT", "1", "EX_OTHER", "1", "seats", new String[] { "1A", "1B" }), null);
		assertEquals(map("title_num", "05a01", "title_name", "航班预测", "mactchs_id", "aaaaaaaa", "flightnum_arr", "MU5678",
				"city_arr", "北京||上海", "ex_parsertype", "LTP", "seats", "[1A, 1B]"), m);

		List<List<Object>> ners = new ArrayList<List<Object>>();
		for (String[] kv : new String[][] { { "total", "9G" }, { "packagename", "流量包" }, { "total", "1G" }, { "used", "1M" },
				{ "PackageName", "语音包" }, { "phone", "10086" } }) {
			ners.add(Arrays.<Object> asList(kv[0], kv[1]));
		}
		// CRF_NERS holds [name, value] pairs. The expected map keeps the first total, PackageName
		// and phone as plain keys, groups the lowercase packagename with the total and used that
		// follow it under package-1, and leaves package-2 empty.
		m = RsFormat.fmt(map("title_num", "02a03001", "CRF_NERS", ners, "EX_CRFMATCH", "1"), null);
		assertEquals(map("title_num", "02a03", "title_name", "运营商套餐", "ex_parsertype", "CRF", "total", "9G", "PackageName",
				"语音包", "phone", "10086", "package-1", Arrays.asList("packagename:流量包", "total:1G", "used:1M"), "package-2",
				new ArrayList<String>()), m);

		// For 04a02 the *_new keys pick the scene. date_new with add_new gives 04031 and drops wt,
		// starttime_new alone gives 04023, add_new alone gives 04022, and none keeps 04a02. 04a0b
		// maps to 04011.
		m = RsFormat.fmt(map("title_num", "04a02001", "date_new", "7月1日", "add_new", "302室", "wt", "x"), null);
		assertEquals(map("title_num", "04031", "title_name", "会议变更", "date_new", "7月1日", "add_new", "302室"), m);
		assertEquals("04023", RsFormat.fmt(map("title_num", "04a02001", "starttime_new", "9点"), null).get("title_num"));
		assertEquals("04022", RsFormat.fmt(map("title_num", "04a02001", "add_new", "a"), null).get("title_num"));
		assertEquals("04a02", RsFormat.fmt(map("title_num", "04a02001"), null).get("title_num"));
		assertEquals("04011", RsFormat.fmt(map("title_num", "04a0b001"), null).get("title_num"));
		// a short title_num is left alone
		assertEquals(map("title_num", "0", "EX_A", "x__ARR__y"), RsFormat.fmt(map("title_num", "0", "EX_A", "x__ARR__y"), null));
	}

	@Test
	public void realFlightNumbersByLeg() {
		// With one planned leg, the real number replaces it regardless of the 去程 label.
		assertEquals("MU5678", flights("CA1234", "去程MU5678"));
		// the same number of legs: by position
		assertEquals("X1||Y2", flights("A1__ARR__B2", "去程X1__ARR__回程Y2"));
		// fewer real legs: by their labels; a leg past the last is dropped, an unknown label is leg one
		assertEquals("A1||B2||Z3", flights("A1__ARR__C2__ARR__C3", "返程Z3__ARR__航段2B2"));
		// Here 第三程 points past the two planned legs, so Q9 is discarded. On the next line 第七程 is
		// treated as unknown and Q9 replaces A1.
		assertEquals("A1||B2", flights("A1__ARR__B2", "第三程Q9"));
		assertEquals("Q9||B2", flights("A1__ARR__B2", "第七程Q9"));
	}

	/**
	 * Returns only the merged flightnum_arr, so each call checks leg matching alone.
	 */
	private static String flights(String flo, String flr) {
		return (String) RsFormat.fmt(map("title_num", "05a01", "flightnum_arr", flo, "flightnum_real_arr", flr), null).get("flightnum_arr");
	}

	@Test
	public void parserTypeAndOperatorScope() {
		// STP wins over the other flags: EX_STPMATCH and EX_PREDICT are consumed and EX_MIXMATCH
		// stays. With EX_PREDICT alone, the type is PRE and the flag is kept.
		Map<String, Object> rs = map("EX_STPMATCH", "1", "EX_MIXMATCH", "1", "EX_PREDICT", "1");
		RsFormat.addParserType(rs);
		assertEquals(map("ex_parsertype", "STP", "EX_MIXMATCH", "1"), rs);
		rs = map("EX_PREDICT", "1");
		RsFormat.addParserType(rs);
		assertEquals(map("ex_parsertype", "PRE", "EX_PREDICT", "1"), rs);
		// With no EX_ flag, title_num 00000000 together with is_return is tagged VCP.
		rs = map("title_num", "00000000", "is_return", "1");
		RsFormat.addParserType(rs);
		assertEquals("VCP", rs.get("ex_parsertype"));

		// Expected ex_opscope: a null domainid gives 0 when the list is missing or holds 0, and -1
		// otherwise. Domainid 0 gives 0 even though the list lacks it.
		assertEquals("0", scope(null, null, null));
		assertEquals("0", scope("0", null, "1 ，9"));
		assertEquals("0", scope(null, null, "2,0"));
		assertEquals("-1", scope(null, null, "1,2"));
		// Domainid 3 is kept when listed or when the list is *, falls back to 9 when 9 is listed,
		// otherwise becomes -1, and stays null with no list. Domainid -1 with * gives 9.
		assertEquals("3", scope("3", null, "1,3"));
		assertEquals("3", scope("3", null, "*"));
		assertEquals("9", scope("3", null, "1,9"));
		assertEquals("-1", scope("3", null, "1"));
		assertEquals("9", scope("-1", null, "*"));
		assertNull(scope("3", null, null));
		// With freeze 1, domainid 3 is not kept in these cases: a list with * or 9 gives 9, and a
		// list without 9 gives -1.
		assertEquals("9", scope("3", "1", "*"));
		assertEquals("9", scope("3", "1", "3,9"));
		assertEquals("-1", scope("3", "1", "3"));
	}

	/**
	 * The HashMap stores the null domainid and freeze values as entries.
	 */
	private static String scope(String domainid, String freeze, String opscope) {
		Map<String, String> extend = new HashMap<String, String>();
		extend.put("domainid", domainid);
		extend.put("freeze", freeze);
		Map<String, Object> rs = map("ex_opscope", opscope);
		RsFormat.addParserType(rs, extend);
		return (String) rs.get("ex_opscope");
	}

	@Test
	public void enterpriseSignatures() {
		Map<String, Object> m = map("bankname", "某行", "title_name", "某行账户变动");
		// The return value is the removed bankname. The first listed signature fills the key,
		// title_num ends in fff, and title_name loses the removed name.
		assertEquals("某行", RsFormat.replaceEnterpriseInfo("01a05123", null, "招商银行;农业银行", m));
		assertEquals(map("bankname", "招商银行", "title_num", "01a05fff", "title_name", "账户变动"), m);
		// a white signature already in the map is passed over, then black ones
		m = map("p_bankname", "某行", "title_name", "x", "o", "ABC");
		// Signatures are tried in order. ABC is already in the map under o, and 通知 is black, so
		// ABCDE fills p_bankname. title_name becomes the 01a06fff name from templatescene.
		RsFormat.replaceEnterpriseInfo("01a06123", "p_", "ABC;通知;ABCDE", m);
		assertEquals(map("p_bankname", "ABCDE", "title_num", "01a06fff", "title_name", "银行通知", "o", "ABC"), m);
		// the removed value is one of the signatures: put back, scene kept
		m = map("bankname", "招商银行", "title_num", "01a05123");
		RsFormat.replaceEnterpriseInfo("01a05123", null, "招商银行", m);
		assertEquals(map("bankname", "招商银行", "title_num", "01a05123"), m);
		// with a prefix, the plain key is the fallback
		RsFormat.replaceEnterpriseInfo("01a05123", "p_", "招商银行", m);
		assertEquals(map("bankname", "招商银行", "title_num", "01a05123"), m);
		// a map with no title name
		m = map("bankname", "某行");
		// With an empty signature list, bankname is removed without replacement and title_name
		// becomes an empty string.
		RsFormat.replaceEnterpriseInfo("01a05123", null, "", m);
		assertEquals(map("title_num", "01a05fff", "title_name", ""), m);

		m = map("p_opname", "移动", "opname", "联通", "title_name", "移动(话费)提醒");
		// The prefixed p_opname is removed and its value cut from title_name, while the plain
		// opname stays. A title_name that does not contain the value becomes empty.
		RsFormat.cleanEnterpriseInfo("02a01123", "p_", m);
		assertEquals(map("opname", "联通", "title_num", "02a01fff", "title_name", "(话费)提醒"), m);
		m = map("title_name", "x");
		RsFormat.cleanEnterpriseInfo("02a01123", null, m);
		assertEquals("", m.get("title_name"));

		// Default rules: short names such as ABC are white, but ABCDE and a single character are
		// not. Notice words, null and a 26-character string count as black.
		assertTrue(RsFormat.isWhiteSign("阳光幼儿园"));
		assertTrue(RsFormat.isWhiteSign("ABC"));
		assertFalse(RsFormat.isWhiteSign("ABCDE"));
		assertFalse(RsFormat.isWhiteSign("网"));
		assertTrue(RsFormat.isBlackSign("缴费通知"));
		assertTrue(RsFormat.isBlackSign(null));
		assertTrue(RsFormat.isBlackSign("一二三四五六七八九十一二三四五六七八九十一二三四五六"));
		assertFalse(RsFormat.isBlackSign("招商银行"));
	}

	@Test
	public void attachArrsKeyExChangeAndDatetime() {
		List<Map<String, String>> legs = new ArrayList<Map<String, String>>();
		// Each __ARR__ value is split by position into legs, and keys are renamed through the
		// pairs. to has one item, so only leg one gets t, and the absent none key adds nothing.
		RsFormat.attachArrs(map("from", "北京__ARR__上海", "to", "上海"), new String[][] { { "from", "f" }, { "to", "t" }, { "none", "n" } }, legs);
		assertEquals(2, legs.size());
		assertEquals(map("f", "北京", "t", "上海"), new HashMap<String, Object>(legs.get(0)));
		assertEquals(map("f", "上海"), new HashMap<String, Object>(legs.get(1)));

		Map<String, Object> m = map("a", "1", "b", "2", "c", "3");
		// Each pair maps an old key to a new one, and mapping b to itself leaves it in place. In
		// the triples on the next call, the first element is a scene id, and only the s1 triple
		// applies, so b becomes y and c stays.
		RsFormat.keyExChange(m, null, false, new String[][] { { "a", "x" }, { "b", "b" } });
		assertEquals(map("x", "1", "b", "2", "c", "3"), m);
		RsFormat.keyExChange(m, "s1", true, new String[][] { { "s1", "b", "y" }, { "s2", "c", "z" } });
		assertEquals(map("x", "1", "y", "2", "c", "3"), m);

		// The parts come back as year, month, day, hour, minute and second, as written with
		// leading zeros kept and null where a part is absent. Text with no date gives six nulls,
		// and blank text gives null.
		assertArrayEquals(new String[] { "2016", "07", "13", "16", "28", "05" }, RsFormat.getNormalDatetime("于2016-07-13 16:28:05到账"));
		assertArrayEquals(new String[] { "2016", "7", "13", "16", "28", null }, RsFormat.getNormalDatetime("2016年7月13日 16:28"));
		assertArrayEquals(new String[] { null, "7", "13", "16", null, null }, RsFormat.getNormalDatetime("7月13日16点"));
		assertArrayEquals(new String[6], RsFormat.getNormalDatetime("明天"));
		assertNull(RsFormat.getNormalDatetime(" "));
	}
}
