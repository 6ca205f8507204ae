package rongdong.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Membership, brain bank, withdrawals, shares, points and commission, QR code (server replacement). */
final class VipApi {
    private VipApi() {
    }

    /** What a paid VIP order ("1") or bank order ("2") starts: a year of membership, or a deposit of its money. */
    static void paid(RongDongServer s, Map<String, String> order) {
        Map<String, String> member = s.find("checkedusers", "cuid", order.get("checkedUId"));
        String name = member == null ? "" : member.get("name");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        String today = day(new Date());
        Map<String, String> row = new LinkedHashMap<>();
        if ("1".equals(order.get("reserveTwo"))) {
            row.put("id", s.newId());
            row.put("name", name);
            row.put("checkedName", name);
            row.put("checkedUsersId", order.get("checkedUId"));
            row.put("custId", order.get("cuid"));
            row.put("orderId", order.get("id"));
            row.put("payDate", today);
            row.put("effectiveDate", today);
            row.put("endDate", day(end.getTime()));
            s.table("memberships").add(row);
        } else if ("2".equals(order.get("reserveTwo"))) {
            row.put("bankid", s.newId());
            row.put("checkedusersid", order.get("checkedUId"));
            row.put("checkedname", name);
            row.put("custid", order.get("cuid"));
            row.put("price", order.get("totalMoney"));
            row.put("quzMoney", "0.00");
            row.put("paydate", today);
            row.put("enddate", day(end.getTime()));
            row.put("createtime", RongDongServer.now());
            s.table("bankDeposits").add(row);
        }
    }

    static void register(RongDongServer s) {
        s.on("/api/member/findmember.do", "查询成功", form -> {
            String custId = RongDongServer.need(form, "custId");
            Map<String, Object> data = new LinkedHashMap<>(s.table("settings").get(0));
            data.put("memberList", withIsEnd(s.where("memberships", "custId", custId), "endDate"));
            return data;
        });
        s.on("/api/member/finddetectionbank.do", "查询成功", form -> {
            String custId = RongDongServer.need(form, "custId");
            Map<String, Object> data = new LinkedHashMap<>(s.table("bankSettings").get(0));
            data.put("bankList", withIsEnd(s.where("bankDeposits", "custid", custId), "enddate"));
            return data;
        });
        // A renewal keeps the money of an ended deposit in the bank for one more year from today.
        s.on("/api/member/xucun.do", "续存成功", form -> {
            Map<String, String> deposit = s.find("bankDeposits", "bankid", RongDongServer.need(form, "bankId"));
            if (deposit == null) {
                throw new RongDongServer.Fail("存单不存在");
            }
            if (!ended(deposit.get("enddate"))) {
                throw new RongDongServer.Fail("存期未到, 无需续存");
            }
            if (bankBalance(deposit).signum() <= 0) {
                throw new RongDongServer.Fail("存单已全部提现, 不能续存");
            }
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            deposit.put("enddate", day(end.getTime()));
            return null;
        });
        s.on("/api/detectionbank/getbankinfo.do", "查询成功", form -> {
            Map<String, String> deposit = deposit(s, RongDongServer.need(form, "custId"),
                    RongDongServer.need(form, "checkedUsersId"));
            return money(ended(deposit.get("enddate")) ? bankBalance(deposit) : BigDecimal.ZERO);
        });
        s.on("/api/withdraw/addWithdraw.do", "提现申请已提交", form -> withdraw(s, form));

        records(s, "/api/Share/addShareFxjl.do", "/api/Share/addShareJfmx.do", "custId", "score", "shares", "scoreDetails");
        records(s, "/api/Share/addShareTgjl.do", "/api/Share/addShareyjmx.do", "homeId", "comm", "referrals", "commDetails");
        s.on("/editer/jifenyongjinshuoming.do", "查询成功", form -> {
            Map<String, String> text = s.find("shareTexts", "type", RongDongServer.need(form, "type"));
            if (text == null) {
                throw new RongDongServer.Fail("没有这种说明");
            }
            return text.get("content");
        });
        s.on("/api/Share/selectrjxk.do", "查询成功", form -> RongDongServer.page(s.table("licences"), form));

        s.on("/qrcode/getqrcodecontent.do", "查询成功", form -> s.url() + "/qrcode/newregister.do?oldCustId="
                + AccountApi.account(s, RongDongServer.need(form, "custId")).get("customerId"));
        s.on("/qrcode/newregister.do", "", form -> {
            Map<String, String> account = AccountApi.account(s, RongDongServer.need(form, "oldCustId"));
            return RongDongServer.html("注册邀请", "<p>" + html(account.get("nickname")) + " 邀请您注册</p><p><a href=\""
                    + s.url() + "/download/app.do\">下载应用</a></p>");
        });
    }

