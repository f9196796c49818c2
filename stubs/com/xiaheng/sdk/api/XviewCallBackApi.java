// Stand-in for the com.xiaheng SDK's callback interface (sign-in/pay/share answers to the page).
package com.xiaheng.sdk.api;

import java.util.Map;

public class XviewCallBackApi {

    public interface CallBackJSData {
        void callBackJSData(Map<String, String> jsNames, Map<String, Object> jsData);
    }
}
