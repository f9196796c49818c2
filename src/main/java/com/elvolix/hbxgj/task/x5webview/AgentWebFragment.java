package com.elvolix.hbxgj.task.x5webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvolix.hbxgj.common.BaseFragment;
import com.elvolix.hbxgj.ui.view.MainCommonIndicator;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebSettings;

/**
 * 描述：在 fragment 中加载 arguments 的 url_key, 带 xview 接口
 */
public class AgentWebFragment extends BaseFragment implements FragmentKeyDown, AndroidInterface {
    protected AgentWeb mAgentWeb;
    protected WebViewJavaScriptFunction mFunction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Plain container; onViewCreated attaches the web view into it, so it must stay a
        // ViewGroup.
        return new FrameLayout(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must hold url_key; with no arguments set this throws
        // NullPointerException.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, new FrameLayout.LayoutParams(-1, -1))
                .customProgress(new MainCommonIndicator(getActivity()))
                .setWebSettings(getSettings())
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(getArguments().getString("url_key"));
        mFunction = new WebViewJavaScriptFunction(mAgentWeb, getActivity(), this);
        // Page scripts reach mFunction under the name xview.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("xview", mFunction);
    }

    /**
     * Subclasses override this to change web settings; it is called once, from onViewCreated.
     */
    protected WebSettings getSettings() {
        return new CustomSettings();
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return mAgentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAgentWeb.uploadFileResult(requestCode, resultCode, data);
        // Both handlers get every result; no request code is filtered here.
        mFunction.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void callBackJsByAndroid(String jsMethodName, String data) {
        // 与 BaseWebActivity 相同: 没有数据时不带参数
        if (!TextUtils.isEmpty(jsMethodName)) {
            mAgentWeb.getJsEntraceAccess().quickCallJs(jsMethodName, TextUtils.isEmpty(data) ? null : new String[]{data});
        }
    }

    @Override
    public void onDestroy() {
        // Both fields are set in onViewCreated, which this teardown assumes has run.
        mFunction.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
