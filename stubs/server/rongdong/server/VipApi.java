package rongdong.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** Membership, brain bank, withdrawals, shares, points and commission, QR code (server replacement). */
final class VipApi {
    private VipApi() {
    }

    static void register(RongDongServer s) {
        s.on("/api/member/findmember.do", "查询成功", form -> {
            String custId = RongDongServer.need(form, "custId");
            Map<String, Object> data = new LinkedHashMap<>(s.table("settings").get(0));
            data.put("memberList", s.where("memberships", "custId", custId));
            return data;
        });
    }
}
