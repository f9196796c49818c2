package com.elvolix.hbxgj.ui.fragment;

import android.os.Bundle;

import com.elvolix.hbxgj.task.x5webview.AgentWebFragment;

/**
 * 打开 bundle 中 url_key 的网页
 */
public class Html5Fragment extends AgentWebFragment {
    /**
     * The bundle must carry url_key, which AgentWebFragment reads in onViewCreated.
     */
    public static Html5Fragment getInstance(Bundle bundle) {
        Html5Fragment fragment = new Html5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
