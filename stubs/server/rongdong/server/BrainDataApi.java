package rongdong.server;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Members (checked users), assessment data, indicators, unlock orders and test sites (server replacement). */
final class BrainDataApi {
    private static final List<String> MEMBER_FIELDS = Arrays.asList("name", "sex", "ckPhone", "ageType",
            "grandeType", "birthday", "school", "major", "hobby", "unitName", "deptment", "position", "education",
            "grande", "classes", "industryType");

    private BrainDataApi() {
    }

    static void register(RongDongServer s) {
        members(s);
        records(s);
        indicators(s);
        unlocking(s);
        s.on("/api/detecarea/detecareaquery.do", "查询成功", form -> {
            // the sites of the chosen area: county, else city, else province; none chosen gives all
            String area = first(opt(form, "county"), opt(form, "city"), opt(form, "province"));
            List<Map<String, String>> sites = new ArrayList<>();
            for (Map<String, String> site : s.table("detecareas")) {
                String county = site.get("county");
                if (county.startsWith(area)) {
                    Map<String, String> row = new LinkedHashMap<>(site);
                    row.put("province", areaName(s, county.substring(0, 2)));
                    row.put("city", areaName(s, county.substring(0, 4)));
                    row.put("county", areaName(s, county));
                    sites.add(row);
                }
            }
            return RongDongServer.page(sites, form);
        });
        for (Map<String, String> page : s.table("brainpages")) {
            s.on(page.get("path"), "", form -> page(page.get("title"), page.get("body")));
        }
        s.on("/studytask.do", "", form -> {
            Map<String, String> type = s.find("detections", "typeCode", opt(form, "detectionType"));
            return page("学习任务开通", (type == null ? "" : "「" + type.get("typeName") + "」：")
                    + s.table("brainsettings").get(0).get("studyTask"));
        });
    }

    // ---------------------------------------------------------------- members (1.9 - 1.11)

    private static void members(RongDongServer s) {
        s.on("/api/customer/findcheckedusers.do", "查询成功", form -> {
            // data is an array on every answer, also for a missing account (a caller reads it without the 2000 test)
            List<Map<String, String>> rows = new ArrayList<>();
            String custId = opt(form, "custId");
            for (Map<String, String> member : s.where("checkedusers", "custId", custId)) {
                if (!custId.isEmpty()) {
                    rows.add(shown(s, member));
                }
            }
            return rows;
        });
        s.on("/api/customer/findcheckedusersinfo.do", "查询成功",
                form -> shown(s, member(s, RongDongServer.need(form, "cuid"))));
        s.on("/api/customer/updatecheckedusersinfo.do", "修改成功", form -> {
            Map<String, String> member = member(s, RongDongServer.need(form, "cuid"));
            String custId = opt(form, "custId");
            if (custId.isEmpty()) {
                // an empty custId unlinks the member from its account (the member list's delete)
                member.put("custId", "");
                return new RongDongServer.Raw("application/json; charset=utf-8",
                        "{\"res\":\"2000\",\"msg\":\"删除成功\",\"data\":null}");
            }
            // only the account that owns a member edits it
            if (!custId.equals(member.get("custId"))) {
                throw new RongDongServer.Fail("无权修改该成员");
            }
            Map<String, String> changes = new LinkedHashMap<>();
            for (String field : MEMBER_FIELDS) {
                if (form.containsKey(field)) {
                    changes.put(field, form.get(field).trim());
                }
            }
            check(changes);
            member.putAll(changes);
            return null;
        });
    }

