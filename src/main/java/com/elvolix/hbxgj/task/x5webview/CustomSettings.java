/*
 * Adjusts the default X5 WebView settings. After the base setup, it lets network images load and
 * allows file access, while blocking scripts in file URLs from reaching other files or any origin.
 */
package com.elvolix.hbxgj.task.x5webview;

import com.just.agentwebX5.WebDefaultSettingsManager;
import com.just.agentwebX5.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 描述：x5浏览器配置
 */
public class CustomSettings extends WebDefaultSettingsManager {
    @Override
    public WebSettings toSetting(WebView webView) {
        // The base setup runs first so the changes below override its defaults.
        super.toSetting(webView);
        getWebSettings().setBlockNetworkImage(false);
        // setAllowFileAccess 启用或禁止WebView访问文件数据
        getWebSettings().setAllowFileAccess(true);
        //禁止file URL中的js访问其他file URL
        getWebSettings().setAllowFileAccessFromFileURLs(false);
        //设置此属性，file URL中的js不可访问任意来源
        getWebSettings().setAllowUniversalAccessFromFileURLs(false);
        // Returns this manager as the WebSettings the library keeps working with.
        return this;
    }

}
