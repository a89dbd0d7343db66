// Replacement backend: the preferred market, order payment included, on the stored goods and orders.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Categories "market_cats", goods "market_goods", favourites "market_favs", orders "market_orders", reviews
 * "market_reviews". Users and their balance (zh_money) are the account data of table "users".
 * Order status (zh_order_type): 0 unpaid, 1 paid, 2 delivering, 3 delivered (to confirm), 4 refunding,
 * 6 cancelled, 7 completed, 8 cash on delivery (not yet confirmed by the shop).
 */
final class MarketApi {
    private static final int PAGE = 10;
    private static final String[] STATUS = {"待支付", "已支付", "进行中", "待确认", "退款中", "", "已取消", "已完成", "商家未确认"};

    private MarketApi() {
    }

    static void register(final ShopServer s) {
        s.store().load("market.json");
        s.handle("yz_Market_list", r -> Reply.ok("成功", r.store().table("market_cats")));
        s.handle("yz_MarketRight", r -> Reply.ok("成功", goods(s, r, right(r))));
        s.handle("yz_Market_like", r -> Reply.ok("成功", goods(s, r, like(r))));
        s.handle("user_collection", MarketApi::collect);
        s.handle("yz_MarketOrder", r -> order(s, r));
        s.handle("mYMarketOrder", r -> "2".equals(r.get("cat_type")) ? confirm(r) : Reply.ok("成功", orders(s, r)));
        s.handle("balancePaid", MarketApi::balancePaid);
        s.handle("addPingMoney", MarketApi::addPingMoney);
        s.handle("evaluation_order_goods", MarketApi::reviewable);
        s.handle("evaluation_goods", MarketApi::review);
    }

    /** A category's goods in the request's city, page by page; fid "my" is the user's favourites. */
    private static List<JSONObject> right(Request r) {
        List<JSONObject> out = new ArrayList<>();
        if ("my".equals(r.get("fid"))) {
            JSONObject u = r.user("id");
            if (u != null) {
                for (JSONObject f : r.store().where("market_favs", "uid", u.getString("id"))) {
                    JSONObject g = r.store().get("market_goods", f.getString("goods_id"));
                    if (g != null) out.add(g);
                }
            }
        } else {
            for (JSONObject g : r.store().where("market_goods", "fid", r.get("fid"))) if (inCity(r, g)) out.add(g);
        }
        return Store.page(out, r.getInt("page", 1), PAGE).toJavaList(JSONObject.class);
    }

