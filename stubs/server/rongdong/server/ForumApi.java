package rongdong.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Forum sections and articles, shares of articles, push messages (server replacement). */
final class ForumApi {
    private ForumApi() {
    }

    static void register(RongDongServer s) {
        s.on("/api/brainforum/readParts.do", "查询成功", form -> {
            List<Map<String, Object>> parts = new ArrayList<>();
            for (Map<String, String> part : s.table("parts")) {
                Map<String, Object> row = new LinkedHashMap<>(s.withUrls(part, "imgUrl"));
                row.put("sequence", Integer.parseInt(part.get("sequence")));
                parts.add(row);
            }
            return RongDongServer.page(parts, form);
        });
    }
}
