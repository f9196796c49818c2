// Stand-in for JPush's Android SDK (cn.jpush.android.api.JPushInterface): no push server here,
// the alias is only kept in a SharedPreferences file of its own.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean("inited", true).apply();
    }

    /**
     * Stores at once; the real SDK reports the result asynchronously to a receiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        if (debug) Log.d("JPush", "setAlias " + sequence + " " + alias);
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        if (debug) Log.d("JPush", "deleteAlias " + sequence);
        prefs(context).edit().remove("alias").apply();
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
    }
}
