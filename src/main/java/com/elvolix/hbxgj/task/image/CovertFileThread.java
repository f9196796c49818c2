package com.elvolix.hbxgj.task.image;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 把图片文件转成 base64，在主线程回调
 */
public class CovertFileThread extends Thread {
    private JsChannelCallback callback;
    private String[] paths;

    public CovertFileThread(JsChannelCallback callback, String[] paths) {
        this.callback = callback;
        this.paths = paths;
    }

    @Override
    public void run() {
        final JSONArray array = new JSONArray();
        for (String path : paths) {
            File file = new File(path);
            byte[] bytes = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(bytes);
                array.put("data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(array);
            }
        });
    }

    public interface JsChannelCallback {
        void call(JSONArray value);
    }
}
