package com.elvolix.hbxgj.util;

import android.util.Log;

public class MLogUtils {
    /**
     * Uses the default tag "hbxgj".
     */
    public static void d(String msg) {
        d("hbxgj", msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i("hbxgj", msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
