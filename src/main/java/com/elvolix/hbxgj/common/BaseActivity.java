package com.elvolix.hbxgj.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elvolix.hbxgj.task.event.Event;
import com.elvolix.hbxgj.task.permission.PermissionReq;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity {
    protected Context context;
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView();
        initImmersionBar();
        initViews();
        initListeners();
        initData();
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    public abstract void setContentView();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveStickyEvent(Event event) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
