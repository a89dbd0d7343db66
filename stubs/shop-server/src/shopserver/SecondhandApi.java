// Replacement backend: the second-hand market on the stored categories, banners and posts.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Categories "hand_classes", banners "hand_banners" (per city), posts "hand_posts" (uid = the poster, city, typeid,
 * qid/jid = district/street of the high-life areas "play_areas", zh_pic = the uploaded pictures, comma-separated).
 * Uploads (yz_upload_pic) are ErrandsApi's.
 */
final class SecondhandApi {
    private static final int PAGE = 10;

    private SecondhandApi() {
    }

    static void register(final ShopServer s) {
        s.store().load("secondhand.json");
        s.handle("two_hand", r -> home(s, r));
        s.handle("twoHandClase", r -> Reply.ok("成功", list(s, r)));
        s.handle("addTwoHandClass", SecondhandApi::add);
        s.handle("myHandClass", r -> mine(s, r));
    }

    /** obj{pic[] banners of the city, list[] categories}. */
    private static Reply home(ShopServer s, Request r) {
        JSONArray pics = new JSONArray();
        for (JSONObject b : r.store().table("hand_banners")) {
            if (set(r.get("cityid")) && !r.get("cityid").equals(b.getString("city"))) continue;
            JSONObject p = new JSONObject();
            p.put("pic", s.url() + b.getString("pic"));
            p.put("news_url", s.url() + "/web/hand_banner/" + b.getString("id"));
            pics.add(p);
        }
        JSONObject o = new JSONObject();
        o.put("pic", pics);
        o.put("list", r.store().table("hand_classes"));
        return Reply.ok("成功", o);
    }

    /** The city's posts of a category, in a street (else district), matching the keyword; by price (0 up, 1 down). */
    private static JSONArray list(ShopServer s, Request r) {
        String type = r.get("typeid"), qid = r.get("yz_qid"), jid = r.get("yz_jid"), like = r.get("like").trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : r.store().table("hand_posts")) {
            if (set(r.get("cityid")) && !r.get("cityid").equals(p.getString("city"))) continue;
            if (set(type) && !type.equals(p.getString("typeid"))) continue;
            if (set(jid) ? !jid.equals(p.getString("jid")) : set(qid) && !qid.equals(p.getString("qid"))) continue;
            if (!like.isEmpty() && !(p.getString("zh_title") + p.getString("zh_desc")).contains(like)) continue;
            out.add(p);
        }
        Collections.reverse(out);
        if ("0".equals(r.get("price")) || "1".equals(r.get("price"))) {
            Comparator<JSONObject> byPrice = Comparator.comparing(p -> new BigDecimal(p.getString("zh_price")));
            out.sort("0".equals(r.get("price")) ? byPrice : byPrice.reversed());
        }
        return shown(s, Store.page(out, r.getInt("page", 1), PAGE));
    }

    /** A new post of the logged-in user: pictures, category, title, price, contact and district are required. */
    private static Reply add(Request r) {
        JSONObject u = r.login("id");
        if (r.get("zh_pic").isEmpty()) return Reply.fail("请选择图片");
        if (r.store().get("hand_classes", r.get("typeid")) == null) return Reply.fail("请选择分类");
        if (r.get("zh_title").trim().isEmpty()) return Reply.fail("请输入标题");
        BigDecimal price;
        try {
            price = new BigDecimal(r.get("zh_price").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("请输入价格");
        }
        if (price.signum() < 0) return Reply.fail("请输入价格");
        if (r.get("zh_username").trim().isEmpty()) return Reply.fail("请输入联系人");
        if (r.get("zh_tel").trim().isEmpty()) return Reply.fail("请输入电话");
        JSONObject area = r.store().get("play_areas", r.get("yz_qid"));
        if (area == null) return Reply.fail("请选择区域");
        String address = area.getString("name");
        JSONArray streets = area.getJSONArray("son");
        for (int i = 0; streets != null && i < streets.size(); i++) {
            if (streets.getJSONObject(i).getString("id").equals(r.get("yz_jid"))) {
                address += streets.getJSONObject(i).getString("name");
            }
        }
        JSONObject p = new JSONObject();
        p.put("uid", u.getString("id"));
        p.put("city", r.get("yz_city"));
        p.put("typeid", r.get("typeid"));
        p.put("qid", r.get("yz_qid"));
        p.put("jid", r.get("yz_jid"));
        p.put("address", address);
        for (String f : new String[]{"zh_title", "zh_pic", "zh_desc", "zh_username", "zh_tel"}) p.put(f, r.get(f));
        p.put("zh_price", price.toPlainString());
        p.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        r.store().insert("hand_posts", p);
        return Reply.ok("发布成功", null);
    }

    /** type "1": the user's posts, newest first, paged; "2": deletes the user's own post tid. */
    private static Reply mine(ShopServer s, Request r) {
        JSONObject u = r.login("id");
        if ("1".equals(r.get("type"))) {
            List<JSONObject> own = r.store().where("hand_posts", "uid", u.getString("id"));
            Collections.reverse(own);
            return Reply.ok("成功", shown(s, Store.page(own, r.getInt("page", 1), PAGE)));
        }
        if (!"2".equals(r.get("type"))) return Reply.fail("参数错误");
        JSONObject p = r.store().get("hand_posts", r.get("tid"));
        if (p == null) return Reply.fail("该商品不存在");
        if (!u.getString("id").equals(p.getString("uid"))) return Reply.fail("只能删除自己发布的商品");
        r.store().delete("hand_posts", p.getString("id"));
        return Reply.ok("删除成功", null);
    }

    /** Posts as the app reads them: the first picture as zh_pic (full URL), the detail page as url. */
    private static JSONArray shown(ShopServer s, JSONArray posts) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < posts.size(); i++) {
            JSONObject o = (JSONObject) posts.getJSONObject(i).clone();
            String pic = o.getString("zh_pic").split(",")[0];
            o.put("zh_pic", pic.startsWith("/") ? s.url() + pic : pic);
            o.put("url", s.url() + "/web/two_hand/" + o.getString("id"));
            out.add(o);
        }
        return out;
    }

    private static boolean set(String v) {
        return !v.isEmpty() && !"0".equals(v);
    }
}
