package rongdong.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts, codes, profile, members' creation, industries, grades, areas, version and pages (server replacement). */
final class AccountApi {
    private AccountApi() {
    }

    static void register(RongDongServer s) {
        s.on("/api/customer/checklogin.do", "登录成功", form -> {
            Map<String, String> account = s.find("accounts", "loginName", RongDongServer.need(form, "loginName"));
            if (account == null || !account.get("password").equals(form.get("password"))) {
                throw new RongDongServer.Fail("用户名或密码错误");
            }
            return account;
        });
        s.on("/api/customer/findcustomerinfo.do", "查询成功", form -> {
            Map<String, String> account = s.find("accounts", "customerId", RongDongServer.need(form, "custId"));
            if (account == null) {
                throw new RongDongServer.Fail("用户不存在");
            }
            return s.withUrls(account, "headPortrait");
        });
            s.on("/api/area/provincequery.do", "查询成功", form -> areas(s, "", 2));
        s.on("/api/area/cityquery.do", "查询成功", form -> areas(s, RongDongServer.need(form, "areaId"), 4));
        s.on("/api/area/countyquery.do", "查询成功", form -> areas(s, RongDongServer.need(form, "areaId"), 6));
    }

    /** The areas under a parent (area ids are prefix codes: province 2, city 4, county 6 characters). */
    private static Map<String, Object> areas(RongDongServer s, String parentId, int length) {
        List<Map<String, String>> children = new ArrayList<>();
        for (Map<String, String> area : s.table("areas")) {
            String id = area.get("areaId");
            if (id.length() == length && id.startsWith(parentId)) {
                children.add(area);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("allName", allName(s, parentId));
        data.put("listDept", children);
        return data;
    }

    /** The names of an area and of the areas above it, as "province city county". */
    static String allName(RongDongServer s, String areaId) {
        StringBuilder name = new StringBuilder();
        for (int length = 2; length <= areaId.length(); length += 2) {
            Map<String, String> area = s.find("areas", "areaId", areaId.substring(0, length));
            if (area != null) {
                name.append(name.length() == 0 ? "" : " ").append(area.get("name"));
            }
        }
        return name.toString();
    }
}
