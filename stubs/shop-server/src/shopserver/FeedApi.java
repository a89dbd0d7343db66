// Replacement backend: the feed / member circle (key ac_usermy_friend) on the stored posts, comments and likes.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Posts "feed_posts" (uid = the poster, zh_content = the text exactly as sent: the app's own Base64, zh_pic = the
 * uploaded pictures, comma-separated), comments "feed_comments" (zh_pid = the post, zh_parentid = the post or the
 * comment replied to, zh_content plain), likes "feed_likes" (one per user and post). Uploads are ErrandsApi's.
 * type 1 posts (zh_pid "0") or comments, 2 lists every post, 3 the user's own, 4 likes, 5 unlikes, 6 lists a post's
 * comments, 7 deletes one's own post.
 */
final class FeedApi {
    private static final int PAGE = 10;

    private FeedApi() {
    }

    static void register(ShopServer s) {
        s.store().load("feed.json");
        s.handle("ac_usermy_friend", FeedApi::friend);
    }

    private static Reply friend(Request r) {
        switch (r.get("type")) {
            case "1":
                return "0".equals(r.get("zh_pid")) || r.get("zh_pid").isEmpty() ? post(r) : comment(r);
            case "2":
                return Reply.ok("成功", list(r, r.store().table("feed_posts"), r.user("id")));
            case "3": {
                JSONObject u = r.login("id");
                return Reply.ok("成功", list(r, r.store().where("feed_posts", "uid", u.getString("id")), u));
            }
            case "4":
            case "5":
                return like(r);
            case "6":
                return comments(r);
            case "7":
                return delete(r);
            default:
                return Reply.fail("参数错误");
        }
    }

    /** A new post: its text (the app's Base64) must not be blank; kept as sent. */
    private static Reply post(Request r) {
        JSONObject u = r.login("id");
        if (text(r.get("zh_content")).trim().isEmpty()) return Reply.fail("请输入内容");
        JSONObject p = new JSONObject();
        p.put("uid", u.getString("id"));
        p.put("zh_content", r.get("zh_content"));
        p.put("zh_pic", r.get("zh_pic"));
        p.put("timet", now());
        r.store().insert("feed_posts", p);
        return Reply.ok("发布成功", null);
    }

    /** A comment on a post, or a reply to one of its comments (zh_parentid the comment's id). */
    private static Reply comment(Request r) {
        JSONObject u = r.login("id");
        JSONObject p = r.store().get("feed_posts", r.get("zh_pid"));
        if (p == null) return Reply.fail("该动态已删除");
        if (r.get("zh_content").trim().isEmpty()) return Reply.fail("请输入评论内容");
        String parent = r.get("zh_parentid");
        JSONObject to = r.store().get("feed_comments", parent);
        if (!parent.equals(p.getString("id")) && (to == null || !p.getString("id").equals(to.getString("zh_pid")))) {
            return Reply.fail("回复的评论不存在");
        }
        JSONObject c = new JSONObject();
        c.put("zh_pid", p.getString("id"));
        c.put("zh_uid", u.getString("id"));
        c.put("zh_parentid", parent);
        c.put("zh_content", r.get("zh_content"));
        c.put("time", now());
        r.store().insert("feed_comments", c);
        return Reply.ok("评论成功", null);
    }

    /** type 4 likes (once per user), 5 takes the user's like back. */
    private static Reply like(Request r) {
        JSONObject u = r.login("id");
        JSONObject p = r.store().get("feed_posts", r.get("tid"));
        if (p == null) return Reply.fail("该动态已删除");
        JSONObject mine = likeOf(r.store(), p.getString("id"), u.getString("id"));
        if ("4".equals(r.get("type"))) {
            if (mine != null) return Reply.fail("您已经赞过了");
            JSONObject l = new JSONObject();
            l.put("tid", p.getString("id"));
            l.put("uid", u.getString("id"));
            r.store().insert("feed_likes", l);
            return Reply.ok("点赞成功", null);
        }
        if (mine == null) return Reply.fail("您还没有赞过");
        r.store().delete("feed_likes", mine.getString("id"));
        return Reply.ok("已取消点赞", null);
    }

