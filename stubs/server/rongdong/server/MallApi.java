package rongdong.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Books, categories, cart, orders, reviews, delivery addresses and payment (server replacement). */
final class MallApi {
    private MallApi() {
    }

    static void register(RongDongServer s) {
        catalogue(s);
        cart(s);
        orders(s);
        reviews(s);
        addresses(s);
        payment(s);
    }

    // ---------------------------------------------------------------- 3. catalogue

    private static void catalogue(RongDongServer s) {
        s.on("/api/mentalbook/allMentalBook.do", "查询成功", form -> books(s, s.table("books"), form));
        s.on("/api/mentalbook/newMentalBook.do", "查询成功", form -> {
            List<Map<String, String>> rows = s.where("books", "isNew", "1");
            rows.sort(Comparator.comparing((Map<String, String> b) -> b.get("createTime")).reversed());
            return books(s, rows, form);
        });
        s.on("/api/shopping/findjiaojuorshuji.do", "查询成功",
                form -> books(s, s.where("books", "isJiaoj", RongDongServer.need(form, "isJiaoj")), form));
        s.on("/api/shopping/findbookbyftid.do", "查询成功",
                form -> books(s, ofCategory(s, RongDongServer.need(form, "ftId")), form));
        s.on("/api/fittype/findpersontype.do", "查询成功", form -> {
            if (form.get("ftId") != null && !form.get("ftId").isEmpty()) {
                return books(s, ofCategory(s, form.get("ftId")), form);
            }
            String custId = RongDongServer.need(form, "custId");
            // Recommendations for an account: the books it has not ordered yet.
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> book : s.table("books")) {
                if (!ordered(s, custId, book.get("bookId"))) {
                    rows.add(book);
                }
            }
            return books(s, rows, form);
        });
        s.on("/api/mentalbook/getmentalbook.do", "查询成功", form -> {
            Map<String, String> book = book(s, RongDongServer.need(form, "bookId"));
            Map<String, String> data = s.withUrls(book, "imgHead", "imgBody");
            List<Map<String, String>> reviews = reviewsOf(s, book.get("bookId"));
            if (!reviews.isEmpty()) {
                data.put("portrait", reviews.get(0).get("portrait"));
                data.put("nickname", reviews.get(0).get("nickname"));
                data.put("evaluateTime", reviews.get(0).get("evaluateTime"));
            }
            return data;
        });
        s.on("/api/fittype/findallfittype.do", "查询成功",
                form -> RongDongServer.page(s.where("fittypes", "parentId", RongDongServer.need(form, "parentId")), form));
    }

    private static Map<String, Object> books(RongDongServer s, List<Map<String, String>> rows, Map<String, String> form) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            out.add(s.withUrls(row, "imgHead", "imgBody"));
        }
        return RongDongServer.page(out, form);
    }

    /** The books of a category and of its sub-categories. */
    private static List<Map<String, String>> ofCategory(RongDongServer s, String ftId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> book : s.table("books")) {
            Map<String, String> type = s.find("fittypes", "ftId", book.get("ftId"));
            if (ftId.equals(book.get("ftId")) || (type != null && ftId.equals(type.get("parentId")))) {
                rows.add(book);
            }
        }
        return rows;
    }

    private static Map<String, String> book(RongDongServer s, String bookId) {
        Map<String, String> book = s.find("books", "bookId", bookId);
        if (book == null) {
            throw new RongDongServer.Fail("商品不存在");
        }
        return book;
    }

    private static boolean ordered(RongDongServer s, String custId, String bookId) {
        for (Map<String, String> order : s.where("purchases", "cuid", custId)) {
            for (Map<String, String> line : s.where("orderLines", "purchaseId", order.get("puId"))) {
                if (bookId.equals(line.get("productId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 4. cart

    private static void cart(RongDongServer s) {
        s.on("/api/cart/addCart.do", "已加入购物车", form -> {
            String cuid = AccountApi.account(s, RongDongServer.need(form, "cuid")).get("customerId");
            Map<String, String> book = book(s, RongDongServer.need(form, "bookId"));
            int num = count(RongDongServer.need(form, "num"));
            // The same book twice in a cart is one row whose count grows; the price is the book's own.
            for (Map<String, String> row : s.where("cart", "cuid", cuid)) {
                if (book.get("bookId").equals(row.get("bookId"))) {
                    row.put("num", String.valueOf(Integer.parseInt(row.get("num")) + num));
                    return null;
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("cartId", s.newId());
            row.put("cuid", cuid);
            row.put("bookId", book.get("bookId"));
            row.put("productName", book.get("bookName"));
            row.put("img", book.get("imgHead"));
            row.put("money", book.get("preferentialPrice"));
            row.put("num", String.valueOf(num));
            s.table("cart").add(row);
            return null;
        });
        s.on("/api/cart/readCart.do", "查询成功", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : s.where("cart", "cuid", RongDongServer.need(form, "cuid"))) {
                rows.add(s.withUrls(row, "img"));
            }
            return RongDongServer.page(rows, form);
        });
        s.on("/api/cart/deleteCart.do", "删除成功", form -> {
            Map<String, String> row = s.find("cart", "cartId", RongDongServer.need(form, "cartId"));
            if (row == null) {
                throw new RongDongServer.Fail("购物车中没有该商品");
            }
            s.table("cart").remove(row);
            return null;
        });
    }

    private static int count(String value) {
        try {
            int n = Integer.parseInt(value);
            if (n >= 1) {
                return n;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new RongDongServer.Fail("数量不正确");
    }

    private static BigDecimal money(String value) {
        try {
            return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new RongDongServer.Fail("金额不正确");
        }
    }

    // ---------------------------------------------------------------- 5. orders

    private static void orders(RongDongServer s) {
        s.on("/api/purchase/addPurchase.do", "订单已提交", form -> {
            String cuid = AccountApi.account(s, RongDongServer.need(form, "cuid")).get("customerId");
            Map<String, String> address = s.find("receivings", "addrId", RongDongServer.need(form, "addrId"));
            if (address == null || !cuid.equals(address.get("cuid"))) {
                throw new RongDongServer.Fail("收货地址不存在");
            }
            Map<String, String> order = new LinkedHashMap<>();
            String puId = s.newId();
            order.put("puId", puId);
            order.put("cuid", cuid);
            order.put("addrId", address.get("addrId"));
            order.put("totalMoney", money(RongDongServer.need(form, "totalMoney")).toPlainString());
            order.put("freight", form.getOrDefault("freight", "0"));
            order.put("reserveOne", form.getOrDefault("reserveOne", ""));
            order.put("shopOrder", "RD" + puId.substring(2));
            order.put("time", RongDongServer.now());
            order.put("puState", "0");
            order.put("payment", "");
            order.put("payDate", "");
            order.put("fhDate", "");
            order.put("closeDate", "");
            order.put("purchaseDel", "0");
            s.table("purchases").add(order);
            return puId;
        });
        s.on("/api/shopping/addorderdetails.do", "添加成功", form -> {
            Map<String, String> order = order(s, RongDongServer.need(form, "purchaseId"));
            if (!"0".equals(order.get("puState"))) {
                throw new RongDongServer.Fail("订单已支付");
            }
            Map<String, String> book = book(s, RongDongServer.need(form, "productId"));
            int num = count(RongDongServer.need(form, "orderNum"));
            // A line takes its books from the stock; cancelling the order puts them back.
            int stock = Integer.parseInt(book.get("stockNum"));
            if (num > stock) {
                throw new RongDongServer.Fail("库存不足");
            }
            book.put("stockNum", String.valueOf(stock - num));
            Map<String, String> line = new LinkedHashMap<>();
            line.put("odid", s.newId());
            line.put("purchaseId", order.get("puId"));
            line.put("productId", book.get("bookId"));
            line.put("productName", form.getOrDefault("productName", book.get("bookName")));
            line.put("orderNum", String.valueOf(num));
            line.put("price", money(RongDongServer.need(form, "price")).toPlainString());
            line.put("totalPrice", money(RongDongServer.need(form, "totalPrice")).toPlainString());
            line.put("imgAddr", book.get("imgHead"));
            s.table("orderLines").add(line);
            return null;
        });
        s.on("/api/purchase/readPurchase.do", "查询成功", form -> {
            String puState = form.getOrDefault("puState", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> order : s.where("purchases", "cuid", RongDongServer.need(form, "cuid"))) {
                if ("1".equals(order.get("purchaseDel")) || (!puState.isEmpty() && !puState.equals(order.get("puState")))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>(order);
                Map<String, String> address = s.find("receivings", "addrId", order.get("addrId"));
                row.put("allName", address == null ? "" : AccountApi.allName(s, address.get("address")));
                row.put("odList", lines(s, order.get("puId")));
                rows.add(0, row);
            }
            return RongDongServer.page(rows, form);
        });
        s.on("/api/shopping/findorderdetailsbypuid.do", "查询成功", form -> {
            Map<String, String> order = order(s, RongDongServer.need(form, "purchaseId"));
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, String> address = s.find("receivings", "addrId", order.get("addrId"));
            if (address != null) {
                address = new LinkedHashMap<>(address);
                address.put("allName", AccountApi.allName(s, address.get("address")));
            }
            data.put("receiving", address);
            data.put("purchase", order);
            data.put("odList", lines(s, order.get("puId")));
            return data;
        });
        s.on("/api/purchase/updatePurchase.do", "操作成功", form -> {
            Map<String, String> order = order(s, RongDongServer.need(form, "puId"));
            String state = order.get("puState");
            if ("1".equals(form.get("purchaseDel"))) {
                // Only a finished order (received, or reviewed) may be deleted; it is then hidden.
                if (!"3".equals(state) && !"4".equals(state)) {
                    throw new RongDongServer.Fail("订单未完成, 不能删除");
                }
                order.put("purchaseDel", "1");
            } else if ("3".equals(form.get("puState"))) {
                if (!"2".equals(state)) {
                    throw new RongDongServer.Fail("订单尚未发货");
                }
                order.put("puState", "3");
                order.put("closeDate", RongDongServer.now());
            } else {
                throw new RongDongServer.Fail("不支持的操作");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("puId", order.get("puId"));
            data.put("puState", order.get("puState"));
            data.put("closeDate", order.get("closeDate"));
            return data;
        });
        s.on("/api/purchase/deletepurchase.do", "订单已取消", form -> {
            Map<String, String> order = order(s, RongDongServer.need(form, "puId"));
            if (!"0".equals(order.get("puState"))) {
                throw new RongDongServer.Fail("只能取消未付款的订单");
            }
            for (Map<String, String> line : s.where("orderLines", "purchaseId", order.get("puId"))) {
                Map<String, String> book = s.find("books", "bookId", line.get("productId"));
                if (book != null) {
                    book.put("stockNum", String.valueOf(Integer.parseInt(book.get("stockNum"))
                            + Integer.parseInt(line.get("orderNum"))));
                }
                s.table("orderLines").remove(line);
            }
            s.table("purchases").remove(order);
            return null;
        });
    }

    private static Map<String, String> order(RongDongServer s, String puId) {
        Map<String, String> order = s.find("purchases", "puId", puId);
        if (order == null) {
            // unlock, VIP, bank and class orders (BrainDataApi) are paid the same way
            order = s.find("memberorders", "id", puId);
        }
        if (order == null) {
            throw new RongDongServer.Fail("订单不存在");
        }
        return order;
    }

    private static List<Map<String, String>> lines(RongDongServer s, String puId) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> line : s.where("orderLines", "purchaseId", puId)) {
            lines.add(s.withUrls(line, "imgAddr"));
        }
        return lines;
    }

    // ---------------------------------------------------------------- 6. reviews

    private static void reviews(RongDongServer s) {
        s.on("/api/evaluate/addEvaluate.do", "评价成功", form -> {
            String custId = AccountApi.account(s, RongDongServer.need(form, "custId")).get("customerId");
            Map<String, String> order = order(s, RongDongServer.need(form, "purchaseId"));
            String bookId = RongDongServer.need(form, "bookId");
            String review = RongDongServer.need(form, "review");
            int score;
            try {
                score = Integer.parseInt(RongDongServer.need(form, "score"));
            } catch (NumberFormatException e) {
                score = 0;
            }
            if (score < 1 || score > 5) {
                throw new RongDongServer.Fail("评分不正确");
            }
            // A book is reviewed once per order, by its buyer, after receipt; the order counts as
            // reviewed ("4") once every book in it is.
            if (!custId.equals(order.get("cuid")) || !"3".equals(order.get("puState"))) {
                throw new RongDongServer.Fail("该订单不能评价");
            }
            boolean inOrder = false;
            for (Map<String, String> line : s.where("orderLines", "purchaseId", order.get("puId"))) {
                inOrder |= bookId.equals(line.get("productId"));
            }
            if (!inOrder) {
                throw new RongDongServer.Fail("订单中没有该商品");
            }
            for (Map<String, String> old : s.where("reviews", "purchaseId", order.get("puId"))) {
                if (bookId.equals(old.get("bookId"))) {
                    throw new RongDongServer.Fail("已评价过该商品");
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("evId", s.newId());
            row.put("bookId", bookId);
            row.put("custId", custId);
            row.put("purchaseId", order.get("puId"));
            row.put("score", String.valueOf(score));
            row.put("review", review);
            row.put("evaluateTime", RongDongServer.now());
            s.table("reviews").add(row);
            boolean all = true;
            for (Map<String, String> line : s.where("orderLines", "purchaseId", order.get("puId"))) {
                boolean done = false;
                for (Map<String, String> old : s.where("reviews", "purchaseId", order.get("puId"))) {
                    done |= line.get("productId").equals(old.get("bookId"));
                }
                all &= done;
            }
            if (all) {
                order.put("puState", "4");
            }
            return null;
        });
        s.on("/api/evaluate/readevaluate.do", "查询成功",
                form -> RongDongServer.page(reviewsOf(s, RongDongServer.need(form, "bookId")), form));
    }

    /** The reviews of a book, newest first, with the reviewer's nickname and portrait. */
    private static List<Map<String, String>> reviewsOf(RongDongServer s, String bookId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> review : s.where("reviews", "bookId", bookId)) {
            Map<String, String> row = new LinkedHashMap<>(review);
            Map<String, String> account = s.find("accounts", "customerId", review.get("custId"));
            row.put("nickname", account == null ? "" : account.get("nickname"));
            row.put("portrait", account == null ? "" : account.get("headPortrait"));
            rows.add(0, s.withUrls(row, "portrait"));
        }
        return rows;
    }

    // ---------------------------------------------------------------- 7. addresses

    private static void addresses(RongDongServer s) {
        s.on("/api/receiving/addReceiving.do", "添加成功", form -> {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("addrId", s.newId());
            row.put("cuid", AccountApi.account(s, RongDongServer.need(form, "cuid")).get("customerId"));
            fillAddress(s, row, form);
            s.table("receivings").add(row);
            return null;
        });
        s.on("/api/receiving/readReceiving.do", "查询成功", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : s.where("receivings", "cuid", RongDongServer.need(form, "cuid"))) {
                rows.add(withAllName(s, row));
            }
            return RongDongServer.page(rows, form);
        });
        s.on("/api/receiving/getReceiving.do", "查询成功", form -> {
            Map<String, String> row = withAllName(s, address(s, RongDongServer.need(form, "addrId")));
            row.put("id", row.get("addrId"));
            return row;
        });
        s.on("/api/receiving/updateReceiving.do", "修改成功", form -> {
            Map<String, String> row = address(s, RongDongServer.need(form, "addrId"));
            if (!row.get("cuid").equals(form.get("cuid"))) {
                throw new RongDongServer.Fail("收货地址不存在");
            }
            fillAddress(s, row, form);
            return withAllName(s, row);
        });
        s.on("/api/receiving/deleteReceiving.do", "删除成功", form -> {
            s.table("receivings").remove(address(s, RongDongServer.need(form, "addrId")));
            return null;
        });
        s.on("/api/receiving/updateSilent.do", "设置成功", form -> {
            Map<String, String> row = address(s, RongDongServer.need(form, "addrId"));
            if (!row.get("cuid").equals(form.get("cuid"))) {
                throw new RongDongServer.Fail("收货地址不存在");
            }
            makeDefault(s, row);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("addrId", row.get("addrId"));
            data.put("cuid", row.get("cuid"));
            return data;
        });
    }

    /** Checks and copies the posted fields; an address is a county of the area table. */
    private static void fillAddress(RongDongServer s, Map<String, String> row, Map<String, String> form) {
        String people = RongDongServer.need(form, "people");
        String phone = RongDongServer.need(form, "phone");
        String county = RongDongServer.need(form, "address");
        String street = RongDongServer.need(form, "street");
        String detailed = RongDongServer.need(form, "detailed");
        if (county.length() != 6 || s.find("areas", "areaId", county) == null) {
            throw new RongDongServer.Fail("请选择收货地址所在地区");
        }
        row.put("people", people);
        row.put("phone", phone);
        row.put("address", county);
        row.put("street", street);
        row.put("detailed", detailed);
        row.put("silent", "1".equals(form.get("silent")) ? "1" : "0");
        if ("1".equals(row.get("silent"))) {
            makeDefault(s, row);
        }
    }

    /** An account has at most one default address. */
    private static void makeDefault(RongDongServer s, Map<String, String> row) {
        for (Map<String, String> other : s.where("receivings", "cuid", row.get("cuid"))) {
            other.put("silent", "0");
        }
        row.put("silent", "1");
    }

    private static Map<String, String> address(RongDongServer s, String addrId) {
        Map<String, String> row = s.find("receivings", "addrId", addrId);
        if (row == null) {
            throw new RongDongServer.Fail("收货地址不存在");
        }
        return row;
    }

    private static Map<String, String> withAllName(RongDongServer s, Map<String, String> row) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        copy.put("allName", AccountApi.allName(s, row.get("address")));
        return copy;
    }

    // ---------------------------------------------------------------- 13.3 payment

    private static void payment(RongDongServer s) {
        // Alipay's order string for the Alipay SDK (no envelope); the SDK, not this, says whether it was paid.
        // The trade is kept, as billing would, under the order it pays.
        s.on("/qr/user/upgrade", "", form -> {
            s.table("alipaytrades").add(new LinkedHashMap<>(form));
            // The order string is built here from three posted values and is not signed, unlike a
            // string made for Alipay's app payment, which carries a sign and sign_type and puts
            // total_amount and out_trade_no inside biz_content.
            return new RongDongServer.Raw("application/json; charset=utf-8",
                    "{\"code\":200,\"orderString\":\"app_id=" + form.getOrDefault("merchantNo", "")
                            + "&method=alipay.trade.app.pay&total_amount=" + form.getOrDefault("chargeAmount", "")
                            + "&out_trade_no=" + form.getOrDefault("shopOrder", "") + "\"}");
        });
        s.on("/api/weixinpay/getprepayid.do", "下单成功", form -> {
            Map<String, String> order = unpaid(s, RongDongServer.need(form, "shopOrder"));
            // This stub makes up the prepay id locally as "wx" plus a new id, unlike WeChat Pay,
            // where the prepay id is issued by its unified order API.
            order.put("prepayId", "wx" + s.newId());
            return order.get("prepayId");
        });
        s.on("/api/pay/yjpay.do", "支付成功", form -> {
            Map<String, String> order = unpaid(s, RongDongServer.need(form, "shopOrder"));
            Map<String, String> account = AccountApi.account(s, order.get("cuid"));
            // type "0" pays from the points (score), "1" from the commission (comm), one yuan per unit.
            String type = RongDongServer.need(form, "type");
            String field = "0".equals(type) ? "score" : "1".equals(type) ? "comm" : null;
            if (field == null) {
                throw new RongDongServer.Fail("支付方式不正确");
            }
            BigDecimal balance = money(account.getOrDefault(field, "0"));
            BigDecimal total = money(order.get("totalMoney"));
            if (balance.compareTo(total) < 0) {
                throw new RongDongServer.Fail(("score".equals(field) ? "积分不足" : "佣金不足") + ", 需支付 " + total.toPlainString() + " 元");
            }
            account.put(field, balance.subtract(total).toPlainString());
            order.put("puState", "1");
            order.put("payDate", RongDongServer.now());
            VipApi.paid(s, order);
            return null;
        });
    }

    private static Map<String, String> unpaid(RongDongServer s, String puId) {
        Map<String, String> order = order(s, puId);
        if (!"0".equals(order.get("puState"))) {
            throw new RongDongServer.Fail("订单已支付");
        }
        return order;
    }
}
