// Replacement backend for the shop's server: the JDK's HttpServer speaking the app's protocol on 127.0.0.1.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop's backend. POST /action/Ac_base (or anything below it) answers the key map, each JSON key is served at
 * /api/&lt;key&gt;, each web key at /web/&lt;key&gt;..., uploads at /files/&lt;name&gt;. Areas add handlers in
 * their own XxxApi.register(ShopServer).
 */
public final class ShopServer {

    /** An endpoint: reads the request, answers a Reply (or throws one). */
    public interface Handler {
        Reply handle(Request r) throws Exception;
    }

    /** The JSON keys (served at /api/key). */
    static final String[] API_KEYS = {"yz_login", "send_code", "xujiayanzhengm", "yz_reg", "yz_edit_pass",
            "yz_edit_info", "yz_upload_pics", "ac_topcityname", "yz_top_list", "playImg", "top_imgtype",
            "yz_Market_list", "yz_MarketRight", "yz_Market_like", "user_collection", "yz_MarketOrder",
            "mYMarketOrder", "seckill_list", "seckill_goods_list", "choice_pay", "seckill_order",
            "evaluation_order_goods", "evaluation_goods", "yz_play_list", "orderTime", "zh_shopOrder",
            "shop_collection", "myOrder", "zh_userOrder", "scavenging_pay", "two_hand", "twoHandClase",
            "addTwoHandClass", "myHandClass", "top_distance", "yz_upload_pic", "my_palyggooadd", "sendDel",
            "my_palyggoadd", "my_add_order", "add_usergogogog", "my_usergogogog", "ac_usermy_friend",
            "user_address", "myMoney", "yz_integral", "add_integral", "integrallit", "inargelAddMoney", "lifeTime",
            "markeMoneyMy", "delMarkeMoneyMy", "myRecharge", "balance_recharge_pay", "zh_user_enjoy",
            "addPingMoney", "balancePaid", "playbalancePaid", "addUfeed"};
    /** The web-page keys (served at /web/key); the phone keys take their number from the setting row. */
    static final String[] WEB_KEYS = {"yz_MarketMoney", "myMoneyList", "balance_recharge", "integraAdd",
            "myAddMoney", "Slyder", "SlyderOne", "myfirst_problem", "simDesctitle", "userMoneyAdd"};
    static final String[] PHONE_KEYS = {"shop_telmarket", "shop_telmoney", "shop_tely"};
    /** The splash advertisement: a plain solid placeholder. */
    private static final String AD_PNG = "iVBORw0KGgoAAAANSUhEUgAAADwAAABYCAIAAAAm+wNpAAAAXUlEQVR42u3OQQkAAAgEsEtkIvO"
            + "bw5chhMECLNP1TqSlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaWlpaXPAk"
            + "hrp7RCMAwzAAAAAElFTkSuQmCC";

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int fileSeq;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        store.load("base.json");
        files.put("ad.png", Base64.getDecoder().decode(AD_PNG));
        // One line per area.
        AccountApi.register(this);
        ErrandsApi.register(this);
        FinanceApi.register(this);
        SeckillApi.register(this);
        MarketApi.register(this);
        ProfileApi.register(this);
        StartApi.register(this);
        HighLifeApi.register(this);
        SecondhandApi.register(this);
        FeedApi.register(this);
        DiscoverApi.register(this);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Serves the JSON key at url()/api/key with the handler. */
    public void handle(String key, Handler h) {
        handlers.put(key, h);
    }

    /** Keeps an upload and gives the URL it is served back at. */
    public synchronized String saveFile(String fileName, byte[] data) {
        String name = (++fileSeq) + "_" + (fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(name, data);
        return url() + "/files/" + name;
    }

    /** The obj of the base request: the key map in "api", the update fields, the service phone, the splash ad. */
    JSONObject base() {
        JSONObject set = store.table("setting").get(0);
        JSONObject api = new JSONObject();
        for (String k : API_KEYS) api.put(k, url() + "/api/" + k);
        for (String k : WEB_KEYS) api.put(k, url() + "/web/" + k);
        for (String k : PHONE_KEYS) api.put(k, set.getString(k));
        JSONObject o = new JSONObject();
        o.put("api", api);
        o.put("android_v", set.getString("android_v"));
        o.put("is_update", set.getString("is_update"));
        o.put("android_download", url() + "/web/download");
        o.put("phone", set.getString("phone"));
        o.put("advertisement_img", url() + "/files/ad.png");
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] f = files.get(path.substring(7));
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                        : "application/octet-stream", f);
            } else if (path.equals("/action/Ac_base") || path.startsWith("/action/Ac_base/")) {
                reply(ex, Reply.ok("success", base()));
            } else if (path.startsWith("/api/")) {
                Request r = new Request(this, ex);
                Handler h = handlers.get(path.substring(5));
                Reply rep;
                try {
                    rep = h == null ? Reply.fail("not implemented") : h.handle(r);
                } catch (Reply thrown) {
                    rep = thrown;
                }
                reply(ex, rep);
            } else {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>中晟优选</title></head><body><p>"
                        + path.replace("<", "&lt;") + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, new Reply("500", "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private void reply(HttpExchange ex, Reply r) throws IOException {
        JSONObject env = new JSONObject();
        env.put("code", r.code);
        env.put("message", r.getMessage());
        env.put("obj", r.obj == null ? new JSONObject() : r.obj);
        byte[] json = JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(json));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** Starts the server standalone: port from args (default 0 = a free port), prints its URL. */
    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }
}