    /** The post's comments, oldest first: a = the commenter's name, b = the replied-to commenter's name or "". */
    private static Reply comments(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : r.store().where("feed_comments", "zh_pid", r.get("tid"))) {
            JSONObject o = (JSONObject) c.clone();
            JSONObject u = r.store().get("users", c.getString("zh_uid"));
            JSONObject to = c.getString("zh_parentid").equals(c.getString("zh_pid")) ? null
                    : r.store().get("feed_comments", c.getString("zh_parentid"));
            o.put("xid", c.getString("id"));
            o.put("zh_pic", u == null ? "" : u.getString("zh_pic"));
            o.put("a", u == null ? "" : u.getString("zh_nickname"));
            o.put("b", to == null ? "" : name(r.store(), to.getString("zh_uid")));
            o.put("gfd", "");
            out.add(o);
        }
        return Reply.ok("成功", out);
    }

    /** Deletes the user's own post with its comments and likes. */
    private static Reply delete(Request r) {
        JSONObject u = r.login("id");
        JSONObject p = r.store().get("feed_posts", r.get("tid"));
        if (p == null) return Reply.fail("该动态已删除");
        if (!u.getString("id").equals(p.getString("uid"))) return Reply.fail("只能删除自己的动态");
        r.store().delete("feed_posts", p.getString("id"));
        for (JSONObject c : r.store().where("feed_comments", "zh_pid", p.getString("id"))) {
            r.store().delete("feed_comments", c.getString("id"));
        }
        for (JSONObject l : r.store().where("feed_likes", "tid", p.getString("id"))) {
            r.store().delete("feed_likes", l.getString("id"));
        }
        return Reply.ok("删除成功", null);
    }

    /** A page of the posts, newest first, as FeedEntity: son = full picture URLs, newtype = liked by the viewer. */
    private static JSONArray list(Request r, List<JSONObject> posts, JSONObject viewer) {
        List<JSONObject> rows = new ArrayList<>(posts);
        Collections.reverse(rows);
        JSONArray page = Store.page(rows, r.getInt("page", 1), PAGE), out = new JSONArray();
        for (int i = 0; i < page.size(); i++) {
            JSONObject p = page.getJSONObject(i), o = new JSONObject();
            JSONObject u = r.store().get("users", p.getString("uid"));
            String id = p.getString("id"), pics = p.getString("zh_pic");
            o.put("xid", id);
            o.put("zh_content", p.getString("zh_content"));
            o.put("timet", p.getString("timet"));
            o.put("userpic", u == null ? "" : u.getString("zh_pic"));
            o.put("zh_nickname", u == null ? "" : u.getString("zh_nickname"));
            o.put("base_url", "");
            o.put("son", pics == null || pics.isEmpty() ? new String[0] : pics.split(","));
            o.put("mun", String.valueOf(r.store().where("feed_likes", "tid", id).size()));
            o.put("newtype", viewer != null && likeOf(r.store(), id, viewer.getString("id")) != null ? "1" : "0");
            o.put("tpc", String.valueOf(r.store().where("feed_comments", "zh_pid", id).size()));
            o.put("zh_pid", "0");
            o.put("zh_parentid", "0");
            out.add(o);
        }
        return out;
    }

    private static JSONObject likeOf(Store store, String tid, String uid) {
        for (JSONObject l : store.where("feed_likes", "tid", tid)) if (uid.equals(l.getString("uid"))) return l;
        return null;
    }

    private static String name(Store store, String uid) {
        JSONObject u = store.get("users", uid);
        return u == null ? "" : u.getString("zh_nickname");
    }

    /** The text of the app's Base64 (what a post carries), "" when it is not Base64. */
    private static String text(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
