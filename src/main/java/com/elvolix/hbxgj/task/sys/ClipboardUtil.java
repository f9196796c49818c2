/*
 * Wraps the system clipboard for plain text: one method writes text to it and the other reads the
 * length of its current text. Both look the service up on each call and do nothing with it when
 * the lookup gives null.
 */
package com.elvolix.hbxgj.task.sys;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtil {
    /**
     * 设置剪切板内容
     *
     * @param context 上下文
     * @param text    内容
     */
    public static final void clipboardCopyText(Context context, CharSequence text) {
        final ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setText(text);
        }
    }


    /**
     * 获取剪切板文本长度
     *
     * @param context 上下文
     * @return 剪切板文本的长度，没有内容时返回0
     */
    public static final int clipboardTextLength(Context context) {
        final ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no service or no text the result falls back to 0, so an empty clipboard and a
        // missing service look the same to callers.
        final CharSequence text = cm != null ? cm.getText() : null;
        return text != null ? text.length() : 0;
    }
}
