package com.elvolix.hbxgj.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * All values share the private "config" file. This depends on UIUtil.getContext returning a
     * context.
     */
    private static SharedPreferences sp() {
        return UIUtil.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void saveBoolean(String key, boolean v) {
        // apply writes to disk in the background, but later reads in this process see the value at
        // once.
        sp().edit().putBoolean(key, v).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void saveString(String key, String v) {
        sp().edit().putString(key, v).apply();
    }
}
