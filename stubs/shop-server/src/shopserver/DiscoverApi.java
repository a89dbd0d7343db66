// Replacement backend: the discover tab's life-news articles (key lifeTime).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** lifeTime: the articles, ten a page; pictures and pages are paths on this server. */
final class DiscoverApi {
    private DiscoverApi() {
    }

    static void register(ShopServer s) {
        s.store().load("discover.json");
        s.handle("lifeTime", r -> {
            JSONArray page = new JSONArray();
            for (Object o : Store.page(r.store().table("articles"), r.getInt("page", 1), 10)) {
                JSONObject a = (JSONObject) ((JSONObject) o).clone();
                a.put("pic", s.url() + a.getString("pic"));
                a.put("news_url", s.url() + "/web/lifeTime/" + a.getString("id"));
                page.add(a);
            }
            return Reply.ok("success", page);
        });
    }
}
