package rongdong.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Forum sections and articles, shares of articles, push messages (server replacement). */
final class ForumApi {
    private ForumApi() {
    }

    /** Points that the first share of a points message (isMsg "0") earns a customer; later shares of it earn none. */
    private static final BigDecimal SHARE_POINTS = new BigDecimal("10.00");

    static void register(RongDongServer s) {
        s.on("/api/brainforum/readParts.do", "查询成功", form -> {
            List<Map<String, Object>> parts = new ArrayList<>();
            for (Map<String, String> part : s.table("parts")) {
                Map<String, Object> row = new LinkedHashMap<>(s.withUrls(part, "imgUrl"));
                row.put("sequence", Integer.parseInt(part.get("sequence")));
                parts.add(row);
            }
            parts.sort(Comparator.comparing(row -> (Integer) row.get("sequence")));
            return RongDongServer.page(parts, form);
        });

        s.on("/api/brainforum/articleQuery.do", "查询成功", form -> {
            Map<String, String> part = s.find("parts", "partId", RongDongServer.need(form, "partId"));
            if (part == null) {
                throw new RongDongServer.Fail("版块不存在");
            }
            List<Map<String, String>> articles = new ArrayList<>();
            for (Map<String, String> article : s.where("articles", "partId", part.get("partId"))) {
                Map<String, String> row = s.withUrls(article, "imgUrl", "lianjie");
                row.put("partName", part.get("partName"));
                articles.add(row);
            }
            articles.sort(Comparator.comparing((Map<String, String> row) -> row.get("createTime")).reversed());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("articleList", articles);
            return data;
        });

        // The page an article's link (lianjie) names.
        s.on("/brainforum/article.do", "", form -> {
            Map<String, String> article = s.find("articles", "articleId", RongDongServer.need(form, "articleId"));
            if (article == null) {
                throw new RongDongServer.Fail("文章不存在");
            }
            return page(article.get("title"), article.get("content"));
        });

        // The page a push message's link (qrCode) names.
        s.on("/push/message.do", "", form -> {
            Map<String, String> message = s.find("pushMsgs", "pushId", RongDongServer.need(form, "pushId"));
            if (message == null) {
                throw new RongDongServer.Fail("消息不存在");
            }
            return page(message.get("theme"), message.get("contents"));
        });

        // Share links: where a shared article or message sends the people it is shared with.
        s.on("/download/app.do", "", form -> page("下载 App", "<p>安装 App，查看脑论坛的全部文章。</p>"));
        s.on("/download/nly.do", "", form -> page("下载 App", "<p>安装 App，接收脑力资讯和积分消息。</p>"));

        s.on("/api/push/allPushMsg.do", "查询成功", form -> {
            String custId = customer(s, form);
            List<Map<String, String>> messages = new ArrayList<>();
            for (Map<String, String> message : inbox(s, custId)) {
                messages.add(s.withUrls(message, "imgUrl", "qrCode"));
            }
            messages.sort(Comparator.comparing((Map<String, String> row) -> row.get("createTime")).reversed());
            return RongDongServer.page(messages, form);
        });

        s.on("/api/push/deletePushMsgByPushidAndCustid.do", "删除成功", form -> {
            String custId = customer(s, form);
            String pushId = RongDongServer.need(form, "pushId");
            Map<String, String> message = null;
            for (Map<String, String> row : inbox(s, custId)) {
                if (pushId.equals(row.get("pushId"))) {
                    message = row;
                }
            }
            if (message == null) {
                throw new RongDongServer.Fail("消息不存在");
            }
            Map<String, String> deleted = new LinkedHashMap<>();
            deleted.put("pushId", pushId);
            deleted.put("custId", custId);
            s.table("pushDeleted").add(deleted);
            return null;
        });

        s.on("/api/Share/addShareFx.do", "分享成功", form -> {
            String custId = customer(s, form);
            String sharePlace = RongDongServer.need(form, "sharePlace");
            String msgId = form.getOrDefault("msgId", "");
            BigDecimal points = BigDecimal.ZERO.setScale(2);
            Map<String, String> message = null;
            if (!msgId.isEmpty()) {
                for (Map<String, String> row : inbox(s, custId)) {
                    if (msgId.equals(row.get("pushId"))) {
                        message = row;
                    }
                }
                if (message == null) {
                    throw new RongDongServer.Fail("消息不存在");
                }
                boolean earnedBefore = false;
                for (Map<String, String> share : s.where("shares", "custId", custId)) {
                    earnedBefore |= msgId.equals(share.get("msgId")) && new BigDecimal(share.get("fracTion")).signum() > 0;
                }
                if ("0".equals(message.get("isMsg")) && !earnedBefore) {
                    points = SHARE_POINTS;
                }
            }
            Map<String, String> share = new LinkedHashMap<>();
            share.put("pId", s.newId());
            share.put("custId", custId);
            share.put("msgId", msgId);
            share.put("sharePlace", sharePlace);
            share.put("fracTion", points.toPlainString());
            share.put("shareNum", "1");
            share.put("createTime", RongDongServer.now());
            s.table("shares").add(share);
            if (points.signum() > 0) {
                Map<String, String> account = s.find("accounts", "customerId", custId);
                account.put("score", new BigDecimal(account.get("score")).add(points).toPlainString());
                Map<String, String> detail = new LinkedHashMap<>();
                detail.put("ppId", s.newId());
                detail.put("custId", custId);
                detail.put("detail", message.get("theme"));
                detail.put("deducTion", points.toPlainString());
                detail.put("createTime", share.get("createTime"));
                s.table("scoreDetails").add(detail);
            }
            return null;
        });
    }

    /** The posted customer id (custId), which must name an account. */
    private static String customer(RongDongServer s, Map<String, String> form) {
        String custId = RongDongServer.need(form, "custId");
        if (s.find("accounts", "customerId", custId) == null) {
            throw new RongDongServer.Fail("用户不存在");
        }
        return custId;
    }

    /** The push messages of a customer: those sent to all (custId "") or to it, minus those it deleted. */
    private static List<Map<String, String>> inbox(RongDongServer s, String custId) {
        List<Map<String, String>> messages = new ArrayList<>();
        for (Map<String, String> message : s.table("pushMsgs")) {
            String to = message.getOrDefault("custId", "");
            boolean deleted = false;
            for (Map<String, String> row : s.where("pushDeleted", "pushId", message.get("pushId"))) {
                deleted |= custId.equals(row.get("custId"));
            }
            if ((to.isEmpty() || to.equals(custId)) && !deleted) {
                messages.add(message);
            }
        }
        return messages;
    }

    private static RongDongServer.Raw page(String title, String body) {
        return RongDongServer.html(title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"), body);
    }
}
