// Stand-in for the com.xiaheng SDK's user-info API (WeChat/QQ/Weibo servers): no server here, so it
// answers onError unless a test's own call has set the user with setUser.
package com.xiaheng.sdk.api;

import org.json.JSONObject;

public class UserInfoApi {

    private static JSONObject user;

    public interface Callback {
        void onComplete(JSONObject jsonObject);

        void onError(String message);
    }

    public static void setUser(JSONObject jsonObject) {
        user = jsonObject;
    }

    public static void getWXUserInfo(String openid, String token, Callback callback) {
        answer(callback);
    }

    public static void getQQUserInfo(String appid, String openid, String token, Callback callback) {
        answer(callback);
    }

    public static void getWBUserInfo(String openid, String token, Callback callback) {
        answer(callback);
    }

    private static void answer(Callback callback) {
        if (user == null) {
            callback.onError("not available");
        } else {
            callback.onComplete(user);
        }
    }
}
