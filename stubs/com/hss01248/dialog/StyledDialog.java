// Stand-in for com.hss01248.dialog.StyledDialog (StyledDialog library): builds custom-view dialogs.
package com.hss01248.dialog;

import android.content.Context;
import android.view.View;

import com.hss01248.dialog.config.ConfigBean;

public class StyledDialog {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static ConfigBean buildCustom(View view, int gravity) {
        return new ConfigBean(view, gravity);
    }
}
