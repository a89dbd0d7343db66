// Replacement backend: errands on the stored errands, fees and users, and the generic upload yz_upload_pic.
package shopserver;

import static shopserver.MarketApi.credit;
import static shopserver.MarketApi.debit;
import static shopserver.MarketApi.money;
import static shopserver.MarketApi.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Banners "errand_banners", fee tiers per city "errand_fees", errands "errands", runner applications "runners".
 * Users, their runner level (zh_class: "0" under review, "1" runner) and balance (zh_money) are table "users".
 * Errand state (zh_typeone): 0 waiting for a runner, 1 taken, 2 done by the runner (to confirm), 3 confirmed,
 * 9 closed (rated when mun &gt; 0, else cancelled). paid "0" marks an errand waiting for its ping++ payment.
 */
final class ErrandsApi {
    private static final int PAGE = 10;
    /** The nearby tab's radius around the runner, in metres. */
    private static final double NEARBY = 5000;

    private ErrandsApi() {
    }

    static void register(final ShopServer s) {
        s.store().load("errands.json");
        s.handle("playImg", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : r.store().where("errand_banners", "city", r.get("city"))) {
                JSONObject o = new JSONObject();
                o.put("pic", s.url() + b.getString("pic"));
                out.add(o);
            }
            return Reply.ok("成功", out);
        });
        s.handle("top_distance", ErrandsApi::fee);
        s.handle("yz_upload_pic", ErrandsApi::upload);
        s.handle("my_palyggooadd", ErrandsApi::post);
        s.handle("sendDel", ErrandsApi::delete);
        s.handle("my_palyggoadd", ErrandsApi::open);
        s.handle("my_add_order", ErrandsApi::act);
        s.handle("add_usergogogog", ErrandsApi::apply);
        s.handle("my_usergogogog", ErrandsApi::mine);
    }

    /** obj{zhiyuang (metres), price_one, price_two, price_three} for the city's tiers. */
    private static Reply fee(Request r) {
        JSONObject tiers = tiers(r, r.get("city"));
        JSONObject o = new JSONObject();
        o.put("zhiyuang", distance(number(r.get("lat")), number(r.get("lng")), number(r.get("rat")), number(r.get("rng"))));
        o.put("price_one", tiers.getString("price_one"));
        o.put("price_two", tiers.getString("price_two"));
        o.put("price_three", tiers.getString("price_three"));
        return Reply.ok("成功", o);
    }

    /** Keeps every file part (pic, or pic[0]…pic[n]) and answers obj{yz_img}: their URLs, comma-separated. */
    private static Reply upload(Request r) {
        r.login("id");
        StringBuilder urls = new StringBuilder();
        for (String name : r.fileFields()) urls.append(urls.length() == 0 ? "" : ",").append(r.saveFile(name));
        JSONObject o = new JSONObject();
        o.put("yz_img", urls.toString());
        return Reply.ok("上传成功", o);
    }

    /** Posts an errand: its fee is the tier of its distance; zh_type "3" pays from the balance, else a ping++ charge. */
    private static Reply post(Request r) {
        JSONObject u = r.login("id");
        if (r.get("zh_title").isEmpty() || r.get("zh_tel").isEmpty()) return Reply.fail("请填写标题和电话");
        double d = distance(number(r.get("zh_address_lat")), number(r.get("zh_address_lng")),
                number(r.get("zh_over_lat")), number(r.get("zh_over_lng")));
        JSONObject tiers = tiers(r, r.get("cityid"));
        BigDecimal fee = money(tiers.getString(d <= 5000 ? "price_one" : d <= 10000 ? "price_two" : "price_three"));
        BigDecimal sent = money(r.get("zh_pmoney"));
        if (sent == null || sent.compareTo(fee) != 0) return Reply.fail("跑腿费有误");
        String payType = r.get("zh_type");
        if (!"1".equals(payType) && !"2".equals(payType) && !"3".equals(payType)) return Reply.fail("请选择支付方式");
        JSONObject e = new JSONObject();
        e.put("uid", u.getString("id"));
        e.put("runner", "");
        e.put("cityid", r.get("cityid"));
        e.put("zh_classs", r.get("zh_class"));
        for (String f : new String[]{"zh_title", "zh_desc", "zh_address_lat", "zh_address_lng", "zh_address_name",
                "zh_over_lat", "zh_over_lng", "zh_over_name", "zh_tel", "time"}) e.put(f, r.get(f));
        e.put("zh_pmoney", text(fee));
        e.put("zh_type", payType);
        e.put("zh_typeone", 0);
        e.put("mun", "0");
        e.put("type", "0");
        if ("3".equals(payType)) {
            debit(u, fee);
            e.put("paid", "1");
            r.store().insert("errands", e);
            return Reply.ok("发布成功", null);
        }
        e.put("paid", "0");
        r.store().insert("errands", e);
        JSONObject meta = new JSONObject();
        meta.put("orderid", e.getString("id"));
        JSONObject charge = new JSONObject(true);
        charge.put("id", "ch_errand_" + e.getString("id"));
        charge.put("object", "charge");
        charge.put("channel", "1".equals(payType) ? "alipay" : "wx");
        charge.put("amount", fee.movePointRight(2).intValue());
        charge.put("currency", "cny");
        charge.put("subject", r.get("zh_title"));
        charge.put("paid", false);
        charge.put("metadata", meta);
        JSONObject o = new JSONObject();
        o.put("ping", charge);
        return Reply.ok("下单成功", o);
    }

    /** Drops the user's errand whose payment did not go through. */
    private static Reply delete(Request r) {
        JSONObject u = r.login("id");
        JSONObject e = r.store().get("errands", r.get("orderid"));
        if (e == null || !u.getString("id").equals(e.getString("uid"))) return Reply.fail("订单不存在");
        if (!"0".equals(e.getString("paid"))) return Reply.fail("订单已支付");
        r.store().delete("errands", e.getString("id"));
        return Reply.ok("订单已取消", null);
    }

    /** Paid errands waiting for a runner, not the user's own: type "1" within 5 km of lat/lng, nearest first; else the city's, newest first. */
    private static Reply open(Request r) {
        JSONObject u = r.user("id");
        final double lat = number(r.get("lat")), lng = number(r.get("lng"));
        boolean nearby = "1".equals(r.get("type"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : r.store().table("errands")) {
            if (!"1".equals(e.getString("paid")) || e.getIntValue("zh_typeone") != 0) continue;
            if (u != null && u.getString("id").equals(e.getString("uid"))) continue;
            if (nearby ? away(e, lat, lng) <= NEARBY : r.get("cityid").equals(e.getString("cityid"))) rows.add(e);
        }
        if (nearby) rows.sort(Comparator.comparingDouble(e -> away(e, lat, lng)));
        else Collections.reverse(rows);
        JSONArray out = new JSONArray();
        for (JSONObject e : Store.page(rows, r.getInt("page", 1), PAGE).toJavaList(JSONObject.class)) {
            JSONObject o = fields(e);
            o.put("zh_class", "1".equals(e.getString("zh_classs")) ? "代买" : "代送");
            o.put("zh_tel", e.getString("zh_tel"));
            o.put("time", e.getString("time"));
            o.put("zh_typeone", String.valueOf(e.getIntValue("zh_typeone")));
            out.add(o);
        }
        return Reply.ok("成功", out);
    }

    /**
     * type "1" a runner takes the errand, "2" the runner has done it, "3" the poster confirms (the runner is paid),
     * "4" the poster rates it num stars, "5" the poster closes it (refunded unless confirmed).
     */
    private static Reply act(Request r) {
        JSONObject u = r.login("id");
        String type = r.get("type");
        JSONObject e = r.store().get("errands", r.get("zh_pid"));
        if (e == null || !"1".equals(e.getString("paid"))) return Reply.fail("订单不存在");
        synchronized (e) {
            int state = e.getIntValue("zh_typeone");
            if ("1".equals(type)) {
                if (!"1".equals(u.getString("zh_class"))) return Reply.fail("请先成为跑腿员");
                if (u.getString("id").equals(e.getString("uid"))) return Reply.fail("不能抢自己的订单");
                if (state != 0) return Reply.fail("该订单已被抢");
                e.put("runner", u.getString("id"));
                e.put("zh_typeone", 1);
                return Reply.ok("抢单成功", null);
            }
            if ("2".equals(type)) {
                if (!u.getString("id").equals(e.getString("runner")) || state != 1) return Reply.fail("订单状态已改变");
                e.put("zh_typeone", 2);
                return Reply.ok("任务已完成，等待确认", null);
            }
            if (!u.getString("id").equals(e.getString("uid"))) return Reply.fail("订单不存在");
            if ("3".equals(type)) {
                if (state != 2) return Reply.fail("订单状态已改变");
                e.put("zh_typeone", 3);
                JSONObject runner = r.store().get("users", e.getString("runner"));
                if (runner != null) credit(runner, money(e.getString("zh_pmoney")));
                return Reply.ok("已确认完成", null);
            }
            if ("4".equals(type)) {
                int stars = r.getInt("num", 0);
                if (state != 3 || !"0".equals(e.getString("type"))) return Reply.fail("订单状态已改变");
                if (stars < 1 || stars > 5) return Reply.fail("请选择评分");
                e.put("mun", String.valueOf(stars));
                e.put("type", "1");
                return Reply.ok("评价成功", null);
            }
            if ("5".equals(type)) {
                if (state != 1 && state != 2 && state != 3) return Reply.fail("订单状态已改变");
                e.put("zh_typeone", 9);
                if (state == 3) return Reply.ok("订单已完成", null);
                credit(u, money(e.getString("zh_pmoney")));
                return Reply.ok("订单已取消，跑腿费已退回余额", null);
            }
            return Reply.fail("未知操作");
        }
    }

    /** A runner's application with its three photos; the user's level becomes "0" (under review). */
    private static Reply apply(Request r) {
        JSONObject u = r.login("id");
        if ("1".equals(u.getString("zh_class"))) return Reply.fail("您已经是跑腿员");
        if (r.get("zh_name").isEmpty() || r.get("zh_tel").isEmpty() || r.get("zh_cardnumber").isEmpty()) {
            return Reply.fail("请填写姓名、电话和身份证号");
        }
        if (r.file("zh_cardone") == null || r.file("zh_pic") == null || r.file("zh_cardtwo") == null) {
            return Reply.fail("请上传三张照片");
        }
        JSONObject a = new JSONObject();
        a.put("uid", u.getString("id"));
        for (String f : new String[]{"zh_name", "zh_tel", "zh_cardnumber"}) a.put(f, r.get(f));
        for (String f : new String[]{"zh_cardone", "zh_pic", "zh_cardtwo"}) a.put(f, r.saveFile(f));
        r.store().insert("runners", a);
        u.put("zh_class", "0");
        return Reply.ok("申请已提交", null);
    }

    /** The user's errands, newest first: type "3" those posted (with the runner's card), "1" those taken. */
    private static Reply mine(Request r) {
        JSONObject u = r.login("id");
        boolean taken = "1".equals(r.get("type"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : r.store().where("errands", taken ? "runner" : "uid", u.getString("id"))) {
            if ("1".equals(e.getString("paid"))) rows.add(e);
        }
        Collections.reverse(rows);
        JSONArray out = new JSONArray();
        for (JSONObject e : Store.page(rows, r.getInt("page", 1), PAGE).toJavaList(JSONObject.class)) {
            JSONObject o = fields(e);
            JSONObject other = r.store().get("users", e.getString(taken ? "uid" : "runner"));
            String runnerId = taken ? u.getString("id") : e.getString("runner");
            int rated = 0;
            for (JSONObject x : r.store().where("errands", "runner", runnerId)) if (x.getIntValue("mun") > 0) rated++;
            JSONObject card = taken ? null : r.store().find("runners", "uid", runnerId);
            o.put("userpic", other == null ? "" : other.getString("zh_pic"));
            o.put("nickname", other == null ? "" : other.getString("zh_nickname"));
            o.put("num", String.valueOf(rated));
            o.put("mun", e.getString("mun"));
            o.put("type", e.getString("type"));
            o.put("pid", e.getString("uid"));
            o.put("zh_tels", taken ? e.getString("zh_tel") : card != null ? card.getString("zh_tel")
                    : other != null ? other.getString("zh_tel") : "");
            o.put("times", e.getString("time"));
            o.put("zh_typeone", e.getIntValue("zh_typeone"));
            out.add(o);
        }
        return Reply.ok("成功", out);
    }

    /** The fields both errand lists carry. */
    private static JSONObject fields(JSONObject e) {
        JSONObject o = new JSONObject();
        for (String f : new String[]{"id", "zh_classs", "zh_title", "zh_desc", "zh_address_lat", "zh_address_lng",
                "zh_address_name", "zh_over_lat", "zh_over_lng", "zh_over_name", "zh_pmoney"}) o.put(f, e.getString(f));
        return o;
    }

    private static JSONObject tiers(Request r, String city) {
        JSONObject t = r.store().find("errand_fees", "city", city);
        if (t == null) throw Reply.fail("当前城市未开通跑腿服务");
        return t;
    }

    /** Metres from the errand's start to the point. */
    private static double away(JSONObject e, double lat, double lng) {
        return distance(number(e.getString("zh_address_lat")), number(e.getString("zh_address_lng")), lat, lng);
    }

    /** Great-circle metres between two points, to the centimetre. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            throw Reply.fail("请选择起点和终点");
        }
    }
}
