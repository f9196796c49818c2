// Stand-in for NoHttp's Logger (com.yanzhenjie.nohttp): this stand-in writes no log.
package com.yanzhenjie.nohttp;

public class Logger {

    public static void setDebug(boolean d) {
    }

    public static void setTag(String t) {
    }
}
