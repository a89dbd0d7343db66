/*
 * Sends every request as a POST on a fresh background thread, optionally redirected to another
 * server by the shop.server system property, and routes the outcome back through a main-thread
 * Handler. The reply body is read only on HTTP 200, Base64-decoded to a {code, message, obj} JSON
 * envelope and handed on by its code: "200" goes to onResponeseSucess, anything else to both
 * onResponeseFail overloads. Exchange errors and non-200 statuses go through onFailure instead.
 * Whatever happens, onFinish is called once after the outcome callbacks, on the main thread.
 */
package com.obveria.network.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a request on a background thread and hands the reply to the handler on the main thread.
 */
public class BaseHttpUtil {

    /** System property naming the shop server to use instead of the one in the code: scheme://host[:port]. */
    public static final String SERVER_PROPERTY = "shop.server";

    /** The url on the shop server set by {@link #SERVER_PROPERTY} (its scheme and host replaced); unset, the url as it is. */
    public static String server(String url) {
        String s = System.getProperty(SERVER_PROPERTY);
        // A null url or one without "://" has no host to replace, so it comes back unchanged, as
        // it does when the property is unset or empty.
        int i = url == null ? -1 : url.indexOf("://");
        if (s == null || s.length() == 0 || i < 0) {
            return url;
        }
        int j = url.indexOf('/', i + 3);
        return s.replaceAll("/+$", "") + (j < 0 ? "" : url.substring(j));
    }

    public static void post(String url, HttpResponseHandler h) {
        post(url, new Base64Prarams(), h);
    }

    public static void post(final String url, final Base64Prarams params, final HttpResponseHandler h) {
        // Built on the calling thread but bound to the main looper, so every callback below runs
        // on the main thread whatever thread calls post.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int status;
                final String body;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(server(url)).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(30000);
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", params.contentType());
                    OutputStream out = c.getOutputStream();
                    params.writeTo(out);
                    out.close();
                    status = c.getResponseCode();
                    // Only a 200 reply has its body read; other statuses leave body null and
                    // dispatch reports them as failures without touching it.
                    body = status == HttpURLConnection.HTTP_OK ? read(c.getInputStream()) : null;
                    c.disconnect();
                } catch (final Exception e) {
                    // Connection, write, timeout or read errors all end here with one fixed
                    // message, and the return keeps the success path from posting a second time.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            h.onFailure(e, "网络连接失败");
                            h.onFinish();
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(status, body, h);
                        h.onFinish();
                    }
                });
            }
        }).start();
    }

    private static void dispatch(int status, String body, HttpResponseHandler h) {
        if (status != HttpURLConnection.HTTP_OK) {
            h.onFailure(new Throwable("HTTP " + status), "服务器错误(" + status + ")");
            return;
        }
        String text = null;
        BaseJsonEntity entity;
        try {
            text = Base64Util.decryptBASE64(body);
            JSONObject o = JSON.parseObject(text);
            entity = new BaseJsonEntity(o.getString("code"), o.getString("message"), o.getString("obj"));
            if (entity.getCode() == null) {
                throw new IllegalArgumentException("no code in " + text);
            }
        } catch (RuntimeException e) {
            h.onResponeseFail(new BaseJsonEntity("400", "数据格式错误", ""));
            h.onResponeseFail(e, "数据格式错误");
            return;
        }
        if (!"200".equals(entity.getCode())) {
            h.onResponeseFail(entity);
            h.onResponeseFail(new Throwable(entity.getMessage()), entity.getMessage());
            return;
        }
        try {
            h.onResponeseSucess(status, entity);
        } catch (RuntimeException e) {
            // the raw reply goes with the failure: a caller may read it as the whole envelope
            h.onResponeseFail(e, text);
            h.onResponeseFail(new BaseJsonEntity("400", "数据解析错误", ""));
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
