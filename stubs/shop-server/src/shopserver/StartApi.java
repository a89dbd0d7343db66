// Replacement backend: the start screens' endpoints: city and home, top_imgtype, myMoney.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Open cities "cities"; per city the home's banners "home_pics", categories "home_cates", special picture
 * "home_top", headlines "home_slides", goods sections "home_sections" and seckill "home_seckill" (its end a time of
 * day); the market classes "home_classes"; the me tab's grid "me_cates"; the points-to-money ratio "point_ratio".
 * A picture in the data is a colour "#RRGGBB", served as a plain PNG of it; a path "/..." is on this server.
 */
final class StartApi {
    private static final int PAGE = 10;

    private StartApi() {
    }

    static void register(final ShopServer s) {
        s.store().load("start.json");
        s.handle("ac_topcityname", r -> Reply.ok("成功", cities(r)));
        s.handle("yz_top_list", r -> Reply.ok("成功", home(s, r)));
        s.handle("top_imgtype", r -> Reply.ok("成功", out(s, r.store().table("me_cates"))));
        s.handle("myMoney", StartApi::myMoney);
    }

    /** The open cities whose name holds cityname (all when it is empty). */
    private static JSONArray cities(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : r.store().table("cities")) if (c.getString("name").contains(r.get("cityname"))) out.add(c);
        return out;
    }

    /** The home of the city: every list present ([] when empty), the goods sections page by page. */
    private static JSONObject home(ShopServer s, Request r) {
        String city = r.get("city");
        Store st = r.store();
        JSONObject o = new JSONObject();
        o.put("pic", out(s, st.where("home_pics", "city", city)));
        o.put("city", out(s, st.where("home_cates", "city", city)));
        o.put("topone", out(s, st.where("home_top", "city", city)));
        o.put("class", out(s, st.table("home_classes")));
        o.put("slide", out(s, st.where("home_slides", "city", city)));
        o.put("goodsList", out(s, Store.page(st.where("home_sections", "city", city), r.getInt("page", 1), PAGE)));
        JSONObject sk = st.find("home_seckill", "city", city);
        JSONObject seckill = new JSONObject();
        seckill.put("seckill_start", sk == null ? "" : sk.getString("seckill_start"));
        seckill.put("end", sk == null ? "0" : end(sk.getString("end")));
        seckill.put("seckill_goods_list", sk == null ? new JSONArray() : out(s, sk.getJSONArray("goods")));
        o.put("seckill", seckill);
        return o;
    }

    /** Today's end of the seckill in Unix seconds, "0" once it is over. */
    private static String end(String time) {
        long end = LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond();
        return end > System.currentTimeMillis() / 1000 ? String.valueOf(end) : "0";
    }

    /** The user's balance and points, and the ratio of points to money (integration points make money yuan). */
    private static Reply myMoney(Request r) {
        JSONObject u = r.login("id");
        JSONObject list = new JSONObject();
        list.put("zh_money", u.getString("zh_money"));
        list.put("zh_inargel", u.getString("zh_inargel"));
        JSONObject o = new JSONObject();
        o.put("list", list);
        o.put("money", r.store().table("point_ratio").get(0));
        return Reply.ok("成功", o);
    }

    /** Copies of the rows as the app reads them: colours and paths made into URLs on the server. */
    private static JSONArray out(ShopServer s, List<?> rows) {
        JSONArray a = new JSONArray();
        for (Object row : rows) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, Object> e : ((JSONObject) row).entrySet()) {
                Object v = e.getValue();
                if (v instanceof JSONArray) v = out(s, (JSONArray) v);
                else if (v instanceof String && ((String) v).matches("#[0-9A-Fa-f]{6}")) v = picture(s, (String) v);
                else if (v instanceof String && ((String) v).startsWith("/")) v = s.url() + v;
                o.put(e.getKey(), v);
            }
            a.add(o);
        }
        return a;
    }

    private static final Map<String, String> PICTURES = new HashMap<>();

    /** The URL of a plain 8x8 PNG of the colour, kept on the server the first time it is asked for. */
    private static synchronized String picture(ShopServer s, String colour) {
        String key = s.url() + colour;
        if (!PICTURES.containsKey(key)) {
            try {
                int rgb = Integer.parseInt(colour.substring(1), 16);
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                    for (int y = 0; y < 8; y++) {
                        z.write(0);
                        for (int x = 0; x < 8; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put(new byte[]{8, 2, 0, 0, 0}).array());
                chunk(png, "IDAT", raw.toByteArray());
                chunk(png, "IEND", new byte[0]);
                PICTURES.put(key, s.saveFile(colour.substring(1) + ".png", png.toByteArray()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return PICTURES.get(key);
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws java.io.IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes("ISO-8859-1"));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
