// Stand-in for com.hss01248.dialog.config.ConfigBean (StyledDialog library): custom-view Dialog on the current activity.
package com.hss01248.dialog.config;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.hss01248.dialog.MyActyManager;

public class ConfigBean {
    private final View view;
    private final int gravity;
    private boolean hasShadow = true;

    public ConfigBean(View view, int gravity) {
        this.view = view;
        this.gravity = gravity;
    }

    public ConfigBean setHasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
        return this;
    }

    public Dialog show() {
        Dialog dialog = new Dialog(MyActyManager.getInstance().getCurrentActivity());
        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);
        if (!hasShadow) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        return dialog;
    }
}
