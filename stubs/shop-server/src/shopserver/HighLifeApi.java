// Replacement backend: the high-life endpoints: merchants, menus, orders, favourites, reviews, bills.
package shopserver;

import static shopserver.MarketApi.debit;
import static shopserver.MarketApi.money;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Tables: play_areas (districts, son = streets), play_classes (son = sub-classes), play_banners, play_shops,
 * play_menus (a shop's menu categories, son = goods), play_orders, play_collections, play_reviews, play_bills.
 * Money is the users' zh_money (account data).
 */
final class HighLifeApi {
    static final int PAGE = 10;
    /** zh_order_type: 0 unpaid, 1 paid, 2 to use, 3 to review, 4 done, 5 refunded. */
    static final String[] STATUS = {"待付款", "已付款", "待消费", "待评价", "已完成", "已退款"};

    private HighLifeApi() {
    }

    static void register(ShopServer s) {
        s.store().load("highlife.json");
        s.handle("yz_play_list", r -> r.has("page") ? Reply.ok("成功", shops(s, r)) : Reply.ok("成功", filters(s, r)));
        s.handle("orderTime", r -> menu(s, r));
        s.handle("zh_shopOrder", r -> order(s, r));
        s.handle("shop_collection", r -> collection(s, r));
        s.handle("myOrder", r -> "1".equals(r.get("cat_type")) ? cancel(r) : Reply.ok("成功", orders(s, r)));
        s.handle("zh_userOrder", HighLifeApi::review);
        s.handle("playbalancePaid", HighLifeApi::balancePaid);
        s.handle("scavenging_pay", HighLifeApi::bill);
        // registered after MarketApi: a high-life order (type "2") is paid later here, a market order there
        s.handle("addPingMoney", r -> "2".equals(r.get("type")) ? payLater(r) : MarketApi.addPingMoney(r));
    }

    /** The filter call: the city's districts and classes, its banners and the first page of its shops. */
    private static JSONObject filters(ShopServer s, Request r) {
        JSONObject o = new JSONObject();
        o.put("city", inCity(r, r.store().table("play_areas")));
        o.put("class", r.store().table("play_classes"));
        JSONArray pics = new JSONArray();
        for (JSONObject b : inCity(r, r.store().table("play_banners"))) {
            JSONObject p = new JSONObject();
            p.put("pic", s.url() + b.getString("pic"));
            p.put("new_url", s.url() + "/web/play_banner/" + b.getString("id"));
            pics.add(p);
        }
        o.put("pic", pics);
        o.put("shop", Store.page(select(s, r, r.get("yz_qid"), r.get("yz_jid"), r.get("typeid"), "0", "", "0"), 1, PAGE));
        return o;
    }

    /** The list call: shops filtered by street (else district), sub-class (else class) and keyword, sorted, paged. */
    private static JSONObject shops(ShopServer s, Request r) {
        List<JSONObject> rows = select(s, r, r.get("sid"), r.get("jid"), r.get("catid"), r.get("catpid"),
                r.get("like"), r.get("good"));
        JSONObject o = new JSONObject();
        o.put("shop", Store.page(rows, r.getInt("page", 1), PAGE));
        return o;
    }

    private static List<JSONObject> select(ShopServer s, Request r, String sid, String jid, String catid,
                                           String catpid, String like, String good) {
        JSONObject u = r.store().get("users", r.get("uid"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject shop : inCity(r, r.store().table("play_shops"))) {
            if (!(set(jid) ? jid.equals(shop.getString("jid")) : !set(sid) || sid.equals(shop.getString("sid")))) continue;
            if (!(set(catpid) ? catpid.equals(shop.getString("catpid")) : !set(catid) || catid.equals(shop.getString("catid")))) continue;
            if (!like.trim().isEmpty() && !(shop.getString("zh_name") + shop.getString("zh_address")).contains(like.trim())) continue;
            JSONObject o = (JSONObject) shop.clone();
            o.put("zh_pica", s.url() + shop.getString("zh_pica"));
            o.put("url", s.url() + "/web/play_shop/" + shop.getString("id"));
            o.put("otype", u != null && collected(r, u.getString("id"), shop.getString("id")) != null ? "1" : "0");
            out.add(o);
        }
        final double lat = number(r.get("lat")), lng = number(r.get("lng"));
        if ("1".equals(good) && !Double.isNaN(lat) && !Double.isNaN(lng)) {
            out.sort(Comparator.comparingDouble(o -> Math.pow(o.getDoubleValue("lat") - lat, 2)
                    + Math.pow((o.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat)), 2)));
        } else if ("2".equals(good)) {
            out.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("zh_omun")).reversed());
        }
        return out;
    }

    /** obj "[]" when the shop has no goods; else its menu categories, each goods with num 0. */
    private static Reply menu(ShopServer s, Request r) {
        if (r.store().get("play_shops", r.get("city")) == null) return Reply.fail("商家不存在");
        JSONArray out = new JSONArray();
        for (JSONObject c : r.store().where("play_menus", "shop", r.get("city"))) {
            JSONObject o = (JSONObject) c.clone();
            JSONArray son = new JSONArray();
            for (Object g : c.getJSONArray("son")) {
                JSONObject goods = (JSONObject) ((JSONObject) g).clone();
                goods.put("num", 0);
                goods.put("url", s.url() + "/web/play_goods/" + goods.getString("id"));
                son.add(goods);
            }
            o.put("son", son);
            out.add(o);
        }
        return Reply.ok("成功", out);
    }

    /** A new order of the shop's goods for allprice; zh_type 3 pays it from the balance, 1/2 answer the pay message. */
    private static Reply order(ShopServer s, Request r) {
        JSONObject u = r.login("id");
        JSONObject shop = r.store().get("play_shops", r.get("zh_shopid"));
        if (shop == null) return Reply.fail("商家不存在");
        String type = r.get("zh_type");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) return Reply.fail("请选择支付方式");
        BigDecimal price = money(r.get("allprice"));
        if (price == null || price.signum() <= 0) return Reply.fail("订单金额有误");
        JSONArray goods = JSON.parseArray(r.get("goods"));
        int count = 0;
        for (int i = 0; goods != null && i < goods.size(); i++) {
            JSONObject g = goods.getJSONObject(i);
            if (!goodsOf(r, shop.getString("id"), g.getString("zh_goodid"))) return Reply.fail("商品不存在");
            count += g.getIntValue("goodsMun");
        }
        if (count <= 0) return Reply.fail("请选择商品");
        if ("3".equals(type)) debit(u, price);
        JSONObject o = new JSONObject();
        o.put("zh_uid", u.getString("id"));
        o.put("zh_shopid", shop.getString("id"));
        o.put("zh_name", shop.getString("zh_name"));
        o.put("zh_address", shop.getString("zh_address"));
        o.put("shop_tel", shop.getString("shop_tel"));
        o.put("zh_orders", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + u.getString("id"));
        o.put("allprice", price.toPlainString());
        o.put("mun", String.valueOf(count));
        o.put("goods", goods);
        o.put("zh_num", r.get("zh_num"));
        o.put("zh_time", r.get("zh_time"));
        o.put("zh_username", r.get("zh_name"));
        o.put("zh_tel", r.get("zh_tel"));
        o.put("zh_desc", r.get("zh_desc"));
        o.put("take_type", r.get("take_type"));
        o.put("zh_type", type);
        o.put("zh_order_type", "3".equals(type) ? "1" : "0");
        o.put("comment", "0");
        r.store().insert("play_orders", o);
        return "3".equals(type) ? Reply.ok("下单成功", null) : Reply.ok("请支付", payMessage(type, o.getString("zh_orders"), price));
    }

    /** type "1" adds the shop to the user's favourites, "2" removes it, anything else lists them (paged). */
    private static Reply collection(ShopServer s, Request r) {
        JSONObject u = r.login("id");
        String uid = u.getString("id"), shopId = r.get("zh_shop_id");
        JSONObject c = collected(r, uid, shopId);
        if ("1".equals(r.get("type"))) {
            if (r.store().get("play_shops", shopId) == null) return Reply.fail("商家不存在");
            if (c == null) {
                c = new JSONObject();
                c.put("zh_uid", uid);
                c.put("zh_shop_id", shopId);
                r.store().insert("play_collections", c);
            }
            return Reply.ok("收藏成功", null);
        }
        if ("2".equals(r.get("type"))) {
            if (c == null) return Reply.fail("未收藏该商家");
            r.store().delete("play_collections", c.getString("id"));
            return Reply.ok("取消收藏成功", null);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : r.store().where("play_collections", "zh_uid", uid)) {
            JSONObject shop = r.store().get("play_shops", f.getString("zh_shop_id"));
            if (shop == null) continue;
            JSONObject o = new JSONObject();
            o.put("zh_shop_id", shop.getString("id"));
            o.put("zh_uid", uid);
            o.put("cat_type", shop.getString("cat_type"));
            o.put("zh_omun", shop.getIntValue("zh_omun"));
            o.put("zh_zmun", shop.getString("zh_zmun"));
            o.put("url", s.url() + "/web/play_shop/" + shop.getString("id"));
            o.put("zh_name", shop.getString("zh_name"));
            o.put("zh_pic", s.url() + shop.getString("zh_pica"));
            o.put("zh_address", shop.getString("zh_address"));
            out.add(o);
        }
        return Reply.ok("成功", Store.page(out, r.getInt("page", 1), PAGE));
    }

    /** The user's orders in status type, newest first, paged. */
    private static JSONArray orders(ShopServer s, Request r) {
        JSONObject u = r.login("id");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : r.store().where("play_orders", "zh_uid", u.getString("id"))) {
            if (!r.get("type").equals(o.getString("zh_order_type"))) continue;
            JSONObject c = (JSONObject) o.clone();
            c.remove("goods");
            c.put("cc", STATUS[o.getIntValue("zh_order_type")]);
            c.put("url", s.url() + "/web/play_order/" + o.getString("id"));
            mine.add(c);
        }
        Collections.reverse(mine);
        return Store.page(mine, r.getInt("page", 1), PAGE);
    }

    /** Cancels (removes) the user's unpaid order; orderid is the order's record id. */
    private static Reply cancel(Request r) {
        JSONObject o = own(r, r.get("orderid"));
        if (!"0".equals(o.getString("zh_order_type"))) return Reply.fail("已支付的订单请联系商家取消");
        r.store().delete("play_orders", o.getString("id"));
        return Reply.ok("取消成功", null);
    }

    /** A review of the user's order awaiting one (status 3, comment "0"): stars zh_num; the shop's rating is the mean. */
    private static Reply review(Request r) {
        JSONObject u = r.login("id");
        JSONObject o = own(r, r.get("orderid"));
        if (!"3".equals(o.getString("zh_order_type")) || !"0".equals(o.getString("comment"))) {
            return Reply.fail("该订单不能评价");
        }
        BigDecimal stars = money(r.get("zh_num"));
        if (stars == null || stars.compareTo(BigDecimal.ONE) < 0 || stars.compareTo(new BigDecimal(5)) > 0) {
            return Reply.fail("请选择评分");
        }
        if (r.get("zh_desc").trim().isEmpty()) return Reply.fail("请输入评论内容");
        JSONObject c = new JSONObject();
        c.put("zh_shopid", o.getString("zh_shopid"));
        c.put("zh_orderid", o.getString("id"));
        c.put("zh_uid", u.getString("id"));
        c.put("zh_name", r.get("zh_name"));
        c.put("zh_num", stars.toPlainString());
        c.put("zh_desc", r.get("zh_desc"));
        r.store().insert("play_reviews", c);
        o.put("comment", "1");
        JSONObject shop = r.store().get("play_shops", o.getString("zh_shopid"));
        if (shop != null) {
            List<JSONObject> all = r.store().where("play_reviews", "zh_shopid", shop.getString("id"));
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject v : all) sum = sum.add(new BigDecimal(v.getString("zh_num")));
            shop.put("zh_omun", sum.divide(new BigDecimal(all.size()), 0, RoundingMode.HALF_UP).intValue());
            shop.put("zh_zmun", all.size());
        }
        return Reply.ok("评价成功", null);
    }

    /** Pays the user's unpaid order from the balance; arrprice must be the order's amount. */
    private static Reply balancePaid(Request r) {
        JSONObject u = r.login("id");
        JSONObject o = own(r, r.get("orderid"));
        if (!"0".equals(o.getString("zh_order_type"))) return Reply.fail("订单不是待支付状态");
        BigDecimal price = money(r.get("arrprice")), total = new BigDecimal(o.getString("allprice"));
        if (price == null || price.compareTo(total) != 0) return Reply.fail("支付金额与订单金额不符");
        debit(u, total);
        o.put("zh_order_type", "1");
        o.put("zh_type", "3");
        return Reply.ok("支付成功", null);
    }

    /** Asks to pay the user's unpaid order (record id orderid) by Alipay (pay_type "1") or WeChat ("2"). */
    private static Reply payLater(Request r) {
        JSONObject o = own(r, r.get("orderid"));
        if (!"0".equals(o.getString("zh_order_type"))) return Reply.fail("订单不是待支付状态");
        String type = r.get("pay_type");
        if (!"1".equals(type) && !"2".equals(type)) return Reply.fail("请选择支付方式");
        return Reply.ok("请支付", payMessage(type, o.getString("zh_orders"), new BigDecimal(o.getString("allprice"))));
    }

    /** Pays a bill at a shop: xfje less cut_money when it reaches full_money; pay_type 3 from the balance. */
    private static Reply bill(Request r) {
        JSONObject u = r.login("user_id");
        JSONObject shop = r.store().get("play_shops", r.get("shop_id"));
        if (shop == null) return Reply.fail("商家不存在");
        BigDecimal spent = money(r.get("xfje")), full = money(r.get("full_money")), cut = money(r.get("cut_money"));
        if (spent == null || spent.signum() <= 0) return Reply.fail("请输入消费金额");
        BigDecimal total = spent;
        if (full != null && cut != null && full.signum() > 0 && spent.compareTo(full) >= 0) total = spent.subtract(cut);
        if (total.signum() < 0) total = BigDecimal.ZERO;
        String type = r.get("pay_type");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) return Reply.fail("请选择支付方式");
        if ("3".equals(type)) debit(u, total);
        JSONObject b = new JSONObject();
        b.put("user_id", u.getString("id"));
        b.put("shop_id", shop.getString("id"));
        b.put("xfje", spent.toPlainString());
        b.put("zongji", total.toPlainString());
        b.put("pay_type", type);
        b.put("paid", "3".equals(type) ? "1" : "0");
        b.put("zh_orders", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + u.getString("id"));
        r.store().insert("play_bills", b);
        return "3".equals(type) ? Reply.ok("买单成功", null) : Reply.ok("请支付", payMessage(type, b.getString("zh_orders"), total));
    }

    /** Alipay: an order string; WeChat: the PayReq fields (the payment stand-ins answer unpaid). */
    private static JSONObject payMessage(String type, String number, BigDecimal amount) {
        JSONObject o = new JSONObject();
        if ("1".equals(type)) {
            // There is no app_id, sign or sign_type here, unlike Alipay, whose app payment accepts
            // only a signed order string with these fields.
            o.put("paymessage", "out_trade_no=" + number + "&total_amount=" + amount.toPlainString() + "&subject=吃喝玩乐");
        } else {
            JSONObject w = new JSONObject();
            w.put("appid", "wx_shop");
            w.put("partnerid", "shop");
            w.put("prepayid", "wx" + number);
            w.put("package", "Sign=WXPay");
            w.put("noncestr", number);
            w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // This sign is a Java hash of the order number and amount; WeChat Pay requires a
            // signature over all the PayReq fields made with the merchant's API key.
            w.put("sign", Integer.toHexString((number + amount).hashCode()));
            o.put("paymessage", w);
        }
        return o;
    }

    /** The logged-in user's order with this record id, or fails. */
    private static JSONObject own(Request r, String id) {
        JSONObject u = r.login("id");
        JSONObject o = r.store().get("play_orders", id);
        if (o == null || !u.getString("id").equals(o.getString("zh_uid"))) throw Reply.fail("订单不存在");
        return o;
    }

    private static JSONObject collected(Request r, String uid, String shopId) {
        for (JSONObject c : r.store().where("play_collections", "zh_uid", uid)) {
            if (c.getString("zh_shop_id").equals(shopId)) return c;
        }
        return null;
    }

    private static boolean goodsOf(Request r, String shopId, String goodsId) {
        for (JSONObject c : r.store().where("play_menus", "shop", shopId)) {
            for (Object g : c.getJSONArray("son")) if (((JSONObject) g).getString("id").equals(goodsId)) return true;
        }
        return false;
    }

    private static List<JSONObject> inCity(Request r, List<JSONObject> rows) {
        String city = r.get("city");
        if (!set(city)) return rows;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) if (city.equals(o.getString("city"))) out.add(o);
        return out;
    }

    /** A filter value that selects: not empty and not "0". */
    private static boolean set(String v) {
        return !v.isEmpty() && !"0".equals(v);
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