    /** The rules an edit must keep: something to change, sex 0/1, age band 0-3, a yyyy-MM-dd birthday, no empty text. */
    private static void check(Map<String, String> changes) {
        if (changes.isEmpty()) {
            throw new RongDongServer.Fail("没有要修改的内容");
        }
        for (Map.Entry<String, String> change : changes.entrySet()) {
            String value = change.getValue();
            if (value.isEmpty() && !"grandeType".equals(change.getKey())) {
                throw new RongDongServer.Fail("内容不能为空");
            }
        }
        if (changes.containsKey("sex") && !Arrays.asList("0", "1").contains(changes.get("sex"))) {
            throw new RongDongServer.Fail("请选择性别");
        }
        if (changes.containsKey("ageType") && !Arrays.asList("0", "1", "2", "3").contains(changes.get("ageType"))) {
            throw new RongDongServer.Fail("请选择年龄段");
        }
        if (changes.containsKey("birthday")) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setLenient(false);
                format.parse(changes.get("birthday"));
            } catch (ParseException e) {
                throw new RongDongServer.Fail("出生日期格式有误");
            }
        }
    }

    private static Map<String, String> member(RongDongServer s, String cuid) {
        Map<String, String> member = s.find("checkedusers", "cuid", cuid);
        if (member == null) {
            throw new RongDongServer.Fail("成员不存在");
        }
        return member;
    }

    /** A member as the screens read it: an address kept as a county id is shown by its names. */
    private static Map<String, String> shown(RongDongServer s, Map<String, String> member) {
        Map<String, String> row = new LinkedHashMap<>(member);
        String addr = row.get("allAddr");
        if (addr != null && addr.matches("\\d{2,6}")) {
            row.put("allAddr", AccountApi.allName(s, addr));
        }
        return row;
    }

    // ---------------------------------------------------------------- records and scores (8.1 - 8.5, 8.9)

    private static void records(RongDongServer s) {
        s.on("/api/datasources/allcustdataquery.do", "查询成功", form -> {
            String checkedUId = opt(form, "checkedUId");
            List<Map<String, String>> records = new ArrayList<>();
            for (Map<String, String> member : s.where("checkedusers", "custId", RongDongServer.need(form, "custId"))) {
                if (checkedUId.isEmpty() || checkedUId.equals(member.get("cuid"))) {
                    records.addAll(s.where("custdata", "checkedUId", member.get("cuid")));
                }
            }
            List<String> years = years(records);
            String year = year(years, opt(form, "year"));
            List<Map<String, String>> custList = new ArrayList<>();
            for (Map<String, String> record : sorted(records)) {
                if (record.get("checkedTime").startsWith(year)) {
                    Map<String, String> row = new LinkedHashMap<>(record);
                    row.put("orders", orders(s, record));
                    custList.add(row);
                }
            }
            // the year answered comes first: the screens show yearList[0] as the selected year
            years.remove(year);
            if (!year.isEmpty()) {
                years.add(0, year);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("yearList", years);
            data.put("custList", custList);
            return data;
        });
        s.on("/api/checkpower/checkpsychology.do", "查询成功", form -> record(s, form).get("psyOpen"));
        s.on("/api/checkpower/openpsychology.do", "分享成功", form -> {
            record(s, form).put("psyOpen", "1");
            return null;
        });
        s.on("/api/datasources/braintudyquery.do", "查询成功", form -> {
            Map<String, String> record = record(s, form);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> category : s.where("detections", "parent", "brainstudy")) {
                Map<String, String> row = indicator(category);
                row.put("score", score(s, record, category.get("typeCode")));
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("imgUrl", s.url() + "/img/share-brainstudy.png");
            data.put("brainStudyScore", score(s, record, "brainstudy"));
            data.put("yearList", years(s.where("custdata", "checkedUId", record.get("checkedUId"))));
            data.put("custDataList", rows);
            return data;
        });
        s.on("/api/datasources/findcustdatabyyear.do", "查询成功", form -> {
            String type = RongDongServer.need(form, "detectionType");
            List<Map<String, String>> records = s.where("custdata", "checkedUId", RongDongServer.need(form, "checkedUId"));
            String year = year(years(records), opt(form, "year"));
            List<String> times = new ArrayList<>();
            List<String> scores = new ArrayList<>();
            for (Map<String, String> record : sorted(records)) {
                String score = score(s, record, type);
                // an indicator's bars come only from the records where it is open
                boolean shown = !isLeaf(s, type) || isOpen(s, record, type);
                if (record.get("checkedTime").startsWith(year) && !score.isEmpty() && shown) {
                    times.add(record.get("checkedTime"));
                    scores.add(score);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("timeList", times);
            data.put("scoreList", scores);
            return data;
        });
        s.on("/api/datasources/findcustdatabycheckedid.do", "查询成功", form -> {
            String checkedUId = opt(form, "checkedUId");
            Map<String, String> latest = null;
            for (Map<String, String> member : s.where("checkedusers", "custId", RongDongServer.need(form, "custId"))) {
                if (checkedUId.isEmpty() || checkedUId.equals(member.get("cuid"))) {
                    for (Map<String, String> record : s.where("custdata", "checkedUId", member.get("cuid"))) {
                        if (latest == null || record.get("checkedTime").compareTo(latest.get("checkedTime")) > 0) {
                            latest = record;
                        }
                    }
                }
            }
            Map<String, String> data = new LinkedHashMap<>();
            for (String type : Arrays.asList("brainStudy", "brain", "psychology", "study")) {
                data.put(type, latest == null ? "" : score(s, latest, type.toLowerCase()));
            }
            for (String text : Arrays.asList("summary", "teachingGuidance", "familyOpinion")) {
                data.put(text, latest == null ? "" : latest.get(text));
            }
            return data;
        });
    }

    /** The record named by checkedUId and custDataId (the forms spell them both ways). */
    private static Map<String, String> record(RongDongServer s, Map<String, String> form) {
        String custDataId = first(opt(form, "custDataId"), opt(form, "custdataid"));
        Map<String, String> record = s.find("custdata", "custDataId", custDataId);
        if (record == null || !record.get("checkedUId").equals(first(opt(form, "checkedUId"), opt(form, "checkeduid")))) {
            throw new RongDongServer.Fail("测评记录不存在");
        }
        return record;
    }

    private static List<Map<String, String>> sorted(List<Map<String, String>> records) {
        List<Map<String, String>> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparing(record -> record.get("checkedTime")));
        return sorted;
    }

    /** The years with records, latest first. */
    private static List<String> years(List<Map<String, String>> records) {
        List<String> years = new ArrayList<>();
        for (Map<String, String> record : sorted(records)) {
            String year = record.get("checkedTime").substring(0, 4);
            if (!years.contains(year)) {
                years.add(0, year);
            }
        }
        return years;
    }

    /** A year without records (or none asked) answers the latest year that has some. */
    private static String year(List<String> years, String asked) {
        return years.contains(asked) || years.isEmpty() ? asked : years.get(0);
    }

    /** The nth test of the member: 1 + the number of its earlier records. */
    private static String orders(RongDongServer s, Map<String, String> record) {
        int n = 1;
        for (Map<String, String> other : s.where("custdata", "checkedUId", record.get("checkedUId"))) {
            n += other.get("checkedTime").compareTo(record.get("checkedTime")) < 0 ? 1 : 0;
        }
        return String.valueOf(n);
    }

    // ---------------------------------------------------------------- indicators (8.6 - 8.8)

    private static void indicators(RongDongServer s) {
        for (String path : Arrays.asList("parentdetectionquery", "xinliquery", "medicaldetectionquery")) {
            s.on("/api/datasources/" + path + ".do", "查询成功", form -> {
                Map<String, String> record = record(s, form);
                String type = known(s, RongDongServer.need(form, "detectionType")).get("typeCode");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> leaf : leaves(s, type)) {
                    Map<String, String> score = scoreRow(s, record, leaf.get("typeCode"));
                    if (score != null) {
                        boolean open = isOpen(s, record, leaf.get("typeCode"));
                        Map<String, String> row = indicator(leaf);
                        row.put("isOpen", open ? "0" : "1");
                        row.put("score", open ? score.get("score") : "");
                        row.put("rankNum", open ? rank(leaf, score.get("score")) : "");
                        row.put("rank", open ? band(leaf, score.get("score")) : "");
                        rows.add(row);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("imgUrl", s.url() + "/img/share-" + type + ".png");
                data.put("mainScore", score(s, record, type));
                data.put("dataList", rows);
                return data;
            });
        }
        s.on("/api/datasources/singlecustdataquery.do", "查询成功", form -> {
            Map<String, String> record = record(s, form);
            Map<String, String> leaf = known(s, RongDongServer.need(form, "detectionType"));
            String type = leaf.get("typeCode");
            Map<String, String> score = scoreRow(s, record, type);
            if (score == null || !isLeaf(s, type)) {
                throw new RongDongServer.Fail("本次测评没有该指标");
            }
            if (!isOpen(s, record, type)) {
                throw new RongDongServer.Fail("该指标未开通");
            }
            String value = score.get("score");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("imgUrl", s.url() + "/img/share-" + type + ".png");
            data.put("score", value);
            data.put("checkTime", record.get("checkedTime"));
            data.put("rank", band(leaf, value));
            data.put("rankNum", rank(leaf, value));
            // the change against the member's previous record where this indicator is open
            String previous = "";
            for (Map<String, String> other : sorted(s.where("custdata", "checkedUId", record.get("checkedUId")))) {
                Map<String, String> earlier = scoreRow(s, other, type);
                if (other.get("checkedTime").compareTo(record.get("checkedTime")) < 0 && earlier != null
                        && isOpen(s, other, type)) {
                    previous = earlier.get("score");
                }
            }
            int difference = previous.isEmpty() ? 0 : Integer.parseInt(value) - Integer.parseInt(previous);
            data.put("abs", difference < 0 ? "-" : "+");
            data.put("diffrentScore", previous.isEmpty() ? "" : String.valueOf(Math.abs(difference)));
            data.put("yearList", years(s.where("custdata", "checkedUId", record.get("checkedUId"))));
            List<Map<String, String>> sections = new ArrayList<>();
            for (String section : leaf.get("sections").split("\\|")) {
                sections.add(one("section", section));
            }
            data.put("singleList", sections);
            List<Map<String, String>> options = new ArrayList<>();
            Map<String, String> result = one("title", "测评结果");
            result.put("pre", leaf.get("typeName") + "得分" + value + "分，处于" + band(leaf, value) + "水平。");
            options.add(result);
            Map<String, String> meaning = one("title", "指标说明");
            meaning.put("pre", leaf.get("paramdefinition"));
            options.add(meaning);
            data.put("optionList", options);
            return data;
        });
    }

    private static Map<String, String> known(RongDongServer s, String type) {
        Map<String, String> detection = s.find("detections", "typeCode", type);
        if (detection == null) {
            throw new RongDongServer.Fail("未知的指标类型");
        }
        return detection;
    }

    private static Map<String, String> indicator(Map<String, String> detection) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("typeCode", detection.get("typeCode"));
        row.put("typeName", detection.get("typeName"));
        row.put("paramdefinition", detection.get("paramdefinition"));
        return row;
    }

    private static boolean isLeaf(RongDongServer s, String type) {
        return s.where("detections", "parent", type).isEmpty();
    }

    /** The indicators (leaves) under a type, in catalogue order; a leaf is its own only leaf. */
    private static List<Map<String, String>> leaves(RongDongServer s, String type) {
        List<Map<String, String>> leaves = new ArrayList<>();
        for (Map<String, String> child : s.where("detections", "parent", type)) {
            leaves.addAll(isLeaf(s, child.get("typeCode")) ? Arrays.asList(child) : leaves(s, child.get("typeCode")));
        }
        return leaves;
    }

    private static Map<String, String> scoreRow(RongDongServer s, Map<String, String> record, String type) {
        for (Map<String, String> row : s.where("scores", "custDataId", record.get("custDataId"))) {
            if (type.equals(row.get("typeCode"))) {
                return row;
            }
        }
        return null;
    }

    /** An indicator's score in a record; above the indicators, the rounded mean of the scores below ("" for none). */
    private static String score(RongDongServer s, Map<String, String> record, String type) {
        if (isLeaf(s, type)) {
            Map<String, String> row = scoreRow(s, record, type);
            return row == null ? "" : row.get("score");
        }
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (Map<String, String> child : s.where("detections", "parent", type)) {
            String score = score(s, record, child.get("typeCode"));
            if (!score.isEmpty()) {
                sum = sum.add(new BigDecimal(score));
                count++;
            }
        }
        return count == 0 ? "" : sum.divide(BigDecimal.valueOf(count), 0, RoundingMode.HALF_UP).toPlainString();
    }

    /** The band of a score, 1 the best: four bands at 85/70/60, three at 80/60. */
    private static String rank(Map<String, String> leaf, String score) {
        int value = Integer.parseInt(score);
        int[] limits = leaf.get("sections").split("\\|").length == 4 ? new int[]{85, 70, 60} : new int[]{80, 60};
        int rank = 1;
        for (int limit : limits) {
            rank += value < limit ? 1 : 0;
        }
        return String.valueOf(rank);
    }

    private static String band(Map<String, String> leaf, String score) {
        return leaf.get("sections").split("\\|")[Integer.parseInt(rank(leaf, score)) - 1];
    }

    /** Open: uploaded as open, or in a paid unlock order for this record, or the member has a running membership. */
    private static boolean isOpen(RongDongServer s, Map<String, String> record, String type) {
        Map<String, String> score = scoreRow(s, record, type);
        if (score != null && "0".equals(score.get("isOpen"))) {
            return true;
        }
        for (Map<String, String> order : s.where("memberorders", "checkedUId", record.get("checkedUId"))) {
            for (Map<String, String> line : s.where("memberorderlines", "purchaseId", order.get("id"))) {
                if ("1".equals(order.get("puState")) && type.equals(line.get("productId"))
                        && record.get("custDataId").equals(line.get("custDataId"))) {
                    return true;
                }
            }
        }
        for (Map<String, String> membership : s.where("memberships", "checkedUsersId", record.get("checkedUId"))) {
            if ("0".equals(membership.get("isEnd"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- unlocking (8.7, 8.10 - 8.12, 9.1, 9.2)

    private static void unlocking(RongDongServer s) {
        s.on("/api/checkpower/getsondetectiongrande.do", "查询成功", form -> {
            Map<String, String> record = record(s, form);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("commpernet", s.table("brainsettings").get(0).get("commpernet"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> leaf : locked(s, record, first(opt(form, "detectionType"), root(form)))) {
                Map<String, String> row = indicator(leaf);
                row.put("id", "dt-" + leaf.get("typeCode"));
                row.put("detectionType", leaf.get("typeCode"));
                row.put("price", leaf.get("price"));
                row.put("createTime", record.get("checkedTime"));
                rows.add(row);
            }
            data.put("dtList", rows);
            return data;
        });
        // "1" (no opening all at once) when at most one indicator of the record is still locked
        s.on("/api/checkpower/getDiscount.do", "查询成功",
                form -> locked(s, record(s, form), root(form)).size() <= 1 ? "1" : "0");
        s.on("/api/paytype/finddata.do", "查询成功", form -> RongDongServer.page(s.table("paytypes"), form));
        s.on("/api/checkedquestions/findurldata.do", "查询成功", form -> {
            record(s, form);
            try {
                return s.url() + "/studytask.do?detectionType=" + URLEncoder.encode(opt(form, "yuliu1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        });
        s.on("/api/member/purchase/addMemberPurchase.do", "下单成功", form -> {
            String cuid = RongDongServer.need(form, "cuid");
            if (s.find("accounts", "customerId", cuid) == null) {
                throw new RongDongServer.Fail("用户不存在");
            }
            String kind = RongDongServer.need(form, "reserveTwo");
            if (!Arrays.asList("0", "1", "2", "3").contains(kind)) {
                throw new RongDongServer.Fail("订单类型有误");
            }
            Map<String, String> member = s.find("checkedusers", "cuid", opt(form, "checkedUId"));
            // an unlock order ("0") is for a member of the ordering account
            if ("0".equals(kind) && (member == null || !cuid.equals(member.get("custId")))) {
                throw new RongDongServer.Fail("请选择测评人");
            }
            Map<String, String> order = new LinkedHashMap<>();
            order.put("id", s.newId());
            order.put("cuid", cuid);
            order.put("checkedUId", opt(form, "checkedUId"));
            order.put("totalMoney", money(RongDongServer.need(form, "totalMoney")));
            order.put("reserveTwo", kind);
            order.put("puState", "0");
            order.put("createTime", RongDongServer.now());
            s.table("memberorders").add(order);
            return order.get("id");
        });
        s.on("/api/member/addmemberorderdetails.do", "添加成功", form -> {
            Map<String, String> order = s.find("memberorders", "id", RongDongServer.need(form, "purchaseId"));
            if (order == null || !"0".equals(order.get("puState"))) {
                throw new RongDongServer.Fail("订单不存在或已支付");
            }
            String productId = RongDongServer.need(form, "productId");
            if ("0".equals(order.get("reserveTwo"))) {
                Map<String, String> record = s.find("custdata", "custDataId", opt(form, "custDataId"));
                if (record == null || !record.get("checkedUId").equals(order.get("checkedUId"))) {
                    throw new RongDongServer.Fail("测评记录不存在");
                }
                if (!isLeaf(s, known(s, productId).get("typeCode"))) {
                    throw new RongDongServer.Fail("未知的指标类型");
                }
            }
            Map<String, String> line = new LinkedHashMap<>();
            line.put("odid", s.newId());
            line.put("purchaseId", order.get("id"));
            line.put("productId", productId);
            line.put("productName", opt(form, "productName"));
            line.put("price", money(RongDongServer.need(form, "price")));
            line.put("custDataId", opt(form, "custDataId"));
            s.table("memberorderlines").add(line);
            return null;
        });
    }

    /** The root of the unlock screens: parentId "3" is the medical data, anything else the brain data. */
    private static String root(Map<String, String> form) {
        return "3".equals(opt(form, "parentId")) ? "medicalcare" : "brainstudy";
    }

    private static List<Map<String, String>> locked(RongDongServer s, Map<String, String> record, String type) {
        List<Map<String, String>> locked = new ArrayList<>();
        for (Map<String, String> leaf : leaves(s, known(s, type).get("typeCode"))) {
            if (scoreRow(s, record, leaf.get("typeCode")) != null && !isOpen(s, record, leaf.get("typeCode"))) {
                locked.add(leaf);
            }
        }
        return locked;
    }

    private static String money(String value) {
        try {
            BigDecimal money = new BigDecimal(value);
            if (money.signum() < 0) {
                throw new NumberFormatException();
            }
            return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            throw new RongDongServer.Fail("金额有误");
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static String opt(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    private static String first(String... values) {
        for (String value : values) {
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static Map<String, String> one(String key, String value) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put(key, value);
        return row;
    }

    private static String areaName(RongDongServer s, String areaId) {
        Map<String, String> area = s.find("areas", "areaId", areaId);
        return area == null ? "" : area.get("name");
    }

    private static RongDongServer.Raw page(String title, String body) {
        return RongDongServer.html(title, "<p>" + body + "</p>");
    }
}
