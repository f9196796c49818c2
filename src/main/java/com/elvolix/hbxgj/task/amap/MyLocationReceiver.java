package com.elvolix.hbxgj.task.amap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvolix.hbxgj.task.x5webview.AndroidInterface;
import com.elvolix.hbxgj.task.x5webview.WebViewJavaScriptFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到定位结果后回调H5
 */
public class MyLocationReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.elvolix.hbxgj.action.LOCATION";
    private AndroidInterface androidInterface;
    private String jsName;

    public MyLocationReceiver(AndroidInterface androidInterface, String jsName) {
        this.androidInterface = androidInterface;
        this.jsName = jsName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject data = new JSONObject();
        try {
            data.put("longitude", intent.getDoubleExtra("longitude", 0));
            data.put("latitude", intent.getDoubleExtra("latitude", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        androidInterface.callBackJsByAndroid(jsName, WebViewJavaScriptFunction.putReturnJsData("0", data.toString(), "success"));
    }
}
