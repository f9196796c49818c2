package com.elvolix.hbxgj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.elvolix.hbxgj.common.BaseActivity;
import com.elvolix.hbxgj.common.BaseFragment;
import com.elvolix.hbxgj.task.x5webview.AgentWebFragment;
import com.elvolix.hbxgj.task.x5webview.FragmentKeyDown;
import com.elvolix.hbxgj.ui.fragment.Html5Fragment;
import com.elvolix.hbxgj.ui.fragment.ZoomHtml5Fragment;

/**
 * Hosts one web fragment chosen by the type stored in the Bundle passed under HTML5_KEY.
 */
public class CommonActivity extends BaseActivity {

    public static final String TYPE_KEY = "type_key";
    public static final String HTML5_KEY = "html5_key";
    private FragmentManager mFragmentManager;

    private FrameLayout mFrameLayout;
    private BaseFragment mAgentWebFragment;

    /**
     * The whole bundle travels as one extra, so callers must put TYPE_KEY and any fragment
     * arguments into it.
     */
    public static void startActivity(Activity activity, Bundle bundle) {

        Intent intent = new Intent(activity, CommonActivity.class);
        intent.putExtra(HTML5_KEY, bundle);
        activity.startActivity(intent);

    }


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_html5);
    }

    @Override
    public void initViews() {
        mFrameLayout = (FrameLayout) findViewById(R.id.container_framelayout);
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle html5Bundle = getIntent().getBundleExtra(HTML5_KEY);
        // 重建时沿用已恢复的 fragment
        mAgentWebFragment = (BaseFragment) mFragmentManager.findFragmentById(R.id.container_framelayout);
        if (mAgentWebFragment == null) {
            openFragment(html5Bundle);
        }
    }

    private void openFragment(Bundle bundle) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // A missing type reads as -1 and falls to default, which adds nothing and leaves
        // mAgentWebFragment null.
        int type = bundle.getInt(TYPE_KEY, -1);
        switch (type) {
            case 0:
                mAgentWebFragment = Html5Fragment.getInstance(bundle);
                ft.add(R.id.container_framelayout, mAgentWebFragment, Html5Fragment.class.getName());
                break;
            case 1:
                mAgentWebFragment = ZoomHtml5Fragment.getInstance(bundle);
                ft.add(R.id.container_framelayout, mAgentWebFragment, ZoomHtml5Fragment.class.getName());
                break;
            default:
                break;
        }
        // Committed even when no fragment was added, giving an empty transaction.
        ft.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the hosted fragment; this assumes one was added or restored, as
        // mAgentWebFragment is otherwise null here.
        mAgentWebFragment.onActivityResult(requestCode, resultCode, data);

        Log.i("Info", "activity result");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;
        FragmentKeyDown fragmentKeyDown;
        // Only AgentWebFragment subclasses take key events; the fragment gets the first chance and
        // the activity handles the key only when the fragment returns false.
        if (mAgentWebFragment != null && mAgentWebFragment instanceof AgentWebFragment) {
            fragmentKeyDown = ((AgentWebFragment) mAgentWebFragment);
            result = fragmentKeyDown.onFragmentKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
