/*
 * Applies the same settings as CustomSettings and adds pinch zoom. After the base setup it
 * unblocks network images, allows file access, and blocks file-URL scripts from reaching other
 * files or origins. It also turns zoom on with the built-in controls active but hidden.
 */
package com.elvolix.hbxgj.task.x5webview;

import com.just.agentwebX5.WebDefaultSettingsManager;
import com.just.agentwebX5.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 描述：h5 网页可缩放
 */
public class H5ZoomSettings extends WebDefaultSettingsManager {
    @Override
    public WebSettings toSetting(WebView webView) {
        // The base setup must run first, or it would reset the changes made below.
        super.toSetting(webView);
        getWebSettings().setBlockNetworkImage(false);
        // setAllowFileAccess 启用或禁止WebView访问文件数据
        getWebSettings().setAllowFileAccess(true);
        //禁止file URL中的js访问其他file URL
        getWebSettings().setAllowFileAccessFromFileURLs(false);
        //设置此属性，file URL中的js不可访问任意来源
        getWebSettings().setAllowUniversalAccessFromFileURLs(false);
        getWebSettings().setSupportZoom(true);          //支持缩放操作
        getWebSettings().setBuiltInZoomControls(true);  //启用内置缩放控件
        // Built-in zoom gestures stay active while the on-screen zoom buttons are hidden.
        getWebSettings().setDisplayZoomControls(false); //不显示webview缩放按钮
        return this;
    }
}
