/*
 * Connects update checks and version queries to the version-checker library. check builds a
 * download-only mission from a JSON object: its title, URL and content fill the library's UIData,
 * and its isForceUpdate flag turns on forced redownload. The library then shows a dialog built
 * from the app's own layout. getAppInfo reads the version code and name and wraps them through
 * WebViewJavaScriptFunction.putReturnJsData, with code "0" when both are readable and "-1"
 * otherwise.
 */
package com.elvolix.hbxgj.task.update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.elvolix.hbxgj.R;
import com.elvolix.hbxgj.task.x5webview.WebViewJavaScriptFunction;
import com.elvolix.hbxgj.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTask {

    /**
     * uiData must be non-null; missing keys fall back to false or to optString's empty-string
     * default and do not fail.
     */
    public static void check(Context context, JSONObject uiData) {
        // 建造者模式
        DownloadBuilder downloadBuilder = AllenVersionChecker.getInstance()
          .downloadOnly(createUIData(uiData));
        // A missing flag counts as false, so an existing download is not fetched again.
        boolean isForceUpdate = uiData.optBoolean("isForceUpdate", false);
        // 是否重新下载
        downloadBuilder.setForceRedownload(isForceUpdate);
        // 自定义对话框样式
        downloadBuilder.setCustomVersionDialogListener(createCustomDialog());
        // All builder settings must be in place before this call, because it starts the mission
        // with them.
        downloadBuilder.executeMission(context);
    }

    private static void forceUpdate() {

    }

    /**
     * Each key is read exactly as spelled here, and an absent key yields an empty string.
     */
    private static UIData createUIData(JSONObject uiData) {
        // 配置UIData
        UIData data = UIData.create();
        data.setTitle(uiData.optString("update_title"));
        data.setDownloadUrl(uiData.optString("update_app_url"));
        data.setContent(uiData.optString("updateContent"));
        return data;
    }

    private static CustomVersionDialogListener createCustomDialog() {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                // The library calls this to get its dialog, and the title and message come from
                // the UIData made by createUIData.
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.update_dialog_layout);
                //获取控件
                TextView textTitle = (TextView) baseDialog.findViewById(R.id.tv_title);
                TextView textView = (TextView) baseDialog.findViewById(R.id.tv_msg);
                //赋值
                textTitle.setText(versionBundle.getTitle());
                textView.setText(versionBundle.getContent());
                //点击外部可取消
                baseDialog.setCanceledOnTouchOutside(true);
                return baseDialog;
            }
        };
    }

    public static String getAppInfo(Context context) {
        int versionCode = AppUtils.getAppVersionCode(context);
        String versionName = AppUtils.getAppVersionName(context);

        String res;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("versionName", versionName);
            // A code of -1 or an empty name is treated as unreadable and falls to the -1 reply
            // below.
            if (-1 != versionCode && !TextUtils.isEmpty(versionName)) {
                try {
                    // The data field carries the JSON text of the object, e.g.
                    // {"versionCode":3,"versionName":"1.2"}.
                    res = WebViewJavaScriptFunction.putReturnJsData("0", String.valueOf(jsonObject), "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    res = WebViewJavaScriptFunction.putReturnJsData("-1", "", e.getMessage());
                }
            } else {
                // This is sent with code -1 and an empty data field.
                res = WebViewJavaScriptFunction.putReturnJsData("-1", "", "没有读取手机信息权限");
            }
        } catch (JSONException e) {
            // put can throw JSONException, and that is turned into a -1 reply carrying the
            // exception message.
            e.printStackTrace();
            res = WebViewJavaScriptFunction.putReturnJsData("-1", "", e.getMessage());
        }
        return res;
    }
}
