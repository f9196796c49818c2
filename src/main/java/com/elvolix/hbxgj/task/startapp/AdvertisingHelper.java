package com.elvolix.hbxgj.task.startapp;

import android.app.Activity;

import com.elvolix.hbxgj.common.AppConfig;
import com.elvolix.hbxgj.http.net.HttpClient;
import com.elvolix.hbxgj.util.SharedPreferencesUtil;
import com.lishide.nohttputils.nohttp.HttpListener;

import org.json.JSONObject;

// 启动页广告 {"data":{"img_url":..,"action_url":..}}：图片存给 SplashView，失败保留原广告
public class AdvertisingHelper {

    /**
     * Returns nothing; SplashView reads the two saved keys whenever it is next shown.
     */
    public static void getAdvertising(final Activity activity) {
        HttpClient.newInstance().get(AppConfig.SERVER_URL + "/app/splashAd", new HttpListener<String>() {
            @Override
            protected void onSucceed(int what, String result) {
                try {
                    // getJSONObject and getString throw when data or img_url is missing, which
                    // lands in the catch and leaves the saved ad as it was.
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    // optString gives an empty string when action_url is absent, so the ad can
                    // have no link.
                    final String actionUrl = data.optString("action_url");
                    HttpClient.newInstance().downloadSingleFile(activity, data.getString("img_url"), null, false, false, false, new HttpListener<String>() {
                        @Override
                        protected void onSucceed(int what, String result) {
                        }

                        @Override
                        protected void onFailed(int what, String message) {
                        }

                        // Image path and action URL are saved together so SplashView pairs the
                        // image with its own link.
                        @Override
                        protected void onFinished(int what, String path) {
                            SharedPreferencesUtil.saveString("splash_img_path", path);
                            SharedPreferencesUtil.saveString("splash_action_url", actionUrl);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailed(int what, String message) {
            }

            @Override
            protected void onFinished(int what, String data) {
            }
        });
    }
}
