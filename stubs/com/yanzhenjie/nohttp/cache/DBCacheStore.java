// Stand-in for NoHttp's DBCacheStore (com.yanzhenjie.nohttp.cache): the response cache, which the app keeps off.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
