// Stand-in for the com.xiaheng SDK's sign-in/pay/share API: not available here, so every request
// is answered "not available" (code -1, no data).
package com.xiaheng.sdk.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class XviewApi {

    private final XviewCallBackApi.CallBackJSData callBack;

    public XviewApi(Activity activity, XviewSocialApi socialApi, XviewCallBackApi.CallBackJSData callBack) {
        this.callBack = callBack;
    }

    public void loginPayShare(String type, Map<String, String> data, String jsName) {
        Map<String, String> name = new HashMap<>();
        name.put("js_name", jsName);
        name.put("js_name_type", type);
        Map<String, Object> result = new HashMap<>();
        result.put("code", "-1");
        result.put("message", "not available");
        if (callBack != null) callBack.callBackJSData(name, result);
    }
}
