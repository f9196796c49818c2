// Stand-in for the AgentWebX5 library (com.just.agentwebX5): web view settings applied by AgentWeb.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public interface WebSettings {
    WebSettings toSetting(WebView webView);

    com.tencent.smtt.sdk.WebSettings getWebSettings();
}
