/*
 * Exposes native device features to a web page as @JavascriptInterface methods, each taking a JSON
 * string that parseJsData turns into an object. parseJsData also stores the page's "callback" name
 * in a static map keyed by the interface method's name. Results that arrive later (activity
 * results, permission grants, upload listeners, handler messages from location and music services)
 * look that name up and send a reply through mAndroidInterface.callBackJsByAndroid. Most replies
 * are wrapped by putReturnJsData as a {data, code, message} object. The host must forward
 * onActivityResult and onDestroy, and context must be an Activity because most features cast it to
 * one.
 */
package com.elvolix.hbxgj.task.x5webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.config.ConfigBean;
import com.just.agentwebX5.AgentWeb;
import com.lishide.nohttputils.nohttp.HttpListener;
import com.elvolix.hbxgj.CommonActivity;
import com.elvolix.hbxgj.R;
import com.elvolix.hbxgj.common.AppConfig;
import com.elvolix.hbxgj.http.model.RecordVideoModel;
import com.elvolix.hbxgj.http.net.HttpClient;
import com.elvolix.hbxgj.task.TaskHelper;
import com.elvolix.hbxgj.task.amap.KeepLocationService;
import com.elvolix.hbxgj.task.amap.MapInfo;
import com.elvolix.hbxgj.task.amap.MyLocationReceiver;
import com.elvolix.hbxgj.task.amap.util.TTSController;
import com.elvolix.hbxgj.task.image.CovertFileThread;
import com.elvolix.hbxgj.task.image.ImageUploadTask;
import com.elvolix.hbxgj.task.jpush.TagAliasOperatorHelper;
import com.elvolix.hbxgj.task.music.Mp3Info;
import com.elvolix.hbxgj.task.music.MusicService;
import com.elvolix.hbxgj.task.permission.MPermissionUtils;
import com.elvolix.hbxgj.task.record.Record;
import com.elvolix.hbxgj.task.record.manager.AudioRecordButton;
import com.elvolix.hbxgj.task.storage.StorageUtil;
import com.elvolix.hbxgj.task.update.UpdateTask;
import com.elvolix.hbxgj.task.video.VideoMessageHelper;
import com.elvolix.hbxgj.ui.activity.DrivingNavigationActivity;
import com.elvolix.hbxgj.ui.activity.QRCodeActivity;
import com.elvolix.hbxgj.ui.activity.RidingNavigationActivity;
import com.elvolix.hbxgj.ui.activity.WalkingNavigationActivity;
import com.elvolix.hbxgj.util.AppUtils;
import com.elvolix.hbxgj.util.CleanCacheUtil;
import com.elvolix.hbxgj.util.FileUtils;
import com.elvolix.hbxgj.util.HandlerUtils;
import com.elvolix.hbxgj.util.ImageUtils;
import com.elvolix.hbxgj.util.JsonUtil;
import com.elvolix.hbxgj.util.MLogUtils;
import com.elvolix.hbxgj.util.StringUtils;
import com.elvolix.hbxgj.util.ToastUtil;
import com.elvolix.hbxgj.util.UIUtil;
import com.xiaheng.sdk.api.XviewApi;
import com.xiaheng.sdk.api.XviewCallBackApi;
import com.xiaheng.sdk.api.XviewSocialApi;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * Implements the handler listener so that messages posted to handlerHolder, or sent through a
 * Messenger wrapping it, are delivered to handlerMessage on this instance.
 */
public class WebViewJavaScriptFunction implements HandlerUtils.OnReceiveMessageListener {
    /**
     * 功能:即做js注入的方法类 包含js调用 java, java调用js
     */


    protected Context context;
    /**
     * The map is static, so every instance and every page shares it, and each interface method
     * keeps a single callback name. A newer request for the same method overwrites the older name.
     * For example, a call to xviewUploadImage carrying callback "onImg" maps "xviewUploadImage" to
     * "onImg" until another call replaces it.
     */
    protected static Map<String, String> sMapJsName = Collections.synchronizedMap(new HashMap<String, String>());//此集合记录住了每个功能注入到H5页面中的js名字 用于返回js数据 做数据登记一一对应  需要线程安全
    /**
     * Handed to XviewApi for login, pay and share results; stays null when the three-argument
     * constructor is used.
     */
    protected XviewCallBackApi.CallBackJSData mCallBackJSData;

    /**
     * Built lazily by videoHelper(); the success path of onVideoPicked sets it back to null, so
     * the next recording creates a new helper.
     */
    protected VideoMessageHelper videoMessageHelper;
    /**
     * Set when a one-shot location request is granted; onDestroy unregisters it from context and
     * clears it.
     */
    protected MyLocationReceiver myLocationReceiver;
    protected AgentWeb agent;
    /**
     * List handed to MusicService; startMusicService clears or creates it and then adds exactly
     * one track.
     */
    private List<Mp3Info> mMusicList;
    /**
     * Assigned only by xViewLoginSharePay. From then on, onActivityResult forwards every result to
     * it.
     */
    protected XviewSocialApi mSocialApi;
    /**
     * Used to post work, wrapped in a Messenger for the music service, and passed to the
     * navigation screens and background location so their messages reach handlerMessage.
     */
    protected HandlerUtils.HandlerHolder handlerHolder;
    protected AndroidInterface mAndroidInterface;



    /**
     * Use this constructor when login, pay or share is needed, because the callback data object is
     * passed on to XviewApi.
     */
    public WebViewJavaScriptFunction(AgentWeb agent, Context context, AndroidInterface androidInterface, XviewCallBackApi.CallBackJSData callBackJSData) {
        this.agent = agent;
        this.context = context;
        mAndroidInterface = androidInterface;
        mCallBackJSData = callBackJSData;
        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }

