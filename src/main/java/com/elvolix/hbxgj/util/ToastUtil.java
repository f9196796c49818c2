package com.elvolix.hbxgj.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void show(final String msg) {
        // Posting lets any thread call this. The toast appears only after the main looper runs the
        // task, not before show returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UIUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
