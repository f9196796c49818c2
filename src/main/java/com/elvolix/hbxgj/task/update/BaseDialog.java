package com.elvolix.hbxgj.task.update;

import android.app.Dialog;
import android.content.Context;

// 以 layout 为内容的对话框
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int style, int layout) {
        super(context, style);
        // Content is set in the constructor, so views can be looked up right after construction.
        setContentView(layout);
    }
}