    /** Goods of the city whose name holds the keyword. */
    private static List<JSONObject> like(Request r) {
        String key = r.get("like").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : r.store().table("market_goods")) {
            if (inCity(r, g) && g.getString("zh_name").toLowerCase(Locale.ROOT).contains(key)) out.add(g);
        }
        return out;
    }

    private static boolean inCity(Request r, JSONObject g) {
        return r.get("cityid").isEmpty() || r.get("cityid").equals(g.getString("cityid"));
    }

    /** Goods as the app reads them (PreferredRightListEntity): absolute urls, otype "1" when the user keeps it. */
    private static JSONArray goods(ShopServer s, Request r, List<JSONObject> rows) {
        JSONObject u = r.user("id");
        JSONArray out = new JSONArray();
        for (JSONObject g : rows) {
            JSONObject o = (JSONObject) g.clone();
            o.put("url", s.url() + g.getString("url"));
            o.put("zh_pic", s.url() + g.getString("zh_pic"));
            o.put("otype", u != null && fav(r, u, g.getString("id")) != null ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    private static JSONObject fav(Request r, JSONObject u, String goodsId) {
        for (JSONObject f : r.store().where("market_favs", "uid", u.getString("id"))) {
            if (f.getString("goods_id").equals(goodsId)) return f;
        }
        return null;
    }

    /** type "1" keeps the goods zh_shop_id among the user's favourites, "2" drops it. */
    private static Reply collect(Request r) {
        JSONObject u = r.login("id");
        String goodsId = r.get("zh_shop_id");
        if (r.store().get("market_goods", goodsId) == null) return Reply.fail("商品不存在");
        JSONObject f = fav(r, u, goodsId);
        if ("1".equals(r.get("type"))) {
            if (f == null) {
                f = new JSONObject();
                f.put("uid", u.getString("id"));
                f.put("goods_id", goodsId);
                r.store().insert("market_favs", f);
            }
            return Reply.ok("收藏成功", null);
        }
        if ("2".equals(r.get("type"))) {
            if (f != null) r.store().delete("market_favs", f.getString("id"));
            return Reply.ok("取消收藏成功", null);
        }
        return Reply.fail("操作类型错误");
    }

    /**
     * Places an order: each line priced from the stored goods, plus the freight the app asks (zh_money).
     * type 1 Alipay / 2 WeChat: unpaid, answers the pay message; 3 balance: paid from the user's balance;
     * 4 cash on delivery.
     */
    private static Reply order(ShopServer s, Request r) {
        JSONObject u = r.login("id");
        String type = r.get("type");
        if (!Arrays.asList("1", "2", "3", "4").contains(type)) return Reply.fail("请选择支付方式");
        if (r.get("zh_address").trim().isEmpty()) return Reply.fail("请选择收货地址");
        if (r.get("zh_deliverytime").trim().isEmpty()) return Reply.fail("请选择送货时间");
        JSONArray sent;
        try {
            sent = JSON.parseArray(r.get("goods"));
        } catch (RuntimeException e) {
            sent = null;
        }
        if (sent == null || sent.isEmpty()) return Reply.fail("请选择商品");
        BigDecimal freight = money(r.get("zh_money"));
        if (freight == null || freight.signum() < 0) return Reply.fail("运费错误");
        JSONArray lines = new JSONArray();
        BigDecimal total = freight;
        int count = 0;
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < sent.size(); i++) {
            JSONObject l = sent.getJSONObject(i);
            JSONObject g = r.store().get("market_goods", l.getString("zh_goodid"));
            int num = l.getIntValue("zh_num");
            if (g == null) return Reply.fail("商品不存在");
            if (num <= 0) return Reply.fail("商品数量错误");
            JSONObject line = new JSONObject();
            line.put("zh_goodid", g.getString("id"));
            line.put("zh_name", g.getString("zh_name"));
            line.put("zh_num", num);
            line.put("zh_price", g.getString("zh_price"));
            lines.add(line);
            total = total.add(money(g.getString("zh_price")).multiply(BigDecimal.valueOf(num)));
            count += num;
            names.append(names.length() == 0 ? "" : "、").append(g.getString("zh_name"));
        }
        if ("3".equals(type)) debit(u, total);
        JSONObject o = new JSONObject();
        o.put("uid", u.getString("id"));
        o.put("goods", lines);
        o.put("zh_name", names.toString());
        o.put("zh_num", String.valueOf(count));
        o.put("zh_money", text(freight));
        o.put("zh_moneys", text(total));
        o.put("zh_desc", r.get("zh_desc"));
        o.put("zh_address", r.get("zh_address"));
        o.put("zh_addressid", r.get("zh_addressid"));
        o.put("zh_tel", r.get("zh_tel"));
        o.put("zh_deliverytime", r.get("zh_deliverytime"));
        o.put("cityid", r.get("cityid"));
        o.put("pay_type", type);
        o.put("zh_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        o.put("zh_order_type", "3".equals(type) ? "1" : "4".equals(type) ? "8" : "0");
        r.store().insert("market_orders", o);
        o.put("zh_orders", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + o.getString("id"));
        if ("1".equals(type) || "2".equals(type)) return Reply.ok("下单成功，请支付", payMessage(o, type));
        return Reply.ok("下单成功", null);
    }

    /** cat_type "1": the user's orders of a status tab, page by page (type 0 all, 1 unpaid, 3 to ship, 4 to receive, 5 to review). */
    private static JSONArray orders(ShopServer s, Request r) {
        JSONObject u = r.login("id");
        List<String> states;
        switch (r.get("type")) {
            case "1": states = Arrays.asList("0"); break;
            case "3": states = Arrays.asList("1", "8"); break;
            case "4": states = Arrays.asList("2", "3"); break;
            case "5": states = Arrays.asList("7"); break;
            default: states = null;
        }
        List<JSONObject> mine = new ArrayList<>();
        List<JSONObject> all = r.store().where("market_orders", "uid", u.getString("id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            if (states == null || states.contains(all.get(i).getString("zh_order_type"))) mine.add(all.get(i));
        }
        JSONArray out = new JSONArray();
        for (Object row : Store.page(mine, r.getInt("page", 1), PAGE)) {
            JSONObject o = (JSONObject) ((JSONObject) row).clone();
            o.remove("goods");
            o.put("cc", STATUS[o.getIntValue("zh_order_type")]);
            o.put("lefturl", s.url() + "/web/market_order/" + o.getString("id"));
            o.put("righturl", s.url() + "/web/market_logistics/" + o.getString("id"));
            out.add(o);
        }
        return out;
    }

    /** cat_type "2": the user confirms receipt of a delivered order (status 3 becomes 7, completed). */
    private static Reply confirm(Request r) {
        JSONObject o = own(r, r.get("yid"));
        if (!"3".equals(o.getString("zh_order_type"))) return Reply.fail("订单当前状态不能确认收货");
        o.put("zh_order_type", "7");
        return Reply.ok("确认收货成功", null);
    }

    /** Pays an unpaid order from the user's balance; arrprice must be the order's amount. */
    private static Reply balancePaid(Request r) {
        JSONObject u = r.login("id");
        JSONObject o = own(r, r.get("orderId"));
        if (!"0".equals(o.getString("zh_order_type"))) return Reply.fail("订单不是待支付状态");
        BigDecimal price = money(r.get("arrprice"));
        BigDecimal total = money(o.getString("zh_moneys"));
        if (price == null || price.compareTo(total) != 0) return Reply.fail("支付金额与订单金额不符");
        debit(u, total);
        o.put("zh_order_type", "1");
        o.put("pay_type", "3");
        return Reply.ok("支付成功", null);
    }

    /**
     * Asks to pay an unpaid market order (type "1") by Alipay (pay_type "1") or WeChat ("2"): answers the pay
     * message. High-life orders (type "2") are another area's: its handler may answer them and hand the rest here.
     */
    static Reply addPingMoney(Request r) {
        r.login("id");
        if (!"1".equals(r.get("type"))) return Reply.fail("订单不存在");
        JSONObject o = own(r, r.get("orderid"));
        if (!"0".equals(o.getString("zh_order_type"))) return Reply.fail("订单不是待支付状态");
        if (!"1".equals(r.get("pay_type")) && !"2".equals(r.get("pay_type"))) return Reply.fail("请选择支付方式");
        return Reply.ok("请支付", payMessage(o, r.get("pay_type")));
    }

    /** The goods of an order, for the review screen: [{id: goods id, zh_name, zh_order: order id}]. */
    private static Reply reviewable(Request r) {
        JSONObject o = r.store().get("market_orders", r.get("zh_order"));
        if (o == null) return Reply.fail("订单不存在");
        JSONArray out = new JSONArray();
        JSONArray lines = o.getJSONArray("goods");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject g = new JSONObject();
            g.put("id", lines.getJSONObject(i).getString("zh_goodid"));
            g.put("zh_name", lines.getJSONObject(i).getString("zh_name"));
            g.put("zh_order", o.getString("id"));
            out.add(g);
        }
        return Reply.ok("成功", out);
    }

    /** A review of a goods item of the user's completed order, once per goods and order; star 1 to 5. */
    private static Reply review(Request r) {
        JSONObject o = r.store().get("market_orders", r.get("appraise_oid"));
        String uid = r.get("appraise_uid"), sid = r.get("appraise_sid");
        if (o == null || r.store().get("users", uid) == null || !uid.equals(o.getString("uid"))) return Reply.fail("订单不存在");
        if (!"7".equals(o.getString("zh_order_type"))) return Reply.fail("订单完成后才能评价");
        if (!JSON.toJSONString(o.get("goods")).contains("\"zh_goodid\":\"" + sid + "\"")) return Reply.fail("订单中没有该商品");
        int star = r.getInt("appraise_star", 0);
        if (star < 1 || star > 5) return Reply.fail("请选择星级");
        if (r.get("appraise_text").trim().isEmpty()) return Reply.fail("请输入评价内容");
        for (JSONObject v : r.store().where("market_reviews", "order_id", o.getString("id"))) {
            if (sid.equals(v.getString("goods_id"))) return Reply.fail("您已评价过该商品");
        }
        JSONObject v = new JSONObject();
        v.put("uid", uid);
        v.put("goods_id", sid);
        v.put("order_id", o.getString("id"));
        v.put("star", star);
        v.put("text", r.get("appraise_text"));
        r.store().insert("market_reviews", v);
        return Reply.ok("评价成功", null);
    }

    /** The logged-in user's order with this id, or the request fails. */
    private static JSONObject own(Request r, String id) {
        JSONObject u = r.login("id");
        JSONObject o = r.store().get("market_orders", id);
        if (o == null || !u.getString("id").equals(o.getString("uid"))) throw Reply.fail("订单不存在");
        return o;
    }

    /** Takes the amount from the user's balance, or fails the request when the balance is too small. */
    static void debit(JSONObject u, BigDecimal amount) {
        synchronized (u) {
            BigDecimal balance = money(u.getString("zh_money"));
            if (balance == null || balance.compareTo(amount) < 0) throw Reply.fail("余额不足");
            u.put("zh_money", text(balance.subtract(amount)));
        }
    }

    /** Adds the amount to the user's balance, under the same lock as debit. */
    static void credit(JSONObject u, BigDecimal amount) {
        synchronized (u) {
            u.put("zh_money", text(money(u.getString("zh_money")).add(amount)));
        }
    }

    /** obj{paymessage}: for Alipay a signed order string, for WeChat the PayReq fields. */
    static JSONObject payMessage(JSONObject o, String payType) {
        String amount = o.getString("zh_moneys"), no = o.getString("zh_orders");
        JSONObject obj = new JSONObject();
        if ("1".equals(payType)) {
            String content = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + no
                    + "&total_amount=" + amount + "&subject=" + o.getString("zh_name");
            // Alipay's app pay expects the order fields inside biz_content and a signature made
            // with the merchant's RSA or RSA2 key. This stub sends them as plain parameters signed
            // with an MD5 hash, which Alipay would not verify.
            obj.put("paymessage", content + "&sign=" + AccountApi.md5(content));
            return obj;
        }
        JSONObject p = new JSONObject(true);
        p.put("appid", "YOUR_WECHAT_APP_ID");
        p.put("partnerid", "0");
        p.put("prepayid", "wx" + no);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", AccountApi.md5(no + System.nanoTime()).substring(0, 16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay signs the fields sorted by key as key=value pairs joined by &, with the
        // merchant key appended. This stub hashes the JSON text plus the amount instead.
        p.put("sign", AccountApi.md5(p.toJSONString() + amount));
        obj.put("paymessage", p);
        return obj;
    }

    static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String text(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
