package com.elvolix.hbxgj.ui.fragment;

import android.os.Bundle;

import com.elvolix.hbxgj.task.x5webview.AgentWebFragment;
import com.elvolix.hbxgj.task.x5webview.H5ZoomSettings;
import com.just.agentwebX5.WebSettings;

/**
 * 可缩放的网页
 */
public class ZoomHtml5Fragment extends AgentWebFragment {
    public static ZoomHtml5Fragment getInstance(Bundle bundle) {
        ZoomHtml5Fragment fragment = new ZoomHtml5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected WebSettings getSettings() {
        // Only the settings differ from Html5Fragment; this is called once from onViewCreated.
        return new H5ZoomSettings();
    }
}
