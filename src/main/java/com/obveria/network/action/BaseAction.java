package com.obveria.network.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Looks a key up in the server's key→URL map. The map comes from the base request (obj.api of the
 * POST to {@link #BASE_URL}), made before the first lookup and kept; its update fields are stored too.
 */
public class BaseAction {

    /**
     * Also the app's own server: QcrodeActivity accepts only scanned codes that start with this
     * URL's scheme and host, after BaseHttpUtil.server.
     */
    public static final String BASE_URL = "https://www.shop.example/action/Ac_base";

    private static BaseAction INSTANCE;

    private Map<String, String> api;

    /** Lookups waiting for the base reply: key and listener, in turn. */
    private final List<Object[]> waiting = new ArrayList<Object[]>();

    public static synchronized BaseAction getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BaseAction();
        }
        return INSTANCE;
    }

    /** Answers at once when the map is loaded; else after the base reply, or onFail when it fails. */
    public void getRequestUrl(Context ctx, String key, OnGetRequestUrl lis) {
        // Once loaded, the map is kept for the life of the process. A key it lacks gives
        // onSuccess(null).
        if (api != null) {
            lis.onSuccess(api.get(key));
            return;
        }
        waiting.add(new Object[]{key, lis});
        // Only the first waiting lookup sends the base request. Lookups made while it is in flight
        // just wait for its reply.
        if (waiting.size() > 1) {
            return;
        }
        BaseHttpUtil.post(BASE_URL, new Base64Prarams(), new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                String obj = baseJson.getObj();
                Map<String, String> map = JSON.parseObject(FastJsonUtils.getStr(obj, "api"),
                        new TypeReference<Map<String, String>>() {
                        });
                // Throwing here reaches the catch in BaseHttpUtil.dispatch. Its failure calls make
                // onResponeseFail below answer every waiting lookup with onFail.
                if (map == null) {
                    throw new IllegalStateException("no api in the base reply");
                }
                BaseApplication.SharePreference pf = BaseApplication.BASE_SHAREPREFERENCE;
                pf.saveUrl(FastJsonUtils.getStr(obj, "android_download"));
                pf.saveUPDATE(FastJsonUtils.getStr(obj, "is_update"));
                pf.saveVersion(FastJsonUtils.getStr(obj, "android_v"));
                pf.savePhone(FastJsonUtils.getStr(obj, "phone"));
                // Set before the listeners run, so a lookup made from inside onSuccess is answered
                // at once.
                api = map;
                for (Object[] w : takeWaiting()) {
                    ((OnGetRequestUrl) w[1]).onSuccess(map.get((String) w[0]));
                }
            }

            @Override
            public void onResponeseFail(BaseJsonEntity baseJson) {
                // api stays null, so the next lookup sends the base request again.
                for (Object[] w : takeWaiting()) {
                    ((OnGetRequestUrl) w[1]).onFail(new Throwable(baseJson.getMessage()), baseJson.getMessage());
                }
            }
        });
    }

    private List<Object[]> takeWaiting() {
        // The list is copied and cleared before any listener runs, so a lookup made from a failure
        // listener starts a fresh base request.
        List<Object[]> list = new ArrayList<Object[]>(waiting);
        waiting.clear();
        return list;
    }
}
