// Replacement backend: seckill sessions, their goods and the one-item seckill order.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Sessions per city (at most five), goods per session ten a page, stock kept; orders go with the market orders. */
final class SeckillApi {
    private SeckillApi() {
    }

    static void register(final ShopServer s) {
        s.store().load("seckill.json");
        s.handle("seckill_list", r -> {
            JSONObject o = new JSONObject();
            o.put("list", Store.page(r.store().where("seckill_sessions", "city", r.get("city_id")), 1, 5));
            return Reply.ok("成功", o);
        });
        s.handle("seckill_goods_list", r -> {
            JSONObject session = r.store().get("seckill_sessions", r.get("seckill_screenings"));
            if (session == null) return Reply.fail("场次不存在");
            JSONArray goods = new JSONArray();
            for (Object g : Store.page(r.store().where("seckill_goods", "session", session.getString("id")), r.getInt("page", 1), 10)) {
                JSONObject o = (JSONObject) ((JSONObject) g).clone();
                o.put("zh_pica", s.url() + o.getString("zh_pica"));
                o.put("url", s.url() + "/web/seckill_goods/" + o.getString("id"));
                goods.add(o);
            }
            JSONObject o = new JSONObject();
            o.put("start", session.getString("seckill_start"));
            o.put("seckill_goods_list", goods);
            return Reply.ok("成功", o);
        });
        s.handle("choice_pay", r -> {
            JSONObject g = goods(r);
            JSONObject o = new JSONObject();
            o.put("title", g.getString("zh_name"));
            o.put("price", g.getString("thPrice"));
            o.put("freight", g.getString("freight"));
            o.put("num", "1");
            return Reply.ok("成功", o);
        });
        s.handle("seckill_order", SeckillApi::order);
    }

    private static JSONObject goods(Request r) {
        JSONObject g = r.store().get("seckill_goods", r.get("goods_id"));
        if (g == null) throw Reply.fail("商品不存在");
        if (g.getIntValue("stock") <= 0) throw Reply.fail("已抢光");
        return g;
    }

    /** pay_type 1 Alipay / 2 WeChat: unpaid, answers the pay message; 3 balance: paid at once. One item at the seckill price plus freight. */
    private static Reply order(Request r) {
        JSONObject u = r.login("u_id");
        String type = r.get("pay_type");
        if (!Arrays.asList("1", "2", "3").contains(type)) return Reply.fail("请选择支付方式");
        JSONObject address = r.store().get("addresses", r.get("zh_addressid"));
        if (address == null || !u.getString("id").equals(address.getString("uid"))) return Reply.fail("请选择收货地址");
        JSONObject g = goods(r);
        BigDecimal total = MarketApi.money(g.getString("thPrice")).add(MarketApi.money(g.getString("freight")));
        synchronized (g) {
            if ("3".equals(type)) MarketApi.debit(u, total);
            g.put("stock", g.getIntValue("stock") - 1);
        }
        JSONObject line = new JSONObject();
        line.put("zh_goodid", g.getString("id"));
        line.put("zh_name", g.getString("zh_name"));
        line.put("zh_num", 1);
        line.put("zh_price", g.getString("thPrice"));
        JSONObject o = new JSONObject();
        o.put("uid", u.getString("id"));
        o.put("goods", new JSONArray(Arrays.<Object>asList(line)));
        o.put("zh_name", g.getString("zh_name"));
        o.put("zh_num", "1");
        o.put("zh_money", g.getString("freight"));
        o.put("zh_moneys", MarketApi.text(total));
        o.put("zh_desc", r.get("zh_desc"));
        o.put("zh_address", address.getString("zh_address"));
        o.put("zh_addressid", address.getString("id"));
        o.put("pay_type", type);
        o.put("zh_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        o.put("zh_order_type", "3".equals(type) ? "1" : "0");
        r.store().insert("market_orders", o);
        o.put("zh_orders", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + o.getString("id"));
        if ("3".equals(type)) return Reply.ok("下单成功", null);
        return Reply.ok("下单成功，请支付", MarketApi.payMessage(o, type));
    }
}
