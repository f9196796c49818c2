// Stand-in for the com.xiaheng SDK's social entry (WeChat/QQ/Weibo SDKs): none of them is
// available here, so no sign-in is ever pending and results have nothing to finish.
package com.xiaheng.sdk.api;

import android.content.Context;
import android.content.Intent;

public class XviewSocialApi {

    private static XviewSocialApi instance;

    public static XviewSocialApi get(Context context) {
        if (instance == null) instance = new XviewSocialApi();
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
