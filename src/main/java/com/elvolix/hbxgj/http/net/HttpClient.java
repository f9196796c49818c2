package com.elvolix.hbxgj.http.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elvolix.hbxgj.task.storage.StorageUtil;
import com.lishide.nohttputils.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

// NoHttp 的 OkHttp 后台请求，主线程回调
public class HttpClient {

    public static HttpClient newInstance() {
        return new HttpClient();
    }

    public void get(String url, HttpListener<String> listener) {
        send(0, url, null, null, String.class, listener);
    }

    // 存入 StorageUtil，onFinished(what, 路径)
    public void downloadSingleFile(Context context, String url, String fileName, boolean a, boolean b, boolean c, HttpListener<String> listener) {
        String path = StorageUtil.getWritePath(fileName != null ? fileName : Uri.parse(url).getLastPathSegment());
        send(0, url, null, path, String.class, listener);
    }

    // multipart：File 为文件，其余为文本
    public <T> void uploadFile(Context context, int what, String url, Map<String, Object> params, Class<T> clazz, HttpListener<T> listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof File) {
                File f = (File) e.getValue();
                body.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(null, f));
            } else {
                body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        send(what, url, body.build(), null, clazz, listener);
    }

    private <T> void send(final int what, String url, RequestBody body, final String path, final Class<T> clazz, final HttpListener<T> listener) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(what, null, null, String.valueOf(e.getMessage()), listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    String data = path == null ? r.body().string() : path;
                    if (path != null) {
                        BufferedSink sink = Okio.buffer(Okio.sink(new File(path)));
                        sink.writeAll(r.body().source());
                        sink.close();
                    }
                    post(what, clazz.cast(data), data, null, listener);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        };
        try {
            NoHttp.getClient().newCall(new Request.Builder().url(url).method(body == null ? "GET" : "POST", body).build()).enqueue(callback);
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException(e.getMessage()));
        }
    }

    private static <T> void post(final int what, final T result, final String data, final String error, final HttpListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.deliver(what, result, data, error);
            }
        });
    }
}
