/*
 * Lets a fragment handle a key press passed on from its host and return a boolean for it.
 */
package com.elvolix.hbxgj.task.x5webview;

import android.view.KeyEvent;

/**
 * 描述：接口监听
 */
public interface FragmentKeyDown {
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
