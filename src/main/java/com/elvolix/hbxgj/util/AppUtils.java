package com.elvolix.hbxgj.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtils {

    public static int getAppVersionCode(Context ctx) {
        PackageInfo info = info(ctx);
        // -1 when the package info cannot be read.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context ctx) {
        PackageInfo info = info(ctx);
        // Never null: empty when the info or its name is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo info(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkApkExist(Context ctx, String packageName) {
        try {
            // Throws when the package is not installed, which is read as false.
            ctx.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
