package com.elvolix.hbxgj;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;

import com.elvolix.hbxgj.task.x5webview.AndroidInterface;
import com.xiaheng.sdk.api.UserInfoApi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** Bridge calls that stay on the phone, made as page script calls window.xview. */
public class BridgeJobsTest extends AppTestBase {

    /** The JSON that reached the page's callback "cb". */
    private static JSONObject answer(Activity a) throws Exception {
        idle();
        String js = lastJs(a);
        // The failure message shows the whole script.
        assertTrue(js, js.startsWith("cb('"));
        // Drops "cb('" (4 chars) and "')" (2 chars), then undoes the escaping, e.g.
        // cb('{\"code\":\"0\"}') becomes {"code":"0"}.
        return new JSONObject(js.substring(4, js.length() - 2).replace("\\\"", "\"").replace("\\\\", "\\"));
    }

    /** Android answers the last permission request (its own dialog's intent is dropped). */
    private static void answerPermission(Activity a, int result) {
        shadowOf(a).clearNextStartedActivities();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Every requested permission gets the same result.
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, result);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        idle();
    }

    private static void contacts(Activity a) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        // The number contains spaces; the answer is expected to carry it without them.
        cursor.setResults(new Object[][]{{"Li Lei", "138 0000 0000"}});
        shadowOf(a.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
    }

    @Test
    public void textToClipboard() {
        MainActivity a = startMain();
        xview(a).xviewTextToClipboard("{\"text\":\"hello\"}");
        assertEquals("hello", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void missingFieldToastsException() {
        MainActivity a = startMain();
        // Both an empty object and text that is not JSON must end in the same exception toast,
        // prefixed with the method name.
        for (String data : new String[]{"{}", "not json"}) {
            xview(a).xviewTextToClipboard(data);
            // The toast is posted to the main looper, so that task must run before the toast is
            // read.
            idle();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("xviewExceptionxviewTextToClipboard"));
        }
    }

    @Test
    public void appVersion() throws Exception {
        MainActivity a = startMain();
        xview(a).xviewAppVersion("{\"callback\":\"cb\"}");
        JSONObject o = answer(a);
        assertEquals("0", o.getString("code"));
        // The values come from the build's version. The code is the string "0", not a number.
        assertEquals("1 1.0.0", o.getJSONObject("data").getInt("versionCode") + " " + o.getJSONObject("data").getString("versionName"));
    }

    @Test
    public void appCacheAndClean() throws Exception {
        MainActivity a = startMain();
        try (FileOutputStream out = new FileOutputStream(new File(a.getCacheDir(), "c"))) {
            // Writes 2048 bytes. The regex accepts any decimal KB figure, so the exact rounding
            // does not matter.
            out.write(new byte[2048]);
        }
        xview(a).xviewGetAppCache("{\"callback\":\"cb\"}");
        idle();
        assertTrue(lastJs(a), lastJs(a).matches("cb\\('[0-9.]+KB'\\)"));
        xview(a).xviewCleanCache();
        idle();
        // The cache directory itself stays; only its contents go.
        assertEquals(0, a.getCacheDir().list().length);
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitApp() {
        MainActivity a = startMain();
        // Type "1" only moves the task back. Type "0" finishes the activity.
        xview(a).xviewExitApp("{\"type\":\"1\"}");
        assertTrue(shadowOf(a).isTaskMovedToBack());
        assertFalse(a.isFinishing());
        xview(a).xviewExitApp("{\"type\":\"0\"}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushWeb() {
        MainActivity a = startMain();
        xview(a).xviewPushWeb("{\"type\":\"App\",\"url\":\"http://127.0.0.1/app\"}");
        Intent app = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), app.getComponent().getClassName());
        // In-app pages go to CommonActivity with the URL in the bundle under "url_key". "Web"
        // pages go to a browser via startActivityForResult.
        assertEquals("http://127.0.0.1/app", app.getBundleExtra(CommonActivity.HTML5_KEY).getString("url_key"));
        xview(a).xviewPushWeb("{\"type\":\"Web\",\"url\":\"http://127.0.0.1/web\"}");
        ShadowActivity.IntentForResult web = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("http://127.0.0.1/web", web.intent.getDataString());
        assertEquals(AndroidInterface.REQUESTCODE_JUMP_TO_BROWSER, web.requestCode);
    }

    @Test
    public void pushQQ() {
        MainActivity a = startMain();
        // Without the QQ package installed only a toast appears. Once it is installed, the chat
        // intent carries the number as uin.
        xview(a).xviewPushQQ("{\"qq\":\"12345\"}");
        idle();
        assertEquals("QQ应用未能启动", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getPackageManager()).addPackage("com.tencent.mobileqq");
        xview(a).xviewPushQQ("{\"qq\":\"12345\"}");
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin=12345"));
    }

    @Test
    public void callPhoneOnceGranted() {
        MainActivity a = startMain();
        xview(a).xviewCallPhone("{\"tel\":\"10086\"}");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Stored before the result is delivered, so any check made while handling the result sees
        // the grant.
        grant(Manifest.permission.CALL_PHONE);
        answerPermission(a, PERMISSION_GRANTED);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void callPhoneRefusedShowsTips() {
        MainActivity a = startMain();
        xview(a).xviewCallPhone("{\"tel\":\"10086\"}");
        answerPermission(a, PERMISSION_DENIED);
        // A refusal shows a dialog, and its positive button opens this app's system settings page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
    }

    @Test
    public void addressBook() throws Exception {
        MainActivity a = startMain();
        contacts(a);
        // Granted before the call, so no request is made and the answer comes straight away.
        grant(Manifest.permission.READ_CONTACTS);
        xview(a).xviewGetAddressBook("{\"callback\":\"cb\"}");
        JSONObject c = answer(a).getJSONArray("data").getJSONObject(0);
        assertEquals("Li Lei 13800000000", c.getString("name") + " " + c.getString("phone"));
    }

    @Test
    public void jpushAlias() {
        MainActivity a = startMain();
        xview(a).xviewSetJPushAlias("{\"alias\":\"user1\"}");
        // Cancelling leaves an empty alias, not null.
        assertEquals("user1", JPushInterface.getAlias(a));
        xview(a).xviewCancelJPushAlias();
        assertEquals("", JPushInterface.getAlias(a));
    }

    @Test
    public void loginPayShareNotAvailable() throws Exception {
        MainActivity a = startMain();
        xview(a).xviewLoginPayShare("{\"type\":\"weixinPay\",\"callback\":\"cb\",\"data\":{\"id\":\"1\"}}");
        JSONObject o = answer(a);
        // A type the app cannot serve answers -1, with the type echoed in data.
        assertEquals("-1", o.getString("code"));
        assertEquals("weixinPay", o.getString("data"));
    }

    /**
     * Builds the shape callBackJSData reads: the callback name, the login type, and the token
     * under data.data.
     */
    private static void login(MainActivity a, String type) {
        Map<String, String> name = new HashMap<>();
        name.put("js_name", "cb");
        name.put("js_name_type", type);
        Map<String, String> token = new HashMap<>();
        token.put("openid", "o1");
        Map<String, Object> data = new HashMap<>();
        data.put("data", token);
        a.callBackJSData(name, data);
    }

    @Test
    public void thirdLoginUsers() throws Exception {
        MainActivity a = startMain();
        // Columns are the type, then that platform's own keys for name, picture and gender. All of
        // them must come out as nickname, avatar and gender.
        String[][] cases = {{"weixinLogin", "nickname", "headimgurl", "sex"},
                {"qqLogin", "nickname", "figureurl_qq_2", "gender"}, {"weiboLogin", "screen_name", "avatar_large", "gender"}};
        for (String[] c : cases) {
            UserInfoApi.setUser(new JSONObject().put(c[1], "Tom").put(c[2], "pic").put(c[3], "m"));
            login(a, c[0]);
            JSONObject o = answer(a);
            JSONObject d = o.getJSONObject("data");
            assertEquals("0", o.getString("code"));
            assertEquals(c[0] + " o1 Tom pic m", d.getString("type") + " " + d.getString("openid") + " "
                    + d.getString("nickname") + " " + d.getString("avatar") + " " + d.getString("gender"));
        }
        // Without user info the answer is code -1.
        UserInfoApi.setUser(null);
        login(a, "qqLogin");
        assertEquals("-1", answer(a).getString("code"));
        a.onDestroy(); // the user left before the answer came
        // Must not throw after the screen is gone; the test passes simply by returning.
        login(a, "qqLogin");
    }

    @Test
    public void permissionsInCommonActivity() throws Exception {
        Bundle b = new Bundle();
        b.putString("url_key", "http://127.0.0.1:8080/page");
        b.putInt(CommonActivity.TYPE_KEY, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra(CommonActivity.HTML5_KEY, b);
        CommonActivity c = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        contacts(c);
        // Asked before granting, so a request is made and its result carries the answer.
        xview(c).xviewGetAddressBook("{\"callback\":\"cb\"}");
        grant(Manifest.permission.READ_CONTACTS);
        answerPermission(c, PERMISSION_GRANTED);
        assertEquals("Li Lei", answer(c).getJSONArray("data").getJSONObject(0).getString("name"));
        xview(c).xviewCallPhone("{\"tel\":\"10086\"}");
        answerPermission(c, PERMISSION_DENIED);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A refusal only shows the dialog; nothing starts until the user taps.
        assertEquals(null, shadowOf(c).getNextStartedActivity());
    }
}
