package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson shortcuts for the reply's obj text.
 */
public class FastJsonUtils {

    /** The key's value: text, or the JSON text of a nested object/array; null when the key or the object is missing. */
    public static String getStr(String json, String key) {
        // A null json gives no object, so the result is null rather than an exception.
        JSONObject o = JSON.parseObject(json);
        return o == null ? null : o.getString(key);
    }

    public static <T> List<T> getObjectsList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static String toJSONString(Object o) {
        return JSON.toJSONString(o);
    }
}
