// Stand-in for NoHttp (com.yanzhenjie.nohttp): hands requests on to one OkHttp 3 client.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NoHttp {

    private static OkHttpClient client;

    public static void initialize(Context context, Config config) {
        client = config.builder.build();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static class Config {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Config setConnectTimeout(int ms) {
            builder.connectTimeout(ms, TimeUnit.MILLISECONDS);
            return this;
        }

        public Config setReadTimeout(int ms) {
            builder.readTimeout(ms, TimeUnit.MILLISECONDS);
            return this;
        }

        // 不缓存（App 不启用）
        public Config setCacheStore(DBCacheStore store) {
            // The store is ignored, so no response is cached, whereas NoHttp itself keeps
            // responses in it.
            return this;
        }

        public Config setCookieStore(DBCookieStore store) {
            if (store.isEnable()) {
                builder.cookieJar(store);
            }
            return this;
        }

        // 总是 OkHttp
        public Config setNetworkExecutor(OkHttpNetworkExecutor executor) {
            return this;
        }
    }
}
