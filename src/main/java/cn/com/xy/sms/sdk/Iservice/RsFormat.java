/*
 * Post-processes a parser's result map before it is returned. fmt runs specialFmt to rewrite
 * flight-number fields, then baseFmt, which strips the PREKEY prefix, tags the parser type, drops
 * the category's manual name key, reclassifies some operator and meeting scenes, looks up a scene
 * name, deletes upper-case marker keys and turns "__ARR__"-joined strings and arrays into display
 * strings. Every step mutates the same map in place, so the order matters: addParserType writes
 * the tag that isLTP reads, and cleanEx deletes the EX_ markers only after they have been used.
 * Other helpers replace an enterprise name with a message signature, judged by patterns that are
 * compiled on first use, and move keys or array pieces between maps.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RsFormat {

    /**
     * Group 2 is the flight after the "/实乘" marker, so replacing the whole match with $2 keeps
     * only that flight; for example "CA1234/实乘MU5678" becomes "MU5678". Spaces are allowed inside
     * both flight numbers.
     */
    static Pattern PAT_REAL_FLIGHTNUM_FMT = Pattern.compile("([a-zA-Z\\d ]+)/实乘([a-zA-Z\\d ]+)");
    /**
     * Group 1 is the single character before an optional 航/行 and 程 (with an optional 第 first),
     * group 2 is the numeral after 航段/航程/行段/行程, and group 3 is the flight number. For example
     * "第一程CA1234" gives group 1 "一" and group 3 "CA1234", and "航段2MU5678" gives group 2 "2".
     */
    static Pattern PAT_DEF_FLIGHTNUM_FMT = Pattern.compile("(?:第?(.)[航行]?程|[航行][段程]([1-5一二三四五]))([a-zA-Z\\d ]+)");


    /**
     * Separator that fmtArr uses in place of "__ARR__" when no other format is passed.
     */
    static String FMT_ARR_SPLIT = "||";
    public static final String DOMAINID_KEY = "domainid";
    public static final String DOMAINID_DEFVAL_KEY = "0";
    public static final String FREEZE_KEY = "freeze";
    public static final String POWER_KEY = "power";
    private static final String PACKAGENAME = "packagename";
    public final static String PARSER_TYPE_KEY = "ex_parsertype";
    public final static String OP_SCOPE_KEY = "ex_opscope";
    public static Map<String, String> resignIds;
    // 大写并包含点划线算子信息
    public static Pattern PAT_EX = Pattern.compile("[A-Z_\\d]+");
    /**
     * Only the key set is read in the shown code: dealOp checks it to decide which CRF entities
     * belong in a package list. The values are not used here.
     */
    private static Map<String, String> replaceKey = new HashMap<String, String>();

    static {
        replaceKey.put(PACKAGENAME, "na_pk");
        replaceKey.put("phonenetflow", "tot_pk");
        replaceKey.put("explain_flow", "explain_");
        replaceKey.put("u_phonenetflow", "us_pk");
        replaceKey.put("r_phonenetflow", "re_pk");

        replaceKey.put("total", "tot_pk");
        replaceKey.put("explain", "explain_");
        replaceKey.put("used", "us_pk");
        replaceKey.put("remain", "re_pk");
    }

    /**
     * specialFmt must come first because it looks for the "__ARR__" marker, which baseFmt replaces
     * with "||". The same map instance is returned.
     */
    public static Map<String, Object> fmt(Map<String, Object> resultMap, Map<String, String> extend) {
        specialFmt(resultMap, extend);
        baseFmt(resultMap, extend);
        return resultMap;
    }

    /**
     * Nothing happens when the map is null, has no title_num, or has a title_num shorter than five
     * characters. A title_num that is not a String fails the cast.
     */
    public static void baseFmt(Map<String, Object> resultMap, Map<String, String> extend) {
        if (resultMap != null) {
            if (resultMap.containsKey("title_num")) {
                String sid = (String) resultMap.get("title_num");
                if (sid == null || sid.length() < 5)
                    return;
                // Strips the prefix first so that the later steps, such as the manual-key removal
                // and the meeting fields date_new and add_new, see plain key names.
                removePrekey(resultMap);
                // Must run before isLTP, which reads the tag written here. The one-argument form
                // does not touch ex_opscope.
                addParserType(resultMap);
                // 去掉控制中心定制的必填
                if (isLTP(resultMap)) {
                    // The manual key comes from the first two characters of the full id; for
                    // example, a sid starting "01" removes bankname.
                    removeManulKey(sid, resultMap);
                }
                // Only the five-character scene prefix is kept and written back as title_num at
                // the end; for example, "02a03abc" becomes "02a03" unless the meeting branch
                // replaces it.
                sid = sid.substring(0, 5);
                String title_name = null;
                // 对应的算子和短信场景(处理算子对短信进行分类)
                {
                    boolean opa03 = sid.startsWith("02a03");
                    boolean opa07 = sid.startsWith("02a07");
                    if (opa03 || opa07) {
                        // dealOp checks the same prefixes again against the full title_num still
                        // stored in the map.
                        dealOp(resultMap);
                    }
                }
                // 会议类短信场景处理
                {
                    boolean mta02 = sid.startsWith("04a02");
                    boolean mta0b = sid.startsWith("04a0b");
                    if (mta02 || mta0b) {
                        dealMeetingBase(resultMap, sid, mta02);
                        // the meeting scene it chose stands for sid from here on
                        sid = getStr(resultMap, "title_num");
                    }
                }
                // The predicted scene name is looked up only when title_num is absent or
                // mactchs_id holds that literal. Otherwise, or when no predicted name is found,
                // the template scene name is used instead.
                if (!resultMap.containsKey("title_num") || "aaaaaaaa".equals(getStr(resultMap, "mactchs_id"))) {
                    title_name = MapPredScene.getPredSceneName(sid);
                }
                if (title_name == null) {
                    title_name = MapPredScene.getTemplateSceneName(sid);
                }
                if (title_name != null) {
                    resultMap.put("title_name", title_name);
                }
                // Runs after addParserType and dealOp, which read EX_ markers and CRF_NERS; after
                // this step those upper-case keys are gone. The extend argument is not read.
                cleanEx(resultMap, extend);
                resultMap.put("title_num", sid);
                resultMap.remove("sceneId");
                // Passing null selects "||", so "A__ARR__B" becomes "A||B". fmtArr2Str then
                // renders any array values.
                fmtArr(resultMap, null);
                fmtArr2Str(resultMap);

            }
        }
    }

    // 对特殊业务需要处理不同情况下的格式
    public static void specialFmt(Map<String, Object> resultMap, Map<String, String> extend) {
        if (resultMap != null && resultMap.containsKey("title_num") && resultMap.containsKey("flightnum_arr")) {
            String flo = (String) resultMap.get("flightnum_arr");
            String flr = (String) resultMap.get("flightnum_real_arr");
            boolean reala = flo.contains("/实乘");
            if (!U.isNull(flr) || reala) {
                // The inline marker takes precedence over flightnum_real_arr, so "CA1/实乘MU2"
                // becomes "MU2" and the real list is ignored.
                if (reala) {
                    flo = PAT_REAL_FLIGHTNUM_FMT.matcher(flo).replaceAll("$2");// 去除/实乘
                    resultMap.put("flightnum_arr", flo);
                } else if (!flo.contains("__ARR__") && !flr.contains("__ARR__")) {
                    // With a single flight on each side, the labelled real flight replaces the
                    // whole value; for example "第一程CA1234" gives "CA1234".
                    resultMap.put("flightnum_arr", PAT_DEF_FLIGHTNUM_FMT.matcher(flr).replaceAll("$3"));
                } else {
                    String[] floarr = ParseUtilCommon.ARR_SPLIT.split(flo);
                    String[] flrarr = ParseUtilCommon.ARR_SPLIT.split(flr);
                    // When the counts match, the real list replaces the original position by
                    // position, with each leg label removed.
                    if (floarr.length == flrarr.length) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < flrarr.length; i++) {
                            sb.append(PAT_DEF_FLIGHTNUM_FMT.matcher(flrarr[i]).replaceAll("$3"));
                            sb.append("__ARR__");
                        }
                        // Drops the separator appended after the last element, so
                        // "MU1__ARR__MU2__ARR__" becomes "MU1__ARR__MU2".
                        sb.delete(sb.length() - "__ARR__".length(), sb.length());
                        resultMap.put("flightnum_arr", sb.toString());
                    } else {
                        // When the counts differ, each real entry is placed by its leg label: 去, 1
                        // and 一 go to the first slot; 回, 反 and 返 go to the last slot; 2 to 5 go to
                        // slots 1 to 4; any other label goes to slot 0. For example, flo
                        // "A__ARR__B" and flr "回程MU9" give li=1 and x=1, so the result is
                        // "A__ARR__MU9".
                        int li = floarr.length - 1;
                        for (int i = 0; i < flrarr.length; i++) {
                            String in = PAT_DEF_FLIGHTNUM_FMT.matcher(flrarr[i]).replaceAll("$1$2");
                            int x = 0;
                            // When an entry has no leg label the pattern does not match, so the
                            // entry is left unchanged and its own first character picks the slot,
                            // which is usually the default 0.
                            switch (in.charAt(0)) {
                                case '去':
                                case '1':
                                case '一':
                                    x = 0;
                                    break;
                                case '回':
                                case '反':
                                case '返':
                                    x = li;
                                    break;
                                case '2':
                                case '二':
                                    x = 1;
                                    break;
                                case '3':
                                case '三':
                                    x = 2;
                                    break;
                                case '4':
                                case '四':
                                    x = 3;
                                    break;
                                case '5':
                                case '五':
                                    x = 4;
                                    break;
                                default:
                                    break;
                            }
                            // A label that points past the last original slot is dropped; for
                            // example, a 三 label with only two original legs.
                            if (x <= li) {
                                floarr[x] = PAT_DEF_FLIGHTNUM_FMT.matcher(flrarr[i]).replaceAll("$3");
                            }
                        }
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < floarr.length; i++) {
                            // Replaced slots hold bare flight numbers and pass through unchanged.
                            // An original entry that still carries a label has the whole
                            // label-and-number match removed.
                            sb.append(PAT_DEF_FLIGHTNUM_FMT.matcher(floarr[i]).replaceAll(""));
                            sb.append("__ARR__");
                        }
                        sb.delete(sb.length() - "__ARR__".length(), sb.length());
                        resultMap.put("flightnum_arr", sb.toString());
                    }
                }
            }
        }
    }

    /**
     * Each array value becomes its Arrays.toString form; for example {"a","b"} becomes "[a, b]".
     * Values must be object arrays for the cast to hold. setValue during entry iteration does not
     * change the map's structure.
     */
    public static void fmtArr2Str(Map<String, Object> resultMap) {
        for (Map.Entry<String, Object> ent : resultMap.entrySet()) {
            Object o = ent.getValue();
            if (o != null && o.getClass().isArray()) {
                ent.setValue(Arrays.toString((Object[]) o));
            }
        }
    }

    /**
     * Only String values are rewritten; for example "a__ARR__b" with the default becomes "a||b".
     * Values without the marker are left as they are.
     */
    public static void fmtArr(Map<String, Object> resultMap, String fmt) {
        if (fmt == null) {
            fmt = FMT_ARR_SPLIT;
        }
        for (Map.Entry<String, Object> ent : resultMap.entrySet()) {
            Object o = ent.getValue();
            if (o != null && o instanceof String) {
                String temp = o.toString();
                if (temp.contains("__ARR__")) {
                    temp = temp.replace("__ARR__", fmt);
                    ent.setValue(temp);
                }
            }
        }
    }

    /**
     * Without extend, the op-scope step is skipped and any existing ex_opscope stays.
     */
    public static void addParserType(Map<String, Object> rs) {
        addParserType(rs, null);
    }

    /**
     * Tags ex_parsertype from the first match in this order: CRF, STP, MIX, VCP (title_num
     * "00000000"), LTP (is_return), UTP, REJ. Only the matched marker is removed; any
     * lower-priority markers are left for cleanEx. EX_PREDICT is removed when a type is already
     * set; otherwise it yields PRE and the key stays.
     */
    public static void addParserType(Map<String, Object> rs, Map<String, String> extend) {
        if (rs != null) {
            if (rs.containsKey("EX_CRFMATCH")) {
                rs.put(PARSER_TYPE_KEY, "CRF");
                rs.remove("EX_CRFMATCH");
            } else if (rs.containsKey("EX_STPMATCH")) {
                rs.put(PARSER_TYPE_KEY, "STP");
                rs.remove("EX_STPMATCH");
            } else if (rs.containsKey("EX_MIXMATCH")) {
                rs.put(PARSER_TYPE_KEY, "MIX");
                rs.remove("EX_MIXMATCH");
            } else if ("00000000".equals(rs.get("title_num"))) {
                rs.put(PARSER_TYPE_KEY, "VCP");
            } else if (rs.containsKey("is_return")) {
                rs.put(PARSER_TYPE_KEY, "LTP");
                rs.remove("is_return");
            } else if (rs.containsKey("EX_SMSUNITMATCH")) {
                rs.put(PARSER_TYPE_KEY, "UTP");
                rs.remove("EX_SMSUNITMATCH");
            } else if (rs.containsKey("EX_REJECTED")) {
                rs.put(PARSER_TYPE_KEY, "REJ");
                rs.remove("EX_REJECTED");
            }
            if (rs.containsKey("EX_PREDICT")) {
                if (rs.containsKey(PARSER_TYPE_KEY)) {
                    rs.remove("EX_PREDICT");
                } else {
                    rs.put(PARSER_TYPE_KEY, "PRE");
                }
            }
            // Removes ex_opscope and writes it back resolved against the domain id from the system
            // config.
            if (extend != null) {
                String opscope = (String) rs.remove(OP_SCOPE_KEY);
                String domainid = Env.getSysParamConfig(DOMAINID_KEY, extend);
                // Default domain: "0" when the scope is missing or "*", or when it lists 9 or 0;
                // otherwise "-1". For example, "3, 9" gives "0" and "3,4" gives "-1".
                if (U.isNull(domainid) || DOMAINID_DEFVAL_KEY.equals(domainid)) {
                    if (U.isNull(opscope)) {
                        rs.put(OP_SCOPE_KEY, "0");
                    } else if ("*".equals(opscope)) {
                        rs.put(OP_SCOPE_KEY, "0");
                    } else {
                        // Splits on an ASCII or full-width comma with optional spaces around it,
                        // so "1 ，2" gives ["1","2"].
                        String[] opscopes = opscope.split(" *[,，] *");

                        if (U.inArray(opscopes, "9") > -1) {
                            rs.put(OP_SCOPE_KEY, "0");

                        } else {// 没有默认算子
                            if (U.inArray(opscopes, "0") > -1) {
                                rs.put(OP_SCOPE_KEY, "0");
                            } else {
                                rs.put(OP_SCOPE_KEY, "-1");
                            }
                        }

                    }
                } else {
                    // For a non-default domain with no scope, the key stays removed.
                    if (!U.isNull(opscope)) {
                        String freeze = extend.get(FREEZE_KEY);
                        // When frozen, the only results are "9" (for "*" or a list that contains
                        // 9) and "-1".
                        if ("1".equals(freeze)) {
                            if (opscope.equals("*")) {
                                rs.put(OP_SCOPE_KEY, "9");
                            } else {// 冻结时只返回9
                                if (U.inArray(opscope.split(" *[,，] *"), "9") > -1) {
                                    rs.put(OP_SCOPE_KEY, "9");
                                } else {
                                    rs.put(OP_SCOPE_KEY, "-1");
                                }
                            }
                        } else {
                            // Domain "-1" is handled as "9", so it matches a scope that lists 9.
                            if ("-1".equals(domainid)) {
                                domainid = "9";
                            }
                            // "*" takes the domain id. A list containing the domain gives the
                            // domain; otherwise 9 if listed, else "-1". For example, domain "5"
                            // with scope "3,9" gives "9".
                            if (opscope.equals("*")) {
                                rs.put(OP_SCOPE_KEY, domainid);
                            } else {
                                String[] opscopes = opscope.split(" *[,，] *");
                                if (U.inArray(opscopes, domainid) > -1) {
                                    rs.put(OP_SCOPE_KEY, domainid);
                                } else if (U.inArray(opscopes, "9") > -1) {
                                    rs.put(OP_SCOPE_KEY, "9");
                                } else {// 没有默认算子
                                    rs.put(OP_SCOPE_KEY, "-1");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean isLTP(Map<String, Object> resultMap) {
        return (resultMap != null && "LTP".equals(resultMap.get(PARSER_TYPE_KEY)));
    }

    /**
     * Removal goes through the iterator, because removing through the map while iterating its key
     * set would throw ConcurrentModificationException.
     */
    public static void cleanEx(Map<String, Object> resultMap, Map<String, String> extend) {
        if (resultMap != null)
            for (Iterator<String> it = resultMap.keySet().iterator(); it.hasNext();) {
                String k = it.next();
                if (k != null && PAT_EX.matcher(k).matches()) {
                    it.remove();
                }
            }
    }

    /**
     * The prefix is read from the PREKEY entry, which itself stays unless its own name starts with
     * the prefix.
     */
    public static void removePrekey(Map<String, Object> resultMap) {
        if (resultMap != null) {
            String prefix = (String) resultMap.get("PREKEY");
            removePrekey(resultMap, prefix);
        }
    }

    /**
     * Matching keys are removed through the iterator and collected in nm, then re-added after the
     * loop, since inserting during the iteration would break it. A stripped name overwrites an
     * existing key of the same name; for example, prefix "x_" turns "x_date" into "date".
     */
    public static void removePrekey(Map<String, Object> resultMap, String prefix) {
        if (resultMap != null && U.isNotNull(prefix)) {
            Set<String> ks = resultMap.keySet();
            int pkl = prefix.length();
            Map<String, Object> nm = new HashMap<String, Object>();
            for (Iterator<String> it = ks.iterator(); it.hasNext();) {
                String k = it.next();
                if (k.startsWith(prefix)) {
                    Object o = resultMap.get(k);
                    it.remove();
                    nm.put(k.substring(pkl), o);
                }
            }
            if (nm.size() > 0) {
                resultMap.putAll(nm);
            }

        }
    }

    public static String removeManulKey(String sid, Map<String, Object> resultMap) {

        // The prefix is taken from the map's PREKEY entry.
        return resultMap == null ? null : removeManulKey(sid, (String) resultMap.get("PREKEY"), resultMap);
    }

    /**
     * Tries the prefixed key first and the plain key only if that yields null. Returns the removed
     * value, or null when the category has no manual key or neither key is present.
     */
    public static String removeManulKey(String sid, String prefix, Map<String, Object> resultMap) {
        if (resultMap != null) {
            String k = getManuKeys(sid);
            String kv = null;
            if (k != null) {
                if (U.isNotNull(prefix)) {
                    kv = (String) resultMap.remove(prefix + k);
                }
                if (kv == null) {
                    kv = (String) resultMap.remove(k);
                }
                return kv;
            }
            return kv;
        }
        return null;
    }

    /**
     * Cache from a two-character category to the name of its manual key, filled on the first
     * getManuKeys call.
     */
    static Map<String, String> manulKeys = null;

    /**
     * Example: "01a02" gives "bankname" and "13xyz" gives "ecommercename". A category not in the
     * table, or a sid shorter than two characters, gives null.
     */
    public static String getManuKeys(String sid) {
        if (manulKeys == null) {
            Map<String, String> temp = new HashMap<String, String>();
            temp.put("01", "bankname"); // 银行
            temp.put("02", "opname"); // 对应算子名字
            temp.put("03", "ebankname");// 电子银行
            temp.put("04", "companyname");// 公司通知
            temp.put("05", "channelname");// 渠道
            temp.put("06", "dailyname");// 日常通知
            temp.put("08", "groupbuyingname");//团购
            temp.put("11", "channelname");
            temp.put("12", "channelname");
            temp.put("13", "ecommercename");//购物
            temp.put("14", "channelname");
            temp.put("15", "channelname");
            temp.put("16", "medicalname");//医疗
            temp.put("17", "channelname");
            temp.put("18", "channelname");
            temp.put("19", "channelname");
            temp.put("20", "channelname");
            temp.put("21", "channelname");
            temp.put("22", "channelname");
            temp.put("23", "channelname");
            temp.put("24", "channelname");
            temp.put("25", "channelname");
            temp.put("26", "channelname");
            temp.put("27", "channelname");
            // Entries under the "removekeys" config are added after the built-in entries and
            // override any with the same category.
            Set<String> keys = EngineConfiguration.getConfKeys("removekeys");
            if (keys != null) {
                for (String key : keys) {
                    temp.put(key, EngineConfiguration.getConfBy("removekeys", key));
                }
            }
            // Assigned only when complete, so the table is built once and later calls reuse it.
            manulKeys = temp;
        }
        String k = null;
        if (sid != null && sid.length() >= 2 && manulKeys != null) {
            String s = sid.length() == 2 ? sid : sid.substring(0, 2);
            k = manulKeys.get(s);
        }
        return k;

    }

    /**
     * Removes the manual key and resets the scene to its "fff" variant; for example, "01a02xyz"
     * becomes "01a02fff". The name comes from the template, or else from title_name with the first
     * occurrence of the removed value cut out, or else is empty. sceneId must have at least five
     * characters.
     */
    public static void cleanEnterpriseInfo(String sceneId, String prefix, Map<String, Object> resultMap) {
        if (resultMap != null && !resultMap.isEmpty()) {
            String kv = removeManulKey(sceneId, prefix, resultMap);
            String s = sceneId.substring(0, 5) + "fff";
            resultMap.put("title_num", s);
            String title_name = MapPredScene.getTemplateSceneName(s);
            if (U.isNull(title_name)) {
                title_name = (String) resultMap.get("title_name");
                if (U.isNotNull(kv) && title_name != null) {
                    // Pattern.quote makes the removed value match literally, even if it contains
                    // regex characters.
                    title_name = title_name.replaceFirst(Pattern.quote(kv), "");
                } else
                    title_name = "";
            }
            resultMap.put("title_name", title_name);
        }

    }

    /**
     * Compiled on first use from the "white_sign" regex config or, failing that, from the built-in
     * pattern.
     */
    public static Pattern PAT_WHITE_SIGN;

    /**
     * Signatures of one character are never white. The built-in pattern accepts a run of Han
     * characters, letters or digits ending in one of the listed suffixes, or two to four letters
     * that are all upper case or all lower case; for example "ABC" passes and "Ab" does not.
     */
    public static boolean isWhiteSign(String sign) {
        if (!U.isNull(sign) && sign.length() != 1) {
            if (PAT_WHITE_SIGN == null) {
                String regex = "^(?:(?:[\\u4E00-\\u9FA5a-zA-Z0-9]+(?:幼儿园|[大中小]学|院|[学专驾女男分东南西北]校|商城|旗舰店|专[营卖]店|集团|酒店|办事处|科技|APP|应用|公司|[银总支分工农建招交中]行|中心|网|航空?))|(?:[A-Z]{2,4}|[a-z]{2,4}))$";//以汉字数字字母 开头 以或结尾
                String conf = EngineConfiguration.getConfBy("regex", "white_sign");
                if (conf != null) {
                    regex = conf;
                }
                PAT_WHITE_SIGN = Pattern.compile(regex);
            }
            if (PAT_WHITE_SIGN != null) {
                return PAT_WHITE_SIGN.matcher(sign).find();
            }
        }
        return false;
    }

    /**
     * Compiled on first use from the "black_sign" regex config or, failing that, from the built-in
     * pattern.
     */
    public static Pattern PAT_BLACK_SIGN;

    // 空、单字或超过25字的签名视为黑名单
    public static boolean isBlackSign(String sign) {
        // Otherwise a single find() hit anywhere in the sign marks it black. The built-in pattern
        // includes a run of twenty or more Han characters and a clock time such as "12:30".
        if (!U.isNull(sign) && sign.length() != 1 && sign.length() <= 25) {
            if (PAT_BLACK_SIGN == null) {
                String regex = ".*\u8d26[\u53f7\u6237\u5355]|[\u300a\u300b/?\uff1f\u201c\u201d\u3001!\uff01\u2605\u2606,\uff0c\uff1b;\u00a4]|[\\u4E00-\\u9FA5]{20,}|\u901a\u77e5|\u63d0\u9192|\u6cc4\u9732|\u5931\u8d25|\u8fd8\u6b3e|\u5230\u671f|\u79ef\u5206|[\u6b20\u6263]|\u4e3a\u4ec0|\u600e[\u4e48\u6837]|\u5982\u4f55|\u4e3a\u4f55|\u7ecf\u7406|\u8d39|\u52a1\u5fc5|\u524d\u5f80|[\u4e0a\u4e0b\u4e2d]\u5348|[\u4eca\u508d]\u665a|\u4eca\u65e9|\u8be6\u8be2|\u6839\u636e|\u9884\u8b66|\u8bbe\u7f6e|\u63d0\u793a|\u8054\u7cfb|[\u4ed8\u5bf9]\u65b9|\u5173\u4e8e|http|\u91cd\u8981|\u7f51\u5740|\u559c\u8baf|\u606d\u559c|[\u4e2d\u5927\u5f00]\u5956|\u9886\u53d6|\u52a0.*\u5fae\u4fe1|\u52a0.*QQ|\u5c3e\u53f7|\u5907\u6ce8|\u89e3\u9664|\u9884[\u9632\u7ea6]|\u5b89\u6392|\u8c22\u8c22|\u5f15\u5bfc|\u65e5\u524d|\u4e0a\u62a5|\u697c[\u4e0b\u4e0a]|\u5c31\u662f|\u5bf9[\u9762\u65b9]|\u9644\u4ef6|\u65c1\u8fb9|\u5b9e\u73b0|\u7684\u8bdd|\u5c0f\u8d34\u58eb|\u8eab\u4efd\u8bc1|\u81ea\u4e60|\u4e0d[\u597d\u80fd\u8981]|\u53d1[\u9001\u81ea\u4fe1\u5e03\u7968]|\u9001[\u8fbe\u5230\u81f3\u6765\u5165]|\u8d60|\u8fd9[\u8fb9\u4e48\u6837\u662f\u4e9b]|\u901a[\u62a5\u544a\u8fc7\u5173]|\u5de5\u4f5c|\u5927[\u95e8\u8d5b\u4e8b\u9898\u62db]|\u67e5\u8be2|\u6309\u7167|\u767d\u5929|\u73ed\u4e3b\u4efb|\u534a\u591c|\u7ed1\u5b9a|\u5305\u62ec|\u4fdd\u6301|\u62a5\u544a|\u62a5\u544a\u4f1a|\u7206\u6b3e|\u672c\u91d1|\u672c\u4eba|\u672c\u606f|\u5fc5\u987b|\u907f\u514d|\u53d8\u66f4|\u53d8\u5316|\u8fa8\u522b|\u6807\u8bc6|\u522b\u5fd8|\u5e76\u5b58|\u5e76\u5c06|\u8865\u5145|\u8865\u8bfe|\u624d\u662f|\u8d22\u52a1\u79d1|\u5395\u6240|\u63d2\u4ef6|\u67e5\u9605|\u5e38\u5403|\u5e38\u7528|\u573a\u666f|\u6210\u7ee9|\u6301\u7eed|\u5145\u6ee1|\u51fa\u7089|\u51fa\u73b0|\u50a8\u5907|\u521b\u5efa|\u9519\u8fc7|\u9519\u5931|\u7b54\u6848|\u4ee3\u53d1|\u4ee3\u6536|\u5e26\u5230|\u5e26\u6765|\u5355\u4f4d|\u5f53\u5fc3|\u515a\u8bfe|\u5012\u6570|\u5230\u671f|\u767b\u8bb0\u8868|\u62b5\u5236|\u5730\u5740|\u7535\u8bdd|\u8ba2\u5355|\u61c2\u5f97|\u90fd\u8981|\u7aef\u53e3|\u6bb5\u5b50|\u5bf9\u5b66\u6821|\u800c\u4e14|\u6cd5\u5b9d|\u65b9\u4fbf|\u65b9\u5f0f|\u5206\u6570|\u9644\u8fd1|\u526f\u53f7|\u6539\u53d8|\u6539\u5584|\u611f\u67d3|\u5e72\u71e5|\u521a\u5230|\u521a\u8fc7|\u544a\u8b66|\u544a\u8bc9|\u544a\u77e5|\u9694\u58c1|\u5404\u4f4d|\u66f4\u65b0|\u5de5\u7a0b\u55ae|\u5de5\u5355|\u5de5\u53f7|\u516c\u544a|\u516c\u4ea4\u7ad9|\u516c\u5f00\u8bfe|\u529f\u6548|\u653b\u7565|\u5de9\u56fa|\u5171\u540c|\u5173\u952e|\u5173\u6ce8|\u7ba1\u7406\u4eba|\u7ba1\u7406\u5458|\u5f52\u5c5e|\u8fc7\u671f|\u4e0a\u6708|\u9a8c\u8bc1|\u5bc6\u7801|\u7ed3\u8f6c|\u542b|\u5957\u9910|\u884c\u4e3a|\u597d\u8fc7|\u597d\u4e8e|\u5408\u683c|\u5408\u9002|\u548c\u4ed6\u7684|\u6838\u67e5|\u6838\u5b9e|\u540e\u8005|\u5ffd\u7565|\u4e92\u76f8|\u6237\u540d|\u7f13\u89e3|\u56de\u5230|\u56de\u590d\u5185\u5bb9|\u56de\u987e|\u56de\u5f52|\u4f1a\u52a1\u7ec4|\u83b7\u5f97|\u53ca\u65f6|\u51e0\u62db|\u8bb0\u5f97|\u52a0\u5206|\u5bb6\u5c5e|\u5bb6\u5ead\u4f5c\u4e1a|\u5bb6\u957f|\u51cf\u5c11|\u5c06\u9001|\u5c06\u5728|\u964d\u8840\u8102|\u4ea4\u5230|\u7126\u8e81|\u63a5\u53d7|\u8282\u540e\u5927\u4fc3|\u622a\u6b62|\u89e3\u8bfb|\u4ecb\u5165|\u4eca\u65e5\u6559\u80b2\u9605\u8bfb|\u4eca\u65e9|\u7d27\u6025|\u8c28\u9632|\u8c28\u614e|\u5c3d\u5feb|\u5c3d\u65e9|\u8fdb\u884c|\u8fdb\u5165|\u8fdb\u5c55|\u7981\u5fcc|\u7ecf\u529e\u4eba|\u7cbe\u54c1\u8bfe|\u656c\u4e0a|\u5c40\u90e8|\u4e3e\u529e|\u5177\u4f53|\u5377\u9996\u8bed|\u8003\u5bdf|\u53ef\u80fd|\u53ef\u4ee5|\u53ef\u4ee5\u54a8\u8be2|\u8bfe\u672c|\u8bfe\u9898|\u5feb\u62a5|\u5feb\u901f|\u6765\u8bbf|\u6765\u81ea|\u680f\u76ee\u7ec4|\u8001\u5e08|\u79bb\u5f00|\u79bb\u5f00\u5b66\u6821|\u5229\u4e8e|\u9886\u5bfc\u5c0f\u7ec4|\u964b\u4e60|\u6ca1\u6709|\u6bcf\u65e5|\u6bcf\u5929|\u7f8e\u53e5|\u7f8e\u6587|\u79d8\u8bc0|\u79d8\u5bc6|\u79d8\u4e66\u5904|\u5bc6\u7801|\u514d\u5355|\u9762\u90e8|\u5999\u7528|\u5999\u62db|\u540d\u79f0|\u660e\u5929|\u660e\u65e9|\u62ff\u56de|\u90a3\u4e48|\u90a3\u4e9b|\u90a3\u6837|\u96be\u5fd8|\u96be\u5fd8\u7684|\u4f60\u7684|\u5e74\u4f1a|\u6d3e\u9001|\u914d\u5408|\u6279\u6b21|\u6279\u6539|\u6279\u91cf|\u62ab\u9732|\u75b2\u52b3|\u62fc\u97f3|\u671f\u672b|\u671f\u4e2d|\u5176\u4ed6|\u5176\u4e2d|\u7b7e\u5b57|\u524d\u56de\u5230|\u524d\u4ea4|\u524d\u4e0a\u4ea4|\u524d\u5b8c\u6210|\u524d\u8005|\u5f3a\u5316|\u62a2\u5151|\u7a8d\u95e8|\u6e05\u6de1|\u60c5\u51b5|\u8bf7\u6309|\u79cb[\u5b63\u6536]|\u533a\u522b|\u53d6\u8d27\u53f7|\u53d6\u6d3e|\u53d6\u6d88|\u53bb\u9664|\u5168\u7a0b|\u5168\u4f53|\u786e\u8ba4|\u8ba9|\u8ba4\u8bc6|\u8ba4\u771f|\u4efb\u6027|\u5982\uff1a|\u5982\u679c|\u5982\u5df2|\u5165\u6237|\u6563\u6237|\u6652\u5355|\u5220\u9664|\u4e0a\u4f20|\u4e0a\u5e02\u516c\u53f8|\u7a0d\u540e|\u5c11\u4e8e|\u8bbe\u5907|\u6444\u5165|\u7533\u62a5|\u7533\u8d2d|\u7533\u8bf7|\u6df1\u5165|\u5ba1\u8ba1\u5458|\u5ba1\u6279|\u5ba1\u6279\u610f\u89c1|\u5931\u7720|\u4f7f\u7528|\u8bd5\u5377|\u662f\u5426|\u662f\u4e2a|\u662f\u7531|\u6570\u5b66\u4f5c\u4e1a|\u8bf4\u660e|\u7d20\u517b|\u901f\u62a5|\u968f\u65f6|\u635f\u4f24|\u6240\u6709|\u7279\u522b|\u7279\u6743|\u63d0\u4f9b|\u6761\u4f8b|\u8c03\u5ea6|\u505c\u8bfe|\u540c\u5b66|\u63a8\u8350|\u9000\u8ba2|\u5b8c\u6210|\u5b8c\u5584|\u665a\u671f|\u5371\u9669|\u8fdd\u6cd5|\u8fdd\u53cd|\u6587\u4ef6|\u6587\u4ef6\u4f20\u8f93|\u95ee\u7b54|\u6211\u7684|\u6211\u8fd8\u662f|\u6211\u662f|\u6211\u5728|\u6c61\u67d3|\u8bef\u533a|\u4e60\u60ef|\u7cfb\u7edf|\u7ec6\u8282|\u8be6\u8c08|\u9879\u76ee\u90e8|\u9879\u76ee\u7ec4|\u6d88\u9664|\u5c0f\u8bfe\u5802|\u6821\u62db|\u6548\u679c|\u534f\u4f1a|\u643a\u5e26|\u643a\u624b|\u5199\u6e05\u695a|\u5199\u4e0a|\u5199\u4e0b|\u5fc3\u6001|\u5fc3\u810f|\u65b0\u7684|\u4fe1\u53f7|\u4fe1\u606f\u5458|\u6027\u683c|\u59d3\u540d|\u4fee\u6539|\u5ba3\u8bb2\u4f1a|\u5b66\u4f1a|\u5b66\u59b9|\u5b66\u672f|\u4e25\u7981|\u4e25\u5cfb|\u517b\u80c3|\u9080\u8bf7\u51fd|\u9080\u8bf7\u7801|\u8981\u6c42|\u4e5f\u8981|\u4e00[\u5b9a\u8d77\u540c]|\u79fb\u6b65|\u5df2\u7ecf|\u4ee5\u4e0a|\u4ee5\u4e0b|\u5f02\u5e38|\u6613\u60a3|\u76ca\u5904|\u610f\u8bc6|\u610f\u4e49|\u56e0\u4e3a|\u9690\u85cf|\u82f1\u8bed\u4f5c\u4e1a|\u5f71\u54cd|\u5e94\u8be5|\u7528\u5904|\u7528\u5f97\u4e0a|\u4f18\u5316|\u5e7d\u9ed8|\u5c24\u5176|\u6709\u4f60\u7684|\u6709\u6548|\u6709\u52a9|\u4f59\u989d|\u8bed\u6587\u4f5c\u4e1a|\u9884\u6d4b|\u539f\u672c|\u8fdc\u79bb|\u8dc3\u8fdb\u8def|\u8d8a\u6765\u8d8a|\u518d\u6b21|\u65e9\u6668|\u65e9\u671f|\u589e\u591a|\u589e\u52a0|\u589e\u5f3a|\u62db\u8058\u7ec4|\u4e89\u53d6|\u5f81\u5146|\u6b63\u95e8|\u75c7\u72b6|\u4e4b\u540e|\u4e4b\u524d|\u652f\u6301|\u6307\u4ee4|\u6307\u5357|\u6307\u6570|\u6cbb\u7597|\u4e2d\u7b7e|\u91cd\u590d|\u91cd\u542f|\u91cd\u89c6|\u6ce8\uff1a|\u6ce8\u610f|\u4e13\u9898|\u4e13\u7528|\u8f6c\u53d1|\u8f6c\u544a|\u8f6c\u8d26|\u8f6c\u81ea|\u51c6\u65f6|\u8d44\u6599|\u81ea\u5907|\u81ea\u8d1f|\u81ea\u89c9|\u6700[\u591a\u597d\u540e\u5f3a\u5c11]|\u5907\u7528|\u5ea7\u8c08|\u81ea\u52a8|\u5230\u8d26|\u9886\u53d6?\u798f\u5229|\\d{2}:\\d{2}";
                String conf = EngineConfiguration.getConfBy("regex", "black_sign");
                if (conf != null) {
                    regex = conf;
                }
                PAT_BLACK_SIGN = Pattern.compile(regex);
            }
            if (PAT_BLACK_SIGN != null) {
                return PAT_BLACK_SIGN.matcher(sign).find();
            }
            return false;
        }
        return true;
    }

    /**
     * If the removed manual-key value appears in the signature string, it is put back and the
     * scene is left unchanged. Otherwise the scene is reset as in cleanEnterpriseInfo, and the
     * manual key is refilled with the first white sign, or failing that the first non-black sign,
     * that is not already a value in the map. Returns the removed value.
     */
    public static String replaceEnterpriseInfo(String sceneId, String prefix, String signStr, Map<String, Object> resultMap) {

        if (resultMap != null && !resultMap.isEmpty()) {
            String k = getManuKeys(sceneId);
            String kv = null;
            if (k != null) {
                String plain = k;
                if (U.isNotNull(prefix)) {
                    k = prefix + k;
                    kv = (String) resultMap.remove(k);
                }
                // then the plain key; a value found there is put back under it
                if (kv == null) {
                    kv = (String) resultMap.remove(plain);
                    if (kv != null) {
                        k = plain;
                    }
                }
            }
            if (signStr == null) {
                signStr = "";
            }
            // This is a substring test, so a value "X" kept inside the signature "Foo X Co" is
            // kept.
            if (U.isNotNull(kv) && signStr.contains(kv)) {
                resultMap.put(k, kv);
                return kv;
            }
            String s = sceneId.substring(0, 5) + "fff";
            resultMap.put("title_num", s);
            String title_name = MapPredScene.getTemplateSceneName(s);
            if (U.isNull(title_name)) {
                title_name = (String) resultMap.get("title_name");
                if (U.isNotNull(kv) && title_name != null) {
                    title_name = title_name.replaceFirst(Pattern.quote(kv), "");
                } else
                    title_name = "";
            }
            resultMap.put("title_name", title_name);
            // with no manual key there is no field for a signature
            if (k == null) {
                return kv;
            }
            // Signatures are ";"-separated; for example, "ab;Q" with key bankname sets bankname to
            // "ab", which passes the built-in white pattern as two lower-case letters.
            String[] signs = signStr.split(";");
            for (String sign : signs) {
                if (isWhiteSign(sign)) {
                    // A sign already stored under any key is skipped, so the same text is not
                    // copied twice.
                    if (!resultMap.containsValue(sign)) {
                        resultMap.put(k, sign);
                        return kv;
                    }
                }
            }
            // Fallback pass: a sign is taken only if it is not black and not already stored under
            // any key.
            for (String sign : signs) {
                if (isBlackSign(sign)) {
                    continue;
                }
                if (!resultMap.containsValue(sign)) {
                    resultMap.put(k, sign);
                    return kv;
                }
            }
            return kv;

        }
        return null;
    }

    /**
     * For each pair {source key, target key}, the source value is split and piece i goes into the
     * i-th map of trlm, with new maps appended as needed. For example, {{"departure_arr","dep"}}
     * with two pieces and an empty trlm gives two maps, each holding one "dep". Later pairs fill
     * the same maps by index.
     */
    public static void attachArrs(Map<String, ?> resultMap, String[][] oriks, List<Map<String, String>> trlm) {
        for (int ki = 0; ki < oriks.length; ki++) {
            String orik = oriks[ki][0];
            String newk = oriks[ki][1];
            String departure_arr = getStr(resultMap, orik);
            if (U.isNotNull(departure_arr)) {
                String[] spdep = split(departure_arr);
                for (int i = 0; i < spdep.length; i++) {
                    String dp = spdep[i];
                    Map<String, String> m = null;
                    if (!trlm.isEmpty() && trlm.size() > i) {
                        m = trlm.get(i);
                    } else {
                        m = new HashMap<String, String>();
                        trlm.add(m);
                    }
                    m.put(newk, dp);
                }

            }
        }

    }

    public static String[] split(String str) {
        return ParseUtilCommon.ARR_SPLIT.split(str);
    }

    /**
     * For 04a02: a new date or time together with a new address gives 04031, a new date or time
     * alone gives 04023, a new address alone gives 04022, and none of these keeps the given sid.
     * 04a0b always gives 04011. The wt and wa entries are removed in every case.
     */
    private static void dealMeetingBase(Map<String, Object> resultMap, String sid, boolean mta02) {
        String nd = getStr(resultMap, "date_new");
        String nt = getStr(resultMap, "starttime_new");
        String na = getStr(resultMap, "add_new");
        if (mta02) {
            if (U.isNotNull(nd) || U.isNotNull(nt)) {
                if (U.isNotNull(na)) {
                    sid = "04031";
                } else {
                    sid = "04023";
                }
            } else if (U.isNotNull(na)) {
                sid = "04022";
            }
        } else {
            sid = "04011";
        }
        resultMap.put("title_num", sid);
        resultMap.remove("wt");
        resultMap.remove("wa");
    }

    public static void keyExChange(Map<String, Object> resultMap, String sid, boolean firstRelate, String[][] data) {
        if (resultMap != null) {
            // With firstRelate and a non-null sid, only rows whose column 0 equals sid are used,
            // and they move column 1 to column 2. Otherwise every row moves column 0 to column 1.
            boolean b = firstRelate && sid != null;
            for (String[] ss : data) {
                if (!b || ss[0].equals(sid)) {
                    int oi = 0;
                    int ni = 1;
                    if (b) {
                        oi = 1;
                        ni = 2;
                    }
                    // Moves the value to the new key and removes the old key; rows naming the same
                    // key twice are skipped. For example, the row {"04011","a","b"} with sid
                    // "04011" renames a to b, and later rows can rename it again.
                    if (resultMap.containsKey(ss[oi]) && !ss[oi].equals(ss[ni])) {
                        resultMap.put(ss[ni], resultMap.get(ss[oi]));
                        resultMap.remove(ss[oi]);
                    }
                }

            }
        }

    }

    public static String getStr(Map<String, ?> resultMap, String key) {
        // resultMap must not be null, and a value that is not a String fails the cast.
        return (String) resultMap.get(key);
    }

    /**
     * 处理算子对短信进行分类
     * 
     * @param smsResult
     * 
     */
    private static void dealOp(Map<String, Object> smsResult) {
        // CRF_NERS is a list of [key, value] entries. Each packagename entry starts a new list
        // stored as "package-1", "package-2" and so on; later entries whose key is in replaceKey
        // join the current list as "key:value", and all other entries are copied straight into the
        // map. For example, [packagename,P],[total,10] gives package-1 =
        // ["packagename:P","total:10"]. Any exception is swallowed, leaving the map partly
        // updated.
        try {
            String titleNum = (String) smsResult.get("title_num");
            if (!U.isNull(titleNum) && (titleNum.startsWith("02a03") || titleNum.startsWith("02a07"))) {
                Map<String, List<String>> keyValue = new HashMap<String, List<String>>();
                if (smsResult.get("CRF_NERS") != null) {
                    @SuppressWarnings("unchecked")
                    List<List<Object>> crfNers = (List<List<Object>>) smsResult.get("CRF_NERS");
                    List<String> list = null;
                    int index = 0;
                    for (int i = 0; i < crfNers.size(); i++) {
                        List<Object> obj = crfNers.get(i);
                        if (obj.get(0) != null) {
                            String key = obj.get(0).toString();
                            if (PACKAGENAME.equalsIgnoreCase(key)) {
                                list = new ArrayList<String>();
                                index++;
                                keyValue.put("package-" + index, list);
                            }

                            if (list != null && replaceKey.containsKey(key)) {
                                list.add(key + ":" + obj.get(1));
                            } else {
                                smsResult.put(key, obj.get(1));
                            }
                        }
                    }
                }
                // The package lists are added only after the loop; with no CRF_NERS the map is
                // empty and nothing changes.
                smsResult.putAll(keyValue);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when U.isNull(datetime) holds. Otherwise it returns six slots filled from
     * groups 1 to 6 of the first RTGROUP_PAT match, with each group that fails U.isNotNull set to
     * null; all six slots stay null when nothing matches.
     */
    public static String[] getNormalDatetime(String datetime) {
        String[] timeRelate = null;
        if (!U.isNull(datetime)) {
            timeRelate = new String[6];
            Matcher m = TimeUnit.RTGROUP_PAT.matcher(datetime);
            if (m.find()) {
                timeRelate[0] = m.group(1);
                timeRelate[0] = U.isNotNull(timeRelate[0]) ? timeRelate[0] : null;
                timeRelate[1] = m.group(2);
                timeRelate[1] = U.isNotNull(timeRelate[1]) ? timeRelate[1] : null;
                timeRelate[2] = m.group(3);
                timeRelate[2] = U.isNotNull(timeRelate[2]) ? timeRelate[2] : null;
                timeRelate[3] = m.group(4);
                timeRelate[3] = U.isNotNull(timeRelate[3]) ? timeRelate[3] : null;
                timeRelate[4] = m.group(5);
                timeRelate[4] = U.isNotNull(timeRelate[4]) ? timeRelate[4] : null;
                timeRelate[5] = m.group(6);
                timeRelate[5] = U.isNotNull(timeRelate[5]) ? timeRelate[5] : null;
            }
        }
        return timeRelate;

    }

}
