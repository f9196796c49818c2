package com.elvolix.hbxgj.task.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class MPermissionUtils {

    // 交给 PermissionReq, 请求码由它分配
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                final OnPermissionListener l) {
        PermissionReq.with(activity).permissions(permissions).result(new PermissionReq.Result() {
            @Override
            public void onGranted() {
                l.onPermissionGranted();
            }

            @Override
            public void onDenied() {
                l.onPermissionDenied();
            }
        }).request();
    }

    // 提示缺少权限, 可去本应用的设置页开启
    public static void showTipsDialog(final Context ctx) {
        new AlertDialog.Builder(ctx)
                .setMessage("当前应用缺少必要权限，请到设置中打开。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ctx.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + ctx.getPackageName())));
                    }
                }).show();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
