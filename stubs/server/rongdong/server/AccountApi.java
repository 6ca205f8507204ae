package rongdong.server;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts, codes, profile, members' creation, industries, grades, areas, version and pages (server replacement). */
final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(RongDongServer s) {
        s.on("/api/customer/sendcheckcode.do", "验证码已发送", form -> {
            String loginName = RongDongServer.need(form, "loginName");
            Map<String, String> account = s.find("accounts", "loginName", loginName);
            String sentTo;
            if ("1".equals(RongDongServer.need(form, "custType"))) {
                String mail = form.get("mail");
                if (mail == null || mail.trim().isEmpty()) {
                    // A unit resetting its password gets the code at the e-mail it registered with.
                    if (account == null || !"1".equals(account.get("custType"))) {
                        throw new RongDongServer.Fail("该单位未注册");
                    }
                    sentTo = account.get("mail");
                } else if (account != null) {
                    throw new RongDongServer.Fail("该单位已注册");
                } else {
                    sentTo = mail.trim();
                }
            } else if (loginName.matches("1\\d{10}")) {
                sentTo = loginName;
            } else {
                // A personal account's name is a mobile number: 11 digits starting with 1.
                throw new RongDongServer.Fail("请输入有效手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.table("checkcodes").removeIf(row -> loginName.equals(row.get("loginName")));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("loginName", loginName);
            row.put("code", code);
            row.put("sentTo", sentTo);
            s.table("checkcodes").add(row);
            // The SMS / e-mail gateway is outside: its message is printed here.
            System.out.println("[验证码] " + sentTo + ": " + code);
            return null;
        });
        s.on("/api/customer/register.do", "注册成功", form -> {
            String loginName = RongDongServer.need(form, "loginName");
            String custType = RongDongServer.need(form, "custType");
            if (s.find("accounts", "loginName", loginName) != null) {
                throw new RongDongServer.Fail("该账号已注册");
            }
            String password = password(form);
            String mail = "1".equals(custType) ? RongDongServer.need(form, "mail") : "";
            useCode(s, loginName, form);
            Map<String, String> account = new LinkedHashMap<>();
            account.put("customerId", s.newId());
            account.put("loginName", loginName);
            account.put("password", password);
            account.put("custType", "1".equals(custType) ? "1" : "0");
            account.put("phone", "1".equals(custType) ? "" : loginName);
            account.put("mail", mail);
            account.put("nickname", "");
            account.put("addr", "");
            account.put("county", "");
            account.put("headPortrait", "");
            account.put("createTime", RongDongServer.now());
            account.put("score", "0.00");
            account.put("comm", "0.00");
            s.table("accounts").add(account);
            return null;
        });
        s.on("/api/customer/checklogin.do", "登录成功", form -> {
            Map<String, String> account = s.find("accounts", "loginName", RongDongServer.need(form, "loginName"));
            if (account == null || !account.get("password").equals(form.get("password"))) {
                throw new RongDongServer.Fail("用户名或密码错误");
            }
            return account;
        });
        s.on("/api/customer/updatepwd.do", "密码修改成功", form -> {
            String loginName = RongDongServer.need(form, "loginName");
            Map<String, String> account = s.find("accounts", "loginName", loginName);
            if (account == null) {
                throw new RongDongServer.Fail("账号不存在");
            }
            String password = password(form);
            useCode(s, loginName, form);
            account.put("password", password);
            return null;
        });
        s.on("/api/customer/findcustomerinfo.do", "查询成功", form ->
                s.withUrls(account(s, RongDongServer.need(form, "custId")), "headPortrait"));
        s.on("/api/customer/updatecustomer.do", "修改成功", form -> {
            Map<String, String> account = account(s, RongDongServer.need(form, "customerId"));
            String nickname = RongDongServer.need(form, "nickname");
            String county = form.get("county");
            if (county != null && !county.trim().isEmpty()) {
                if (county.trim().length() != 6 || s.find("areas", "areaId", county.trim()) == null) {
                    throw new RongDongServer.Fail("请选择所在地区");
                }
                account.put("county", county.trim());
                account.put("addr", allName(s, county.trim()));
            }
            account.put("nickname", nickname);
            return null;
        });
        s.on("/file/headportraitupload.do", "头像上传成功", form -> {
            Map<String, String> account = account(s, RongDongServer.need(form, "custId"));
            String file = form.get("file");
            if (file == null || !file.startsWith("/img/upload/")) {
                throw new RongDongServer.Fail("请选择头像文件");
            }
            account.put("headPortrait", file);
            return null;
        });
        s.on("/api/customer/addcheckedusers.do", "添加成功", form -> {
            String custId = form.containsKey("custId") ? form.get("custId") : form.get("customerId");
            account(s, custId);
            RongDongServer.need(form, "name");
            if (!Arrays.asList("0", "1", "2", "3").contains(RongDongServer.need(form, "ageType"))) {
                throw new RongDongServer.Fail("请选择年龄段");
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setLenient(false);
            try {
                day.parse(RongDongServer.need(form, "birthday"));
            } catch (ParseException e) {
                throw new RongDongServer.Fail("请选择出生日期");
            }
            Map<String, String> member = new LinkedHashMap<>();
            member.put("cuid", s.newId());
            member.put("custId", custId);
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (!Arrays.asList("cuid", "custId", "customerId", "sign", "currentTime").contains(field.getKey())) {
                    member.put(field.getKey(), field.getValue());
                }
            }
            // One form posts the sex as its label, the others as "0" (男) / "1" (女).
            member.put("sex", "男".equals(form.get("sex")) ? "0" : "女".equals(form.get("sex")) ? "1" : form.get("sex"));
            String allAddr = form.get("allAddr");
            if (allAddr != null && s.find("areas", "areaId", allAddr) != null) {
                member.put("allAddr", allName(s, allAddr));
            }
            member.put("createTime", RongDongServer.now());
            s.table("checkedusers").add(member);
            return null;
        });
        s.on("/zhiyetype/select.do", "查询成功", form -> s.table("industries"));
        s.on("/grandeclass/getData.do", "查询成功", form -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> row : s.where("grandeclass", "kind", form.get("type"))) {
                Map<String, String> item = new LinkedHashMap<>(row);
                item.remove("kind");
                list.add(item);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("list", list);
            return new RongDongServer.Raw("application/json; charset=utf-8", new Gson().toJson(body));
        });
        s.on("/api/area/provincequery.do", "查询成功", form -> areas(s, "", 2));
        s.on("/api/area/cityquery.do", "查询成功", form -> areas(s, RongDongServer.need(form, "areaId"), 4));
        s.on("/api/area/countyquery.do", "查询成功", form -> areas(s, RongDongServer.need(form, "areaId"), 6));
        s.on("/api/versions/findVersionNow.do", "查询成功", form -> {
            int current;
            try {
                current = Integer.parseInt(RongDongServer.need(form, "versionCode"));
            } catch (NumberFormatException e) {
                throw new RongDongServer.Fail("版本号不正确");
            }
            Map<String, String> newest = null;
            for (Map<String, String> version : s.table("versions")) {
                if (newest == null || Integer.parseInt(version.get("versionCode")) > Integer.parseInt(newest.get("versionCode"))) {
                    newest = version;
                }
            }
            Map<String, String> data = new LinkedHashMap<>();
            if (newest != null && Integer.parseInt(newest.get("versionCode")) > current) {
                data.put("state", "1");
                data.put("msg", "发现新版本 " + newest.get("versionName"));
                data.put("downloadUrl", s.url() + newest.get("downloadUrl"));
            } else {
                data.put("state", "0");
                data.put("msg", "已是最新版本");
                data.put("downloadUrl", "");
            }
            return data;
        });
        for (Map<String, String> version : s.table("versions")) {
            // Each download address answers a short UTF-8 text naming the version and its
            // versionCode, not an installable Android package, although it is served as
            // application/vnd.android.package-archive; a client that saves and tries to install
            // this file gets something that is not a valid package.
            byte[] apk = ("RongDongCloud " + version.get("versionName") + " (versionCode " + version.get("versionCode") + ")")
                    .getBytes(StandardCharsets.UTF_8);
            s.on(version.get("downloadUrl"), "", form -> new RongDongServer.Raw("application/vnd.android.package-archive", apk));
        }
        s.on("/editer/findyhxy.do", "", form -> page("用户协议",
                "欢迎使用融动云。注册即表示您同意本协议。",
                "您提供的被检测人资料仅用于查询其脑力数据，未经您同意不会向第三方提供。",
                "请妥善保管账号和密码，因密码泄露造成的损失由用户自行承担。"));
        s.on("/editer/findgywm.do", "", form -> page("关于我们",
                "融动云为家庭和单位提供脑力检测数据的查询、解读与学习建议。",
                "客服邮箱：service@example.com"));
    }

    /** The posted password, refused when shorter than the 6 characters the screens ask for. */
    private static String password(Map<String, String> form) {
        String password = RongDongServer.need(form, "password");
        if (password.length() < 6) {
            throw new RongDongServer.Fail("请输入至少6位的密码");
        }
        return password;
    }

    /** Accepts only the last code this server sent for the login name, once. */
    private static void useCode(RongDongServer s, String loginName, Map<String, String> form) {
        Map<String, String> sent = s.find("checkcodes", "loginName", loginName);
        if (sent == null || !sent.get("code").equals(RongDongServer.need(form, "checkCode"))) {
            throw new RongDongServer.Fail("验证码错误");
        }
        s.table("checkcodes").remove(sent);
    }

    static Map<String, String> account(RongDongServer s, String customerId) {
        Map<String, String> account = s.find("accounts", "customerId", customerId);
        if (account == null) {
            throw new RongDongServer.Fail("用户不存在");
        }
        return account;
    }

    private static RongDongServer.Raw page(String title, String... paragraphs) {
        StringBuilder body = new StringBuilder();
        for (String paragraph : paragraphs) {
            body.append("<p>").append(paragraph).append("</p>");
        }
        return RongDongServer.html(title, body.toString());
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