    /** Share (or referral) records with the points (or commission) total, and the detail of that total. */
    private static void records(RongDongServer s, String recordsPath, String detailPath, String idField, String total,
                                String recordTable, String detailTable) {
        s.on(recordsPath, "查询成功", form -> {
            Map<String, String> account = AccountApi.account(s, RongDongServer.need(form, idField));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put(total, account.get(total));
            data.put("pu", RongDongServer.page(s.where(recordTable, idField, account.get("customerId")), form));
            return data;
        });
        s.on(detailPath, "查询成功", form -> RongDongServer.page(
                s.where(detailTable, "custId", AccountApi.account(s, RongDongServer.need(form, "custId")).get("customerId")), form));
    }

    /** Points (isShare "0") and commission ("1") come from the account, a brain bank deposit ("2") from the deposit. */
    private static Object withdraw(RongDongServer s, Map<String, String> form) {
        Map<String, String> account = AccountApi.account(s, RongDongServer.need(form, "custId"));
        String accountNum = RongDongServer.need(form, "accountNum");
        String accountType = RongDongServer.need(form, "accountType");
        String isShare = RongDongServer.need(form, "isShare");
        if (!"0".equals(accountType) && !"1".equals(accountType)) {
            throw new RongDongServer.Fail("请选择到账平台");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(RongDongServer.need(form, "amount"));
        } catch (NumberFormatException e) {
            throw new RongDongServer.Fail("提现金额不正确");
        }
        if (amount.signum() <= 0) {
            throw new RongDongServer.Fail("提现金额应大于0");
        }
        Map<String, String> record = new LinkedHashMap<>();
        if ("0".equals(isShare) || "1".equals(isShare)) {
            String field = "0".equals(isShare) ? "score" : "comm";
            BigDecimal balance = new BigDecimal(account.get(field));
            // Points are paid out from 1000 on.
            if ("0".equals(isShare) && amount.compareTo(new BigDecimal(1000)) < 0) {
                throw new RongDongServer.Fail("积分提现应不少于一千");
            }
            if (amount.compareTo(balance) > 0) {
                throw new RongDongServer.Fail("提现金额超过余额");
            }
            account.put(field, money(balance.subtract(amount)));
            if ("0".equals(isShare)) {
                record.put("ppId", s.newId());
                record.put("custId", account.get("customerId"));
                record.put("detail", "积分提现");
                record.put("deducTion", money(amount));
                record.put("createTime", RongDongServer.now());
                s.table("scoreDetails").add(0, record);
            } else {
                record.put("yjId", s.newId());
                record.put("custId", account.get("customerId"));
                record.put("yjdetail", "佣金提现");
                record.put("kcdeducTion", money(amount));
                record.put("yjcreateTime", RongDongServer.now());
                s.table("commDetails").add(0, record);
            }
        } else if ("2".equals(isShare)) {
            Map<String, String> deposit = deposit(s, account.get("customerId"), RongDongServer.need(form, "checkedUId"));
            if (!ended(deposit.get("enddate"))) {
                throw new RongDongServer.Fail("存期未到, 暂不能提现");
            }
            if (amount.compareTo(bankBalance(deposit)) > 0) {
                throw new RongDongServer.Fail("提现金额超过余额");
            }
            deposit.put("quzMoney", money(new BigDecimal(deposit.get("quzMoney")).add(amount)));
        } else {
            throw new RongDongServer.Fail("提现类型不正确");
        }
        Map<String, String> withdrawal = new LinkedHashMap<>();
        withdrawal.put("withdrawId", s.newId());
        withdrawal.put("custId", account.get("customerId"));
        withdrawal.put("checkedUId", form.get("checkedUId"));
        withdrawal.put("accountNum", accountNum);
        withdrawal.put("accountType", accountType);
        withdrawal.put("isShare", isShare);
        withdrawal.put("amount", money(amount));
        withdrawal.put("createTime", RongDongServer.now());
        s.table("withdrawals").add(withdrawal);
        return null;
    }

    /** The deposit of a customer for one tested person. */
    private static Map<String, String> deposit(RongDongServer s, String custId, String checkedUsersId) {
        for (Map<String, String> deposit : s.where("bankDeposits", "custid", custId)) {
            if (checkedUsersId.equals(deposit.get("checkedusersid"))) {
                return deposit;
            }
        }
        throw new RongDongServer.Fail("没有该被检测人的存单");
    }

    private static BigDecimal bankBalance(Map<String, String> deposit) {
        return new BigDecimal(deposit.get("price")).subtract(new BigDecimal(deposit.get("quzMoney")));
    }

    /** Rows with isEnd computed from their end date: "0" while it has not passed, else "1". */
    private static List<Map<String, String>> withIsEnd(List<Map<String, String>> rows, String endField) {
        List<Map<String, String>> copies = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new LinkedHashMap<>(row);
            copy.put("isEnd", ended(row.get(endField)) ? "1" : "0");
            copies.add(copy);
        }
        return copies;
    }

    private static boolean ended(String endDate) {
        return endDate.compareTo(day(new Date())) < 0;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
