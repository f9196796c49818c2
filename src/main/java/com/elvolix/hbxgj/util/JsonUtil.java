package com.elvolix.hbxgj.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    /**
     * With LONG_OR_DOUBLE, numbers read into Object become Long when integral and Double
     * otherwise, e.g. 5000 gives 5000L and 1.5 gives 1.5. Plain Gson would give 5000.0.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static String parseMap2Json(Map<String, ?> map) {
        return GSON.toJson(map);
    }

    public static String parseObj2Json(Object o) {
        return GSON.toJson(o);
    }

    public static String list2Json(List<?> list) {
        return GSON.toJson(list);
    }

    /**
     * Malformed JSON throws Gson's JsonSyntaxException. An empty or null string gives null, not an
     * empty map.
     */
    public static Map<String, Object> parseJson2Map(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * optString stores every value as text, e.g. 5 becomes "5" and a nested object becomes its
     * JSON. A null o throws.
     */
    public static Map<String, String> json2Map(JSONObject o) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, o.optString(key));
        }
        return map;
    }
}
