package com.elvolix.hbxgj.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;

import com.elvolix.hbxgj.task.amap.KeepLocationService;
import com.elvolix.hbxgj.task.amap.MyLocationReceiver;
import com.elvolix.hbxgj.task.sys.ClipboardUtil;
import com.elvolix.hbxgj.task.x5webview.AndroidInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * js 接口的具体实现
 */
public class TaskHelper {

    public static void xViewCopyTextToClipboard(Context context, String text) {
        ClipboardUtil.clipboardCopyText(context, text);
    }

    // type "1" 只退到后台, 其它结束应用
    public static void xViewExitApp(Context context, String type) {
        Activity activity = (Activity) context;
        if ("1".equals(type)) {
            activity.moveTaskToBack(true);
        } else {
            activity.finishAffinity();
        }
    }

    public static void xViewJumpToBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivityForResult(intent, AndroidInterface.REQUESTCODE_JUMP_TO_BROWSER);
    }

    // 通讯录: [{name, phone}]
    public static List<Map<String, String>> xViewGetAddressBook(Context context) {
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                map.put("name", cursor.getString(0));
                map.put("phone", String.valueOf(cursor.getString(1)).replace(" ", ""));
                list.add(map);
            }
            cursor.close();
        }
        return list;
    }

    public static void xViewSaveImageToGallery(Context context, String text, String path) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, text, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    // 微信/QQ/微博用户信息统一成 {type, openid, nickname, avatar, gender}
    public static String unifiedThirdLogin(String type, Map<String, String> map, JSONObject userInfo) throws JSONException {
        String[] keys;
        if (type.startsWith("weixin")) {
            keys = new String[]{"nickname", "headimgurl", "sex"};
        } else if (type.startsWith("qq")) {
            keys = new String[]{"nickname", "figureurl_qq_2", "gender"};
        } else {
            keys = new String[]{"screen_name", "avatar_large", "gender"};
        }
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("openid", map.containsKey("openid") ? map.get("openid") : userInfo.optString("openid"));
        object.put("nickname", userInfo.optString(keys[0]));
        object.put("avatar", userInfo.optString(keys[1]));
        object.put("gender", userInfo.optString(keys[2]));
        return object.toString();
    }

    // 单次定位, 结果以广播发给 receiver
    public static void xViewGetLocation(final Context context, MyLocationReceiver receiver) {
        IntentFilter filter = new IntentFilter(MyLocationReceiver.ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                context.sendBroadcast(new Intent(MyLocationReceiver.ACTION).setPackage(context.getPackageName())
                        .putExtra("longitude", location.getLongitude())
                        .putExtra("latitude", location.getLatitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }

    public static void xViewKeepLocation(Context context, long timeOut, long refreshTime, String url, String token, Handler handler) {
        context.startService(new Intent(context, KeepLocationService.class)
                .putExtra("timeOut", timeOut)
                .putExtra("refreshTime", refreshTime)
                .putExtra("url", url)
                .putExtra("token", token)
                .putExtra("messenger", new Messenger(handler)));
    }
}
