// Stand-in for com.hss01248.dialog.MyActyManager (StyledDialog library): the activity in front.
package com.hss01248.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MyActyManager {
    private static final MyActyManager INSTANCE = new MyActyManager();
    private WeakReference<Activity> mCurrent = new WeakReference<>(null);

    public static MyActyManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrent = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return mCurrent.get();
    }
}
