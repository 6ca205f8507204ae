package rongdong.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Competitions, trainers, schools, public lessons and brain classes (server replacement). */
final class EduApi {
    private EduApi() {
    }

    static void register(RongDongServer s) {
        listWithPages(s, "/api/matchs/findmatchs.do", "/api/matchs/selectone.do", "/edu/match.do", "matchs",
                "matchsid", "比赛不存在", "addr", "organizer", "yuliu1");
        listWithPages(s, "/api/trainer/findtrainer.do", "/api/trainer/selectone.do", "/edu/trainer.do", "trainers",
                "btid", "管理师不存在", "industry", "yuliu1", "yuliu3");

        s.on("/api/brainschool/findbrainschool.do", "查询成功", form -> {
            String province = form.getOrDefault("province", "");
            String city = form.getOrDefault("city", "");
            String county = form.getOrDefault("county", "");
            // Without a chosen region, a signed-in customer sees the schools of the province of their own county.
            Map<String, String> account = s.find("accounts", "customerId", form.get("custId"));
            if (province.isEmpty() && city.isEmpty() && county.isEmpty() && account != null
                    && account.getOrDefault("county", "").length() >= 2) {
                province = account.get("county").substring(0, 2);
            }
            return RongDongServer.page(inRegion(s, "brainschools", province, city, county), form);
        });

        s.on("/api/mentallesson/findmentallesson.do", "查询成功", form -> RongDongServer.page(inRegion(s, "mentallessons",
                form.getOrDefault("province", ""), form.getOrDefault("city", ""), form.getOrDefault("county", "")), form));
        s.on("/api/mentallesson/selectone.do", "查询成功",
                form -> s.withUrls(row(s, "mentallessons", "mlid", form, "课程不存在"), "minimg", "bigimg"));

        s.on("/api/brainClass/readClass.do", "查询成功", form -> {
            String custId = form.getOrDefault("custId", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> brainClass : s.table("brainclasses")) {
                rows.add(brainClass(s, brainClass, custId));
            }
            return RongDongServer.page(rows, form);
        });
        s.on("/edu/video.do", "", form -> {
            row(s, "brainclasses", "classId", form, "课程不存在");
            return new RongDongServer.Raw("video/mp4", VIDEO);
        });

        s.on("/api/userClass/addUserClass.do", "报名成功", form -> {
            String userId = RongDongServer.need(form, "userId");
            String classId = row(s, "brainclasses", "classId", form, "课程不存在").get("classId");
            // A customer signs up for a class once.
            for (Map<String, String> signUp : s.where("userclasses", "userId", userId)) {
                if (classId.equals(signUp.get("classId"))) {
                    throw new RongDongServer.Fail("您已报名该课程");
                }
            }
            Map<String, String> signUp = new LinkedHashMap<>();
            signUp.put("userId", userId);
            signUp.put("classId", classId);
            signUp.put("createTime", RongDongServer.now());
            s.table("userclasses").add(signUp);
            return null;
        });

        s.on("/api/fittype/findpersonlesson.do", "查询成功", form -> {
            String custId = RongDongServer.need(form, "custId");
            // My courses: the classes signed up for, then those bought (unlocked), each once.
            List<String> ids = new ArrayList<>();
            for (Map<String, String> signUp : s.where("userclasses", "userId", custId)) {
                ids.add(signUp.get("classId"));
            }
            for (String classId : boughtClasses(s, custId)) {
                if (!ids.contains(classId)) {
                    ids.add(classId);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : ids) {
                Map<String, String> brainClass = s.find("brainclasses", "classId", id);
                if (brainClass != null) {
                    rows.add(brainClass(s, brainClass, custId));
                }
            }
            return RongDongServer.page(rows, form);
        });
    }

    /** A few bytes in the MP4 container's shape: the class video that VideoActivity plays by its URL. */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'f', 'r', 'e', 'e'};

    /** The row of a table named by the form's key field, or a failure with the reason. */
    private static Map<String, String> row(RongDongServer s, String table, String key, Map<String, String> form,
                                           String missing) {
        Map<String, String> row = s.find(table, key, RongDongServer.need(form, key));
        if (row == null) {
            throw new RongDongServer.Fail(missing);
        }
        return row;
    }

    /** A class as the lists read it; state "0" is locked for the customer, "1" unlocked (bought). */
    private static Map<String, Object> brainClass(RongDongServer s, Map<String, String> row, String custId) {
        Map<String, Object> brainClass = new LinkedHashMap<>(s.withUrls(row, "imgUrl", "imgOrVideo"));
        brainClass.put("numberCount", Integer.parseInt(row.get("numberCount")));
        brainClass.put("state", boughtClasses(s, custId).contains(row.get("classId")) ? "1" : "0");
        return brainClass;
    }

    /** The classes a customer bought: the lines of its paid class orders (reserveTwo "3", BrainDataApi's orders). */
    private static List<String> boughtClasses(RongDongServer s, String custId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> order : s.where("memberorders", "cuid", custId)) {
            if ("3".equals(order.get("reserveTwo")) && "1".equals(order.get("puState"))) {
                for (Map<String, String> line : s.where("memberorderlines", "purchaseId", order.get("id"))) {
                    ids.add(line.get("productId"));
                }
            }
        }
        return ids;
    }

    /** The rows of a table inside a region given as prefix area ids ("" = any). */
    private static List<Map<String, String>> inRegion(RongDongServer s, String table, String province, String city,
                                                      String county) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : s.table(table)) {
            if ((province.isEmpty() || province.equals(row.get("province")))
                    && (city.isEmpty() || city.equals(row.get("city")))
                    && (county.isEmpty() || county.equals(row.get("county")))) {
                rows.add(s.withUrls(row, "minimg", "bigimg"));
            }
        }
        return rows;
    }

    /** Competitions or trainers: the list (each row's yuliu2 the URL of its page), one by id (that URL), and the page. */
    private static void listWithPages(RongDongServer s, String listPath, String onePath, String pagePath, String table,
                                      String key, String missing, String... fields) {
        s.on(listPath, "查询成功", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> item : s.table(table)) {
                Map<String, String> row = s.withUrls(item, "minimg", "bigimg");
                row.put("yuliu2", s.url() + pagePath + "?" + key + "=" + item.get(key));
                rows.add(row);
            }
            return RongDongServer.page(rows, form);
        });
        s.on(onePath, "查询成功", form -> s.url() + pagePath + "?" + key + "=" + row(s, table, key, form, missing).get(key));
        s.on(pagePath, "", form -> page(s, row(s, table, key, form, missing), fields));
    }

    /** A detail page (HTML) of a competition or a trainer. */
    private static RongDongServer.Raw page(RongDongServer s, Map<String, String> row, String... fields) {
        StringBuilder body = new StringBuilder("<img src=\"").append(s.withUrls(row, "bigimg").get("bigimg")).append("\">");
        for (String field : fields) {
            body.append("<p>").append(escape(row.get(field))).append("</p>");
        }
        body.append("<p>").append(escape(row.get("contents"))).append("</p>");
        return RongDongServer.html(escape(row.get("name")), body.toString());
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
