/*
 * Wraps one shared Gson instance for converting JSON to objects and back. Empty input and any
 * parse exception become null, and parseTObject replaces that null with a caller-supplied default.
 */
package com.dradavia.yj.Util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析，解析失败返回 null
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T parseObject(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A JSON null also returns null here, so callers cannot tell it apart from a failed
            // parse.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析失败时返回 defaultValue
     */
    public static Object parseTObject(String json, Object defaultValue, Type type) {
        Object result = parseObject(json, type);
        return result == null ? defaultValue : result;
    }

    public static String parseObjToJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Produces the same JSON as parseObjToJson.
     */
    public static String parseObjToString(Object object) {
        return gson.toJson(object);
    }
}
