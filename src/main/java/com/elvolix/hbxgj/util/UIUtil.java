package com.elvolix.hbxgj.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.elvolix.hbxgj.common.BaseApplication;

public class UIUtil {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat resolves the colour on every API level without a theme argument.
        return ContextCompat.getColor(getContext(), resId);
    }
}