    /**
     * Leaves mCallBackJSData null, so any XviewApi created later receives null for it.
     */
    public WebViewJavaScriptFunction(AgentWeb agent, Context context, AndroidInterface androidInterface) {
        this.agent = agent;
        this.context = context;
        mAndroidInterface = androidInterface;
        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }

    /****************************************************工具方法****************************************************************************/

    public static String putReturnJsData(String code, String data, String message) {
        // Example: ("0", "[1,2]", "success") stores data as the JSON array [1,2]. ("0", "abc",
        // "ok") fails the object parse and falls back to the plain string "abc". An empty string
        // also fails to parse and ends up as "".
        JSONObject jsDataObject = new JSONObject();
        try {
            // Only the first character picks the branch, so text such as "[oops" fails the array
            // parse and is stored as a string by the fallback below.
            if (data.startsWith("[")) {
                // 数组
                JSONArray jsonArray = new JSONArray(data);
                jsDataObject.put("data", jsonArray);
            } else {
                // 对象
                JSONObject jsonObject = new JSONObject(data);
                jsDataObject.put("data", jsonObject);
            }
        } catch (JSONException e) {
            // Fallback for any data that is neither a parsable array nor a parsable object: the
            // raw text is kept as a string value.
            try {
                // 字符串
                jsDataObject.put("data", data);
            } catch (JSONException e2) {
                e2.printStackTrace();
                // Reached only if even storing a string fails; the page then receives an empty
                // object with no code or message.
                return "{ }";
            }
        }

        try {
            // code and message are added after data and do not depend on which branch produced it.
            jsDataObject.put("code", code);
            jsDataObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
            return "{ }";
        }
        return String.valueOf(jsDataObject);
    }

    /**
     * On malformed input this returns an empty object and shows the exception toast. Callers then
     * see empty optString values, so most of them report the error a second time through their own
     * checks. A call without a callback leaves the method's previously stored name in place.
     */
    protected JSONObject parseJsData(String jsonData, String jsFunction) {
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(jsonData);
            // The name is stored before the caller validates the other fields, so a request later
            // rejected for missing fields still replaces the stored callback.
            if (!TextUtils.isEmpty(object.optString("callback"))) {
                //记录住JS方法名称 用于回调;
                //当同时又多个注入时 我们文章记录要线程安全
                sMapJsName.put(jsFunction, object.optString("callback"));
            }
        } catch (Exception e) {
            jsDataException(jsonData + e.getMessage(), jsFunction);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Only shows a toast, and only when mAndroidInterface is non-null. Nothing is sent back to the
     * page, so the page must not wait for an error callback after bad input.
     */
    protected void jsDataException(String jsonData, String jsFunction) {
        if (mAndroidInterface != null) {
            ToastUtil.show("xviewException" + jsFunction + " 数据异常 data = " + jsonData);
        }
    }

    /*******************************************回调****************************************************************************************************/

    protected void callBackJsByAndroid(String jsName, final String jsonData) {
        if (agent != null) {
            mAndroidInterface.callBackJsByAndroid(jsName, jsonData);
        }
    }


    /****************************************************************************************************************************************************/

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSocialApi != null) {
            mSocialApi.onActivityResult(requestCode, resultCode, data);
        }

