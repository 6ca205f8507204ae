package rongdong.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Books, categories, cart, orders, reviews, delivery addresses and payment (server replacement). */
final class MallApi {
    private MallApi() {
    }

    static void register(RongDongServer s) {
        s.on("/api/cart/readCart.do", "查询成功", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : s.where("cart", "cuid", RongDongServer.need(form, "cuid"))) {
                rows.add(s.withUrls(row, "img"));
            }
            return RongDongServer.page(rows, form);
        });
    }
}
