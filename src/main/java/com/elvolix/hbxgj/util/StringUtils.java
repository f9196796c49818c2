package com.elvolix.hbxgj.util;

import android.text.TextUtils;

import org.json.JSONObject;

public class StringUtils {

    // 任一 key 缺失或为空时返回 true
    public static boolean isEmptyJSONObjectKey(JSONObject o, String... keys) {
        // optString gives "" for a missing key, so missing and empty are treated alike. With no
        // keys the answer is false, and a null o throws.
        for (String key : keys) {
            if (TextUtils.isEmpty(o.optString(key))) {
                return true;
            }
        }
        return false;
    }
}
