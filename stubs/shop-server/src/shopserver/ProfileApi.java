// Replacement backend: the profile, address and feedback endpoints on the stored users.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Profile edits and avatar on table "users"; each user's delivery addresses in "addresses"; feedback in "feedback". */
final class ProfileApi {
    private static final int PAGE = 10;
    private static final String[] ADDRESS_FIELDS = {"zh_name", "zh_tel", "zh_address", "zh_addressdesc", "zh_lat", "zh_lng"};

    private ProfileApi() {
    }

    static void register(ShopServer s) {
        s.store().load("profile.json");
        s.handle("yz_edit_info", ProfileApi::editInfo);
        s.handle("yz_upload_pics", ProfileApi::uploadPic);
        s.handle("user_address", ProfileApi::address);
        s.handle("addUfeed", ProfileApi::feedback);
    }

    /** The app sends every field, "" for those it never loaded: only the fields sent with a value change. */
    private static Reply editInfo(Request r) {
        JSONObject u = r.login("us_id");
        for (String f : new String[] {"zh_sex", "zh_nickname", "zh_tel", "zh_address", "zh_sr"}) {
            if (!r.get(f).isEmpty()) u.put(f, r.get(f));
        }
        return Reply.ok("修改成功", null);
    }

    private static Reply uploadPic(Request r) {
        JSONObject u = r.login("us_id");
        String url = r.saveFile("pic");
        if (url == null) return Reply.fail("请选择图片");
        u.put("zh_pic", url);
        JSONObject obj = new JSONObject();
        obj.put("user_pic", url);
        return Reply.ok("上传成功", obj);
    }

    /** type "0" list (paged), "1" add, "2" edit, "3" delete; only the logged-in user's own addresses. */
    private static Reply address(Request r) {
        String uid = r.login("id").getString("id");
        String type = r.get("type");
        if ("0".equals(type)) return Reply.ok("success", Store.page(r.store().where("addresses", "uid", uid), r.getInt("page", 1), PAGE));
        JSONObject a;
        if ("1".equals(type)) {
            a = new JSONObject();
            a.put("uid", uid);
        } else {
            a = r.store().get("addresses", r.get("did"));
            if (a == null || !uid.equals(a.getString("uid"))) return Reply.fail("地址不存在");
            if ("3".equals(type)) {
                r.store().delete("addresses", a.getString("id"));
                return Reply.ok("删除成功", null);
            }
            if (!"2".equals(type)) return Reply.fail("未知操作");
        }
        if (r.get("zh_name").isEmpty() || r.get("zh_tel").isEmpty() || r.get("zh_address").isEmpty()) {
            return Reply.fail("请填写收货人、电话和地址");
        }
        for (String f : ADDRESS_FIELDS) a.put(f, r.get(f));
        if (a.getString("id") == null) a.put("did", r.store().insert("addresses", a).getString("id"));
        return Reply.ok("1".equals(type) ? "添加成功" : "修改成功", null);
    }

    private static Reply feedback(Request r) {
        if (r.get("feed_desc").trim().isEmpty()) return Reply.fail("请输入反馈内容");
        JSONObject u = r.user("uid");
        JSONObject f = new JSONObject();
        f.put("uid", u == null ? "0" : u.getString("id"));
        f.put("type", r.get("type"));
        f.put("feed_desc", r.get("feed_desc"));
        r.store().insert("feedback", f);
        return Reply.ok("感谢您的反馈", null);
    }
}
