package com.elvolix.hbxgj.task.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

// 运行时权限: 已全部授予则立即回调, 否则向系统申请, 结果只回调一次
public class PermissionReq {
    private static final Map<Integer, PermissionReq> sRequests = new HashMap<>();
    private static int sNextCode = 0;

    private Activity mActivity;
    private String[] mPermissions;
    private Result mResult;

    public static PermissionReq with(Activity activity) {
        PermissionReq req = new PermissionReq();
        req.mActivity = activity;
        return req;
    }

    public PermissionReq permissions(String... p) {
        mPermissions = p;
        return this;
    }

    public PermissionReq result(Result r) {
        mResult = r;
        return this;
    }

    public void request() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    request();
                }
            });
            return;
        }
        boolean held = true;
        for (String p : mPermissions) {
            held &= ContextCompat.checkSelfPermission(mActivity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            mResult.onGranted();
            return;
        }
        int code = 200 + (sNextCode++ % 50); // 须小于 256
        sRequests.put(code, this);
        ActivityCompat.requestPermissions(mActivity, mPermissions, code);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionReq req = sRequests.remove(requestCode);
        if (req == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            req.mResult.onGranted();
        } else {
            req.mResult.onDenied();
        }
    }

    public interface Result {
        void onGranted();

        void onDenied();
    }
}