        photoChoose(requestCode, resultCode, data);
        onVideoResult(requestCode, resultCode, data);
        onQrCodeResult(requestCode, resultCode, data);
    }

    private void onQrCodeResult(int requestCode, int resultCode, Intent data) {
        // 555 is the request code this class treats as a scanner result. The scanned text is sent
        // raw, not wrapped by putReturnJsData, to the name registered by xviewScanBarcode.
        switch (requestCode) {
            case 555:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        callBackJsByAndroid(sMapJsName.get("xviewScanBarcode"), data.getStringExtra(QRCodeActivity.qr_result));
                    }
                }
                break;

            default:
                break;
        }
    }

    private void photoChoose(int requestCode, int resultCode, Intent data) {
        // 111 marks the image picker. Its selected paths arrive as a string list under "result"
        // and go on to compressing and uploading.
        switch (requestCode) {
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        List<String> pathList = data.getStringArrayListExtra("result");
                        compressImage(pathList);
                    }
                }
        }
    }

    private void onVideoResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 11 is the same value passed as the second argument of showVideoSource in
            // xViewRecordVideo. Intent data is handed over whatever resultCode is, so the helper
            // decides what a cancel means.
            case 11:
                videoHelper().onCaptureVideoResult(data);
                break;

            default:
                break;
        }
    }

    /**
     * Clearing the receiver after unregistering keeps a second call from unregistering it again.
     * The music service is stopped on every call, while the background location service is left
     * running.
     */
    public void onDestroy() {
        if (myLocationReceiver != null) {
            context.unregisterReceiver(myLocationReceiver);
            myLocationReceiver = null;
        }

        Intent intent = new Intent(context, MusicService.class);
        context.stopService(intent);
    }


    /***************************************js接口方法******************************************************************************************/

    /**
     * 第三方登录分享支付 xviewLoginPayShare
     */
    @JavascriptInterface
    public void xviewLoginPayShare(String jsData) {
        // Both callback and type must be non-empty. optJSONObject returns null when "data" is
        // missing or is not an object, and that null goes on to xViewLoginSharePay.
        JSONObject jsonObject = parseJsData(jsData, "xviewLoginPayShare");
        if (TextUtils.isEmpty(jsonObject.optString("callback")) || TextUtils.isEmpty(jsonObject.optString("type"))) {
            jsDataException(jsData, "xviewLoginPayShare");
        } else {
            xViewLoginSharePay(jsonObject.optString("callback"), jsonObject.optString("type"), jsonObject.optJSONObject("data"));
        }
    }

    /**
     * 设置极光推送别名 xviewSetJPushAlias
     */
    @JavascriptInterface
    public void xviewSetJPushAlias(String jsData) {
        // The alias must be non-empty; no callback is used because the push operation sends
        // nothing back to the page.
        JSONObject jsonObject = parseJsData(jsData, "xviewSetJPushAlias");
        if (!TextUtils.isEmpty(jsonObject.optString("alias"))) {
            xViewSetJPushAlias(jsonObject.optString("alias"));
        } else {
            jsDataException(jsData, "xviewSetJPushAlias");
        }
    }

    /**
     * 取消极光别名 xviewCancelJPushAlias
     */
    @JavascriptInterface
    public void xviewCancelJPushAlias() {
        // Takes no argument, so no callback name is registered for it.
        xViewCancelJPushAlias();
    }

    /**
     * 跳转QQ聊天 xviewPushQQ
     */
    @JavascriptInterface
    public void xviewPushQQ(String jsData) {
        // The number is passed on as text and inserted into the chat URI without any further
        // checks.
        JSONObject jsonObject = parseJsData(jsData, "xviewPushQQ");
        if (!TextUtils.isEmpty(jsonObject.optString("qq"))) {
            xViewJumpQQChat(jsonObject.optString("qq"));
        } else {
            jsDataException(jsData, "xviewPushQQ");
        }
    }


    /**
     * 保存图片到系统相册 xviewSaveImageToGallery
     */
    @JavascriptInterface
    public void xviewSaveImageToGallery(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewSaveImageToGallery");
        // url is required; text is optional and defaults to "" through optString.
        if (!TextUtils.isEmpty(jsonObject.optString("url"))) {
            xViewSaveImageToGallery(jsonObject.optString("url"), jsonObject.optString("text"));
        } else {
            jsDataException(jsData, "xviewSaveImageToGallery");
        }
    }

    /**
     * 复制到粘贴板 xviewTextToClipboard
     */
    @JavascriptInterface
    public void xviewTextToClipboard(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewTextToClipboard");
        if (!TextUtils.isEmpty(jsonObject.optString("text"))) {
            // Copies the text synchronously on the bridge thread and sends no reply.
            TaskHelper.xViewCopyTextToClipboard(context, jsonObject.optString("text"));
        } else {
            jsDataException(jsData, "xviewTextToClipboard");
        }
    }

    /**
     * 获取定位 xviewLocation
     */
    @JavascriptInterface
    public void xviewLocation(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewLocation");
        // The callback is both required and passed on directly, so the location receiver replies
        // by name rather than through sMapJsName.
        if (!TextUtils.isEmpty(jsonObject.optString("callback"))) {
            xViewGetLocation(jsonObject.optString("callback"));
        } else {
            jsDataException(jsData, "xviewLocation");
        }
    }

    /**
     * 停止后台定位 xviewStopKeepLocation
     */
    @JavascriptInterface
    public void xviewStopKeepLocation() {
        // Stops the service that xviewOpenKeepLocation starts through TaskHelper; it sends no
        // reply of its own.
        Intent intent = new Intent(context, KeepLocationService.class);
        context.stopService(intent);
    }


    /*
     * 导航 xviewNavigation
     */
    @JavascriptInterface
    public void xviewNavigation(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewNavigation");
        // "data" is read with optString, so a nested object arrives as its JSON text and is parsed
        // again in navigationDrivingAndRidingAndWalking.
        if (!TextUtils.isEmpty(jsonObject.optString("type"))) {
            String type = jsonObject.optString("type");
            String data = jsonObject.optString("data");
            navigationDrivingAndRidingAndWalking(type, data);
        } else {
            jsDataException(jsData, "xviewNavigation");
        }
    }

    /**
     * 开始后台定位 xviewOpenKeepLocation
     */
    @JavascriptInterface
    public void xviewOpenKeepLocation(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewOpenKeepLocation");
        // Requires a callback plus all four keys, checked with StringUtils.isEmptyJSONObjectKey.
        // The fallbacks 20000 and 2000 only apply when those keys are present but not numeric,
        // because missing keys are rejected here.
        if (!TextUtils.isEmpty(jsonObject.optString("callback")) && !StringUtils.isEmptyJSONObjectKey(jsonObject, "timeOut", "refreshTime", "locationUrl", "userToken")) {
            long timeOut = jsonObject.optLong("timeOut", 20000L);
            long refreshTime = jsonObject.optLong("refreshTime", 2000L);
            String locationUrl = jsonObject.optString("locationUrl");
            String userToken = jsonObject.optString("userToken");
            xViewKeepGetLocation(timeOut, refreshTime, locationUrl, userToken);
        } else {
            jsDataException(jsData, "xviewOpenKeepLocation");
        }
    }


    /**
     * 清除缓存 xviewCleanCache
     */
    @JavascriptInterface
    public void xviewCleanCache() {
        // Runs synchronously on the bridge thread and shows the success toast whatever cleanFiles
        // did.
        CleanCacheUtil.cleanFiles(context);
        ToastUtil.show("缓存清除成功");
    }

    /**
     * 获取app缓存 xviewGetAppCache
     */
    @JavascriptInterface
    public void xviewGetAppCache(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewGetAppCache");
        // The callback is only checked here; the reply itself looks it up again in sMapJsName.
        if (!TextUtils.isEmpty(jsonObject.optString("callback"))) {
            xViewGetAppCache();
        } else {
            jsDataException(jsData, "xviewGetAppCache");
        }
    }

    /**
     * app相关信息 xviewAppVersion
     */
    @JavascriptInterface
    public void xviewAppVersion(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewAppVersion");
        if (!TextUtils.isEmpty(jsonObject.optString("callback"))) {
            xViewAppVersion();
        } else {
            jsDataException(jsData, "xviewAppVersion");
        }
    }

    /**
     * 拨打电话 xviewCallPhone
     */
    @JavascriptInterface
    public void xviewCallPhone(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewCallPhone");
        if (!TextUtils.isEmpty(jsonObject.optString("tel"))) {
            xViewCallPhone(jsonObject.optString("tel"));
        } else {
            jsDataException(jsData, "xviewCallPhone");
        }
    }

    /**
     * 获取通讯录 xviewGetAddressBook
     */
    @JavascriptInterface
    public void xviewGetAddressBook(String jsData) {
        // No field is validated, so without a callback the reply goes to whatever name was stored
        // earlier, or to null.
        parseJsData(jsData, "xviewGetAddressBook");
        xViewGetContact();
    }


    /**
     * 退出app xviewExitApp
     */
    @JavascriptInterface
    public void xviewExitApp(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewExitApp");
        // type may be empty; TaskHelper receives it as is.
        TaskHelper.xViewExitApp(context, jsonObject.optString("type"));
    }

    /**
     * 上传图片 xviewUploadImage
     */
    @JavascriptInterface
    public void xviewUploadImage(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewUploadImage");
        // Presence is checked as text, and optInt falls back to 1 for non-numeric values. Any
        // value of 1 or less opens the single-photo path.
        if (!TextUtils.isEmpty(jsonObject.optString("maxnumber"))) {
            xViewUploadImage(jsonObject.optInt("maxnumber", 1));
        } else {
            jsDataException(jsData, "xviewUploadImage");
        }
    }

    /**
     * 特定页跳转 xviewPushWeb
     */
    @JavascriptInterface
    public void xviewPushWeb(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewPushWeb");
        // Rejects the call only when both type and url are empty. xViewJumpHtml5Page then accepts
        // only "Web" or "App".
        if (TextUtils.isEmpty(jsonObject.optString("type")) && TextUtils.isEmpty(jsonObject.optString("url"))) {
            jsDataException(jsData, "xviewPushWeb");
        } else {
            xViewJumpHtml5Page(jsonObject.optString("type"), jsonObject.optString("url"));
        }
    }

    /**
     * app版本自动升级 xviewUpdateApp
     */
    @JavascriptInterface
    public void xviewUpdateApp(String jsData) {
        final JSONObject jsonObject = parseJsData(jsData, "xviewUpdateApp");
        // The whole parsed object goes to UpdateTask, even an empty one from malformed input.
        UpdateTask.check(context, jsonObject);
    }

    /**
     * 扫一扫条码 xviewScanBarcode
     */
    @JavascriptInterface
    public void xviewScanBarcode(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewScanBarcode");
        if (!TextUtils.isEmpty(jsonObject.optString("callback"))) {
            xViewScanBarcode(jsonObject.optString("callback"));
        } else {
            jsDataException(jsData, "xviewScanBarcode");
        }
    }

    /**
     * 录视频 xviewRecordVideo
     */
    @JavascriptInterface
    public void xviewRecordVideo(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewRecordVideo");
        if (!TextUtils.isEmpty(jsonObject.optString("time"))) {
            // optInt falls back to 10 when the value is not numeric. Values outside 3..30 are
            // replaced by 10: for example 45 becomes 10, while 5 stays 5.
            int time = jsonObject.optInt("time", 10);
            if (!(time >= 3 && time <= 30)) {
                time = 10;
            }
            // The quality argument is always an empty string here.
            xViewRecordVideo("", time);
        } else {
            jsDataException(jsData, "xviewRecordVideo");
        }
    }

    /**
     * 录语音 xviewRecordAudio
     */
    @JavascriptInterface
    public void xviewRecordAudio(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewRecordAudio");
        if (!TextUtils.isEmpty(jsonObject.optString("time"))) {
            // Unlike video, no range is applied; 60 is used only when the value is not numeric.
            int time = jsonObject.optInt("time", 60);
            xViewRecordAudio(time);
        } else {
            jsDataException(jsData, "xviewRecordAudio");
        }
    }

    /*********************************** 以下是私有方法  *****************************************************************************************/
    private void navigationDrivingAndRidingAndWalking(String type, String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!StringUtils.isEmptyJSONObjectKey(jsonObject, "ttsAppId", "startLongitude", "startLatitude", "endLongitude", "endLatitude")) {

                // Written to a static field of TTSController before any navigation screen is
                // started.
                TTSController.appId = jsonObject.optString("ttsAppId");

                // MapInfo takes longitude first and then latitude, matching the order of the JSON
                // keys read here.
                MapInfo start = new MapInfo(jsonObject.optDouble("startLongitude"), jsonObject.optDouble("startLatitude"));
                MapInfo end = new MapInfo(jsonObject.optDouble("endLongitude"), jsonObject.optDouble("endLatitude"));
                switch (type) {
                    case "walking":
                        // Each navigation screen receives handlerHolder, so it can post messages
                        // back to handlerMessage.
                        WalkingNavigationActivity.startActivity((Activity) context, start, end, handlerHolder);
                        break;
                    case "riding":
                        RidingNavigationActivity.startActivity((Activity) context, start, end, handlerHolder);

                        break;
                    case "driving":
                        DrivingNavigationActivity.startActivity((Activity) context, start, end, handlerHolder);

                        break;
                }

            } else {
                jsDataException(data, "xviewNavigation");
            }

        } catch (JSONException e) {
            // Reached when data is not a JSON object, for example an empty string, and reported
            // under the xviewNavigation label.
            e.printStackTrace();
            jsDataException(data, "xviewNavigation");
        }


    }


    /**
     * URL of the track last handed to MusicService; "" means none, which is why playAudio compares
     * against it.
     */
    private String musicUrl = "";
    /**
     * Updated only by handler message 3 and by the stop branch of playAudio; it gates the play and
     * pause broadcasts.
     */
    private boolean mIsPlaying = false;


    /**
     * Builds a one-track playlist and starts MusicService at position 0. The Messenger wraps
     * handlerHolder so the service's replies reach handlerMessage. The cast to a Parcelable list
     * needs Mp3Info to be Parcelable, and the list is an ArrayList because it is always created
     * here.
     */
    private void startMusicService() {
        if (mMusicList != null && mMusicList.size() > 0) {
            mMusicList.clear();
        } else {
            mMusicList = new ArrayList<>();
        }
        Mp3Info mp3Info = new Mp3Info();
        mp3Info.setUrl(musicUrl);
        mMusicList.add(mp3Info);

        //启动服务
        Intent musicService = new Intent();
        musicService.setClass(context, MusicService.class);
        musicService.putParcelableArrayListExtra("music_list", (ArrayList<? extends Parcelable>) mMusicList);
        // messenger传过去
        musicService.putExtra("messenger", new Messenger(handlerHolder));
        musicService.putExtra("music_current_position", 0);
        context.startService(musicService);
    }

    /**
     * Sends an implicit broadcast. The action string is the only link to whatever receiver listens
     * for it, so renaming it on one side breaks playback control.
     */
    private void sendBroadcastMusicAction(String action, int position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);//传过去数据
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * 播放音频接口
     *
     * @param jsData
     */
    @JavascriptInterface
    public void xviewPlayAudio(String jsData) {
        JSONObject jsonObject = parseJsData(jsData, "xviewPlayAudio");
        // Both state and url are required before anything is started or broadcast.
        if (!TextUtils.isEmpty(jsonObject.optString("state")) && !TextUtils.isEmpty(jsonObject.optString("url"))) {
            playAudio(jsonObject);
        } else {
            jsDataException(jsData, "xviewPlayAudio");
        }
    }

    private void playAudio(JSONObject jsonObject) {
        MLogUtils.d("xviewPlayAudio", jsonObject.toString());
        String mp3Url = jsonObject.optString("url");
        String musicState = jsonObject.optString("state");
        // Example: with "a.mp3" loaded, {url:"a.mp3", state:"play"} broadcasts play only if not
        // already playing. {url:"b.mp3", state:"pause"} skips the switch, records b.mp3 and starts
        // the service with it, because the state is ignored for a new URL.
        if (musicUrl.equals(mp3Url)) {
            switch (musicState) {
                case "play":
                    if (!mIsPlaying) {
                        sendBroadcastMusicAction("com.example.musicplayer.play", 0);
                    }
                    break;
                case "pause":
                    if (mIsPlaying) {
                        sendBroadcastMusicAction("com.example.musicplayer.pause", 0);
                    }
                    break;
                // Any state other than play or pause also lands here: it forgets the URL so the
                // next request restarts the service, and it broadcasts stop.
                case "stop":
                default:
                    musicUrl = "";
                    mIsPlaying = false;
                    sendBroadcastMusicAction("com.example.musicplayer.stop", 0);
                    break;
            }
        } else {
            musicUrl = mp3Url;
            startMusicService();
        }
    }


    /**
     * 上传文件接口
     *
     * @param jsData
     */
    @JavascriptInterface
    public void xviewUploadFile(String jsData) {
        final JSONObject jsonObject = parseJsData(jsData, "xviewUploadFile");
        JSONArray jsonArray = jsonObject.optJSONArray("file_path");
        // Needs a callback, a url and a non-empty file_path array; otherwise only the exception
        // toast appears.
        if (StringUtils.isEmptyJSONObjectKey(jsonObject, "callback", "url") || jsonArray == null || jsonArray.length() <= 0) {
            jsDataException(jsData, "xviewUploadFile");
        } else {
            final String url = jsonObject.optString("url");
            try {
                // The map is built from the whole request, so every top-level key, including
                // callback, url and file_path, is sent along with the files.
                final Map<String, Object> map = JsonUtil.parseJson2Map(jsData);
                // 只上传 app 存储目录内的文件
                String root = new File(StorageUtil.getWritePath("")).getCanonicalPath() + File.separator;
                for (int i = 0; i < jsonArray.length(); i++) {
                    File file = new File(jsonArray.optString(i));
                    // Files that do not exist, hold 10 bytes or fewer, or resolve outside the root
                    // are skipped. Their indexes leave gaps: if only paths 0 and 2 pass, the
                    // fields are file0 and file2.
                    if (file.exists() && file.length() > 10 && file.getCanonicalPath().startsWith(root)) {
                        map.put("file" + i, file);
                    }
                }

                // The upload itself is started from handlerHolder's thread rather than the bridge
                // thread.
                handlerHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(url, map, jsonObject.optString("callback"));
                    }
                });

            } catch (Exception e) {
                // On a failure here, such as a malformed path, the page gets no reply.
                e.printStackTrace();
            }
        }
    }

    /**
     * Success sends code "0" with the server response shaped by putReturnJsData, so a JSON reply
     * becomes structured data. Failure sends code "-1" with empty data and the listener's message.
     */
    private void uploadFile(String url, Map<String, Object> data, final String jsName) {
        HttpClient.newInstance().uploadFile(context, 1, url, data, String.class, new HttpListener<String>() {
            @Override
            protected void onSucceed(int what, String result) {
                callBackJsByAndroid(jsName, putReturnJsData("0", result, "success"));
            }

            @Override
            protected void onFailed(int what, String message) {
                callBackJsByAndroid(jsName, putReturnJsData("-1", "", message));
            }

            @Override
            protected void onFinished(int what, String data) {

            }
        });
    }

    /****************************************以下是实现细节************************************************************************************/

    private void xViewLoginSharePay(String jsName, String type, JSONObject jsonObject) {
        // Stores the social API in the field so that onActivityResult can forward the platform's
        // results to it. A new XviewApi is built on every call.
        Map<String, String> map = JsonUtil.json2Map(jsonObject);
        mSocialApi = XviewSocialApi.get(UIUtil.getContext());
        XviewApi xviewApi = new XviewApi((Activity) context, mSocialApi, mCallBackJSData);
        //判断是第三方登录 还是第三方分享 还是第三方支付
        xviewApi.loginPayShare(type, map, jsName);
    }

    /**
     * Called from outside this class. A null data produces code "-1" with an empty object as data.
     * Otherwise TaskHelper.unifiedThirdLogin builds the data from the login type, the map and
     * data. If that throws a JSONException, only a toast shows and no reply is sent.
     */
    public void callbackThirdLogin(JSONObject data, String jsNameType, Map<String, String> map, String jsName, String message) {//第三方微信qq 登录回调
        MLogUtils.d("callbackThirdLogin", "data" + data + "js_name_type" + jsNameType + "map" + map + "jsName" + jsName + "message" + message);
        try {
            String jsdata;
            if (data == null) {
                jsdata = putReturnJsData("-1", "{}", message);
            } else {
                jsdata = putReturnJsData("0", TaskHelper.unifiedThirdLogin(jsNameType, map, data), message);
            }
            callBackJsByAndroid(jsName, jsdata);
        } catch (JSONException e) {
            e.printStackTrace();
            jsDataException(data.toString(), jsNameType);
        }
    }


    //拨打电话
    private void xViewCallPhone(final String number) {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE must be granted first.
        MPermissionUtils.requestPermissionsResult((Activity) context, AppConfig.PERMISSION_CALLPHONE,
                new String[]{Manifest.permission.CALL_PHONE}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        callPhone(number);
                    }

                    private void callPhone(String number) {
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                        context.startActivity(phoneIntent);
                    }

                    @Override
                    public void onPermissionDenied() {  //权限请求失败
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
    }

    private void xViewGetLocation(final String jsName) {

        // Request code 2 is shared with xViewKeepGetLocation. Each grant creates a new receiver
        // and stores it in the field that onDestroy unregisters.
        MPermissionUtils.requestPermissionsResult((Activity) context, 2,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        myLocationReceiver = new MyLocationReceiver(mAndroidInterface, jsName);
                        TaskHelper.xViewGetLocation(context, myLocationReceiver);

                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
    }

    //后台定位
    private void xViewKeepGetLocation(final long timeOut, final long refreshTime, final String locationUrl, final String userToken) {

        // Once granted, TaskHelper gets handlerHolder, and the start and stop messages 44 and 54
        // come back through handlerMessage.
        MPermissionUtils.requestPermissionsResult((Activity) context, 2,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        TaskHelper.xViewKeepLocation(context, timeOut, refreshTime, locationUrl, userToken, handlerHolder);
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
    }

    private void xViewSetJPushAlias(String alias) {

        // The "setalias" action string selects setting the alias; no tags are passed.
        TagAliasOperatorHelper.onTagAliasAction(context, alias, null, "setalias");

    }

    private void xViewCancelJPushAlias() {

        // Removal passes an empty alias with the "deletealias" action.
        TagAliasOperatorHelper.onTagAliasAction(context, "", null, "deletealias");

    }

    private void xViewJumpQQChat(String qqNumber) {
        // Checks that the chat app's package is installed before firing its custom URI scheme;
        // otherwise a toast explains it could not start.
        if (AppUtils.checkApkExist(context, "com.tencent.mobileqq")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1")));
        } else {
            ToastUtil.show("QQ应用未能启动");
        }
    }

    private void xViewSaveImageToGallery(final String path, final String text) {

        // Only storage write permission is requested. The download, save and success toast all
        // happen inside the grant callback.
        MPermissionUtils.requestPermissionsResult((Activity) context, AppConfig.PERMISSION_SAVE_FILE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        saveImageToGallery();
                    }

                    private void saveImageToGallery() {
                        HttpClient.newInstance().downloadSingleFile(context, path, null, false, false, false, new HttpListener<String>() {
                            @Override
                            protected void onSucceed(int what, String result) {

                            }

                            @Override
                            protected void onFailed(int what, String message) {
                                ToastUtil.show("保存图片失败");

                            }

                            @Override
                            protected void onFinished(int what, String filePath) {
                                TaskHelper.xViewSaveImageToGallery(context, text, filePath);
                                ToastUtil.show("图片保存到相册成功");

                            }
                        });

                    }

                    @Override
                    public void onPermissionDenied() {  //权限请求失败
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
    }

    private void xViewJumpHtml5Page(String type, String urlPath) {
        // The type check is exact and case-sensitive. "Web" opens an external browser, "App" opens
        // CommonActivity with the url under "url_key" and type 0, and any other value is reported.
        if (type.equals("Web")) {
            TaskHelper.xViewJumpToBrowser((Activity) context, urlPath);
        } else if (type.equals("App")) {
            Bundle bundle = new Bundle();
            bundle.putString("url_key", urlPath);
            bundle.putInt(CommonActivity.TYPE_KEY, 0);
            CommonActivity.startActivity((Activity) context, bundle);
        } else {
            jsDataException(type, "xviewPushWeb");
        }
    }

    private void xViewUploadImage(final int maxnumber) {

        // A maxnumber above 1 opens the multi-photo picker with that limit. The chosen paths
        // return through onActivityResult with request code 111.
        MPermissionUtils.requestPermissionsResult((Activity) context, 3,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (maxnumber > 1) {
                            new ImageUploadTask().openCameraPhotos((Activity) context, maxnumber);
                        } else {
                            new ImageUploadTask().openCameraPhoto((Activity) context);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {  //权限请求失败
                        MPermissionUtils.showTipsDialog(context);
                    }
                });

    }

    /**
     * An empty list does nothing and sends no reply. Compression runs on the io scheduler, the
     * paths are collected on the main thread, and CovertFileThread turns them into a JSONArray on
     * its own thread.
     */
    private void compressImage(List<String> photos) {
        if (photos.size() > 0) {
            Flowable.just(photos)
                    .observeOn(Schedulers.io())
                    .map(new Function<List<String>, List<File>>() {
                        @Override
                        public List<File> apply(@NonNull List<String> list) throws Exception {
                            return Luban.with(context).load(list).get();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(@NonNull List<File> list) throws Exception {
                            String[] filePaths = new String[list.size()];
                            for (int i = 0; i < filePaths.length; i++) {
                                filePaths[i] = list.get(i).getAbsolutePath();
                            }

                            uploadImage(filePaths);
                        }

                        private void uploadImage(String[] paths) {
                            // The reply is sent from inside CovertFileThread's callback, so it
                            // comes from that thread, not the main thread.
                            new CovertFileThread(new CovertFileThread.JsChannelCallback() {
                                @Override
                                public void call(JSONArray value) {
                                    callBackJsByAndroid(sMapJsName.get("xviewUploadImage"), putReturnJsData("0", String.valueOf(value), "success"));
                                }
                            }, paths).start();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Any compression error sends code "-1" with the throwable's message,
                            // which may be the text "null".
                            callBackJsByAndroid(sMapJsName.get("xviewUploadImage"), putReturnJsData("-1", "", String.valueOf(throwable.getMessage())));
                        }
                    });
        }
    }

    private void xViewScanBarcode(final String type) {

        // type is the page's callback name and goes to QRCodeActivity; the scan text comes back
        // through onQrCodeResult.
        MPermissionUtils.requestPermissionsResult((Activity) context, AppConfig.PERMISSION_SCANBARCODE,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        QRCodeActivity.start((Activity) context, type);
                    }

                    @Override
                    public void onPermissionDenied() {  //权限请求失败
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
    }

    /**
     * @param type 录制的清晰度
     * @param time 录制时间
     */
    private void xViewRecordVideo(String type, final int time) {
        MPermissionUtils.requestPermissionsResult((Activity) context, AppConfig.PERMISSION_RECORD_VIDEO,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // 11 is the request code that onVideoResult listens for; time is passed on
                        // unchanged after the 3..30 range check.
                        videoHelper().showVideoSource(12, 11)
                                .chooseVideoFromCamera(time);
                    }

                    @Override
                    public void onPermissionDenied() {  //权限请求失败
                        MPermissionUtils.showTipsDialog(context);
                    }
                });

    }


    /**
     * Lazy getter. The helper is created on first use, including when onActivityResult arrives
     * before any recording request.
     */
    private VideoMessageHelper videoHelper() {
        if (videoMessageHelper == null) {
            initVideoMessageHelper();
        }

        return videoMessageHelper;
    }

    private void initVideoMessageHelper() {
        videoMessageHelper = new VideoMessageHelper((Activity) context, new VideoMessageHelper.VideoMessageHelperListener() {
            @Override
            public void onVideoPicked(String videoFilePath) {
                // A missing file produces no reply at all.
                File convertedFile = new File(videoFilePath);
                if (convertedFile.exists()) {
                    int b = (int) convertedFile.length();
                    int kb = b / 1024;
                    // kb is whole kilobytes from integer division, so the first test holds
                    // whenever the second does, and the check reduces to files under 10240 bytes.
                    // For example, 8000 bytes gives kb 7 and is rejected, while 20000 bytes gives
                    // kb 19 and is kept.
                    if ((kb / 1024.0f) <= 1f && kb < 10) {
                        FileUtils.deleteFile(convertedFile);
                        callBackJsByAndroid(sMapJsName.get("xviewRecordVideo"), putReturnJsData("-1", "", "视频文件太小无法使用"));
                        // This early return leaves videoMessageHelper set, unlike the success path
                        // below.
                        return;
                    }

                    RecordVideoModel recordVideoModel = new RecordVideoModel();
                    Bitmap videoImage = ImageUtils.getLocalVideoThumbnail(videoFilePath);
                    String imageBase64 = ImageUtils.bitmapToBase64String(videoImage);
                    recordVideoModel.file_path_video = videoFilePath;
                    // The thumbnail is embedded as a PNG data URI and is also written next to the
                    // other app files, under the video's name with .mp4 replaced by .png.
                    recordVideoModel.imagebase64 = "data:image/png;base64," + imageBase64;
                    String imageFilePath = StorageUtil.getWritePath(FileUtils.getFileName(videoFilePath).replace(".mp4", ".png"));
                    // file_path_image is filled only when the PNG save succeeds, so the page must
                    // allow for it being absent.
                    if (ImageUtils.save(videoImage, imageFilePath, Bitmap.CompressFormat.PNG)) {
                        recordVideoModel.file_path_image = imageFilePath;
                    }
                    try {
                        callBackJsByAndroid(sMapJsName.get("xviewRecordVideo"), putReturnJsData("0", JsonUtil.parseObj2Json(recordVideoModel), "success"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after the reply or its exception, so the next recording starts with
                        // a new helper.
                        videoMessageHelper = null;
                    }
                }
            }
        });
    }

    //录制音频
    private void xViewRecordAudio(final int time) {
        MPermissionUtils.requestPermissionsResult((Activity) context, AppConfig.PERMISSION_RECORD_AUDIO,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The dialog is built on handlerHolder's thread rather than the bridge
                        // thread that made the request.
                        handlerHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                recordAudio(time);

                            }
                        });

                    }

                    @Override
                    public void onPermissionDenied() {  //权限请求失败
                        MPermissionUtils.showTipsDialog(context);
                    }
                });


    }


    /**
     * Shows a centered custom dialog with a record button limited to time and a close button.
     * Permission is marked as held because the caller only runs this after the grant.
     */
    private void recordAudio(final int time) {
        ViewGroup viewRecordAudio = (ViewGroup) View.inflate(context, R.layout.view_record_audio, null);
        ConfigBean bean = StyledDialog.buildCustom(viewRecordAudio, Gravity.CENTER).setHasShadow(false);
        final Dialog dialog = bean.show();

        final AudioRecordButton audioRecordButton = viewRecordAudio.findViewById(R.id.em_tv_btn);
        audioRecordButton.setMaxRecordTime(time);
        viewRecordAudio.findViewById(R.id.btn_close_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        audioRecordButton.setHasRecordPermission(true);
        audioRecordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                final Record recordModel = new Record();
                // Seconds are truncated to an int, and zero or negative values become 1 in the
                // record model.
                recordModel.setSecond((int) seconds <= 0 ? 1 : (int) seconds);
                recordModel.setPath(filePath);
                recordModel.setPlayed(false);

                JSONObject jsonObject = new JSONObject();
                try {
                    // The page receives the raw float seconds, not the adjusted value stored in
                    // the record model.
                    jsonObject.put("time", seconds);
                    jsonObject.put("file_path_audio", filePath);
                    callBackJsByAndroid(sMapJsName.get("xviewRecordAudio"), putReturnJsData("0", String.valueOf(jsonObject), "success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The dialog is dismissed in finally, so it closes even if building the reply
                    // fails.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    private void xViewGetAppCache() {
        try {
            // The cache size is sent raw, without the putReturnJsData envelope. On failure the
            // exception message goes to the same callback.
            callBackJsByAndroid(sMapJsName.get("xviewGetAppCache"), CleanCacheUtil.getCacheSize(context.getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
            callBackJsByAndroid(sMapJsName.get("xviewGetAppCache"), e.getMessage());
        }
    }

    private void xViewAppVersion() {
        // The app information from UpdateTask is sent as is, without the envelope.
        callBackJsByAndroid(sMapJsName.get("xviewAppVersion"), UpdateTask.getAppInfo(context));
    }

    private void xViewGetContact() {
        MPermissionUtils.requestPermissionsResult((Activity) context, AppConfig.PERMISSION_RECORD_READ_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        try {
                            // The contact list is serialized to JSON and wrapped with code "0".
                            // Because the text starts with "[", putReturnJsData stores it as an
                            // array.
                            callBackJsByAndroid(sMapJsName.get("xviewGetAddressBook"), putReturnJsData("0", JsonUtil.list2Json(TaskHelper.xViewGetAddressBook(context)), "success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On failure only a toast appears, labelled with the registered
                            // callback name. The page itself is not called back.
                            jsDataException(putReturnJsData("-1", "", e.getMessage()), sMapJsName.get("xviewGetAddressBook"));
                        }
                    }

                    @Override
                    public void onPermissionDenied() {  //权限请求失败
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
    }


    /**
     * 44 and 54 both reply to the name stored for xviewOpenKeepLocation, with codes "0" and "-1".
     * For 3, msg.obj must be a Boolean. 4 broadcasts the listitem action at position 0.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 44://开始后台定位
                callBackJsByAndroid(sMapJsName.get("xviewOpenKeepLocation"), putReturnJsData("0", "持续定位启动成功", "success"));
                break;
            case 54://结束定位
                callBackJsByAndroid(sMapJsName.get("xviewOpenKeepLocation"), putReturnJsData("-1", "持续定位关闭", "持续定位服务已关闭"));
                break;
            case 3://音频文件播放状态反馈
                // The unboxing cast throws if the service sends anything but a Boolean; the value
                // gates later play and pause broadcasts.
                mIsPlaying = (boolean) msg.obj;
                if (mIsPlaying) {
                    refreshMusicUI("play");
                } else {
                    refreshMusicUI("pause");
                }
                break;
            case 4:
                sendBroadcastMusicAction("com.example.musicplayer.listitem", 0);
                break;
            default:
                break;
        }
    }

    /**
     * "play" and "pause" are not JSON, so putReturnJsData stores them as plain strings, for
     * example {"data":"play","code":"0",…}.
     */
    private void refreshMusicUI(String playing) {
        MLogUtils.d("xviewPlayAudio", playing);
        callBackJsByAndroid(sMapJsName.get("xviewPlayAudio"), putReturnJsData("0", playing, "服务播放状态"));
    }

}
