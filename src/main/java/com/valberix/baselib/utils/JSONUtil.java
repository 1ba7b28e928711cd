package com.valberix.baselib.utils;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values from server answers. A key is looked for in the object itself first and then in
 * the objects nested in it, so "url" also finds {"data":{"url":..}}.
 */
public class JSONUtil {

    public static int getIntRecursive(JSONObject json, String key) {
        return getIntRecursive(json, key, 0);
    }

    public static int getIntRecursive(JSONObject json, String key, int defValue) {
        Object value = findRecursive(json, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The value as text (an object or array as its JSON), or "" when the key is missing.
     */
    public static String getStringRecursive(JSONObject json, String key) {
        Object value = findRecursive(json, key);
        return value == null ? "" : value.toString();
    }

    /**
     * The object under key mapped to a bean of cls, or null when the key is missing.
     */
    public static <T> T parseJSONObject(JSONObject json, String key, Class<T> cls) {
        Object value = findRecursive(json, key);
        return value instanceof JSONObject ? JSON.parseObject(value.toString(), cls) : null;
    }

    /**
     * The array under key mapped to beans of cls, or null when the key is missing.
     */
    public static <T> List<T> parseJSONArray(JSONObject json, String key, Class<T> cls) {
        Object value = findRecursive(json, key);
        return value instanceof JSONArray ? JSON.parseArray(value.toString(), cls) : null;
    }

    private static Object findRecursive(Object json, String key) {
        if (!(json instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) json;
        Object value = object.opt(key);
        if (value != null && value != JSONObject.NULL) {
            return value;
        }
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            Object found = findRecursive(object.opt(keys.next()), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
