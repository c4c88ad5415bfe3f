/*
 * Drives RuleEngineUtils.excute with rules of the form type(param,operation,args), where param is
 * read from the SMS map under the t_ prefix. The tests cover number, list, date, regex and string
 * rules, and null results for unregistered rules or absent parameters. They also cover map rules
 * that look up a JSON table stored by Kryo in RULE_map.obj.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.xy.sms.sdk.dex.DexUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;

public class RuleEngineTest {

	@BeforeClass
	public static void noFiles() {
		TestData.clear();
	}

	/**
	 * Stores the value under t_ plus key, matching the prefix given to excute.
	 */
	private static Object run(String rule, String key, String value) {
		Map<String, Object> sms = new HashMap<String, Object>();
		sms.put("t_" + key, value);
		return RuleEngineUtils.excute("t_", rule, sms);
	}

	@Test
	public void numberToMoney() {
		// 123456 divided by 100, shown with 2 decimals and thousands grouping, gives 1,234.56.
		assertEquals("1,234.56", run("number(amount,toMoney,100,2)", "amount", "123456"));
		// a zero divisor counts as 1
		assertEquals("123,456", run("number( amount , toMoney, 0, 0)", "amount", "123456"));
		assertNull(run("number(amount,toCent,100,2)", "amount", "123456"));
		assertNull(run("number(amount,toMoney,100,2)", "amount", "abc"));
	}

	@Test
	public void listDateRegexAndString() {
		// The list is split on __ARR__ and indexed from 0, so index 2 of a two-item list is null.
		assertEquals("MU5678", run("list(f,get,1)", "f", "CA1234__ARR__MU5678"));
		assertNull(run("list(f,get,2)", "f", "CA1234__ARR__MU5678"));
		assertEquals("2016-07-13", run("date(d,format,yyyyMMdd,yyyy-MM-dd)", "d", "20160713"));
		assertNull(run("date(d,format,yyyyMMdd,yyyy-MM-dd)", "d", "July"));
		// regex returns the first capture group when the pattern has one, and otherwise the whole
		// match. Commas inside the pattern stay part of it.
		assertEquals("5678", run("regex(c,find,尾号(\\d{4}))", "c", "尾号5678的卡"));
		assertEquals("1,234", run("regex(c,find,\\d{1,3}(?:,\\d{3})*)", "c", "共1,234元"));
		assertNull(run("regex(c,find,\\d+)", "c", "无"));
		assertEquals("2016/07/13", run("string(d,replace,-,/)", "d", "2016-07-13"));
		// An empty last argument replaces with nothing, and split is not a supported string
		// operation.
		assertEquals("20160713", run("string(d,replace,-,)", "d", "2016-07-13"));
		assertNull(run("string(d,split,-,/)", "d", "2016-07-13"));
	}

	@Test
	public void unregisteredRuleOrMissingParameterGivesNull() {
		assertNull(run("sum(a,add,1)", "a", "1"));
		assertNull(run("number(other,toMoney,100,2)", "a", "1"));
		assertNull(run("list(other,get,0)", "a", "1"));
	}

	@Test
	public void mapTableFromKryoFile() throws Exception {
		// no file yet: null, and the table is read again on the next call
		assertNull(run("map(b,getValue,bank,eq)", "b", "CMB"));
		// The table is RULE_map.obj under the map data path. Kryo stores the JSON text as a single
		// String, keyed by table name.
		File file = new File(DexUtil.getFilePath("map"), "RULE_map.obj");
		file.getParentFile().mkdirs();
		Output out = new Output(new FileOutputStream(file));
		new Kryo().writeObject(out, "{\"bank\":{\"ICBC\":\"工商银行\",\"CMB\":\"招商银行\"}}");
		out.close();
		assertEquals("招商银行", run("map(b,getValue,bank,eq)", "b", "CMB"));
		assertEquals("CMB", run("map(b,getKey,bank,eq)", "b", "招商银行"));
		assertEquals(true, run("map(b,existKey,bank,eq)", "b", "ICBC"));
		assertEquals(false, run("map(b,existValue,bank,eq)", "b", "招商"));
		assertNull(run("map(b,getKey,bank,eq)", "b", "招商"));
		// like matches a substring, start a prefix and end a suffix. getValue and existKey match
		// against keys, and getKey and existValue match against values.
		assertEquals("招商银行", run("map(b,getValue,bank,like)", "b", "MB"));
		assertEquals(true, run("map(b,existValue,bank,like)", "b", "商银"));
		assertEquals("ICBC", run("map(b,getKey,bank,start)", "b", "工商"));
		assertEquals(true, run("map(b,existKey,bank,start)", "b", "IC"));
		assertEquals("工商银行", run("map(b,getValue,bank,end)", "b", "BC"));
		assertEquals(true, run("map(b,existValue,bank,end)", "b", "银行"));
		// A failed end-mode existKey gives null, whereas the failed eq-mode existValue above gave
		// false.
		assertNull(run("map(b,existKey,bank,end)", "b", "X"));
		// An unknown table, an unknown mode or operation, or a missing mode each give null.
		assertNull(run("map(b,getValue,city,eq)", "b", "CMB"));
		assertNull(run("map(b,getValue,bank,regex)", "b", "CMB"));
		assertNull(run("map(b,count,bank,eq)", "b", "CMB"));
		assertNull(run("map(b,getValue,bank)", "b", "CMB"));
	}
}
