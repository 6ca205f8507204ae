package rongdong.server;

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
    }
}
