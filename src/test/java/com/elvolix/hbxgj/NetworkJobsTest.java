package com.elvolix.hbxgj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolix.hbxgj.task.storage.StorageUtil;
import com.elvolix.hbxgj.util.SharedPreferencesUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Bridge calls that go over the network, answered by a MockWebServer. */
public class NetworkJobsTest extends AppTestBase {
    /**
     * JUnit makes a new test instance per test, so each test gets its own server, shut down in
     * stop().
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // splashAd points this property at the server's port; it is overwritten here so the port
        // does not carry into later tests.
        System.setProperty("http.proxyPort", "9");
        server.shutdown();
    }

    /**
     * Reads the file from the source tree, so tests must run with the project root as working
     * directory.
     */
    private static MockResponse png() throws Exception {
        // 90 px: 90 as a file, 30 as xxhdpi default
        return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(new File("src/main/res/mipmap-xxhdpi/img_guide_1.png").toPath())));
    }

    /**
     * Waits for a call of cb, then strips `cb("` (4 chars) and `")` (2 chars) and unescapes, e.g.
     * cb("{\"code\":0}") gives {"code":0}.
     */
    private static JSONObject answer(MainActivity a) throws Exception {
        waitFor(() -> String.valueOf(lastJs(a)).startsWith("cb("));
        String js = lastJs(a);
        return new JSONObject(js.substring(4, js.length() - 2).replace("\\\"", "\"").replace("\\\\", "\\"));
    }

    /**
     * url and file go in unescaped, so neither may hold a quote or backslash.
     */
    private static String upload(Object url, Object file) {
        return "{\"callback\":\"cb\",\"url\":\"" + url + "\",\"file_path\":[\"" + file + "\"]}";
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageToGallery() throws Exception {
        grant("android.permission.WRITE_EXTERNAL_STORAGE");
        server.enqueue(png());
        // Served in the order of the toasts below: the first save succeeds, the second gets a 404.
        server.enqueue(new MockResponse().setResponseCode(404));
        MainActivity a = startMain();
        for (String toast : new String[]{"图片保存到相册成功", "保存图片失败"}) {
            xview(a).xviewSaveImageToGallery("{\"url\":\"" + server.url("/p") + "\",\"text\":\"hi\"}");
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            // Still 1 after the failed save: a failed download inserts nothing.
            assertEquals(1, shadowOf(a.getContentResolver()).getInsertStatements().size());
        }
    }

    @Test
    public void uploadFile() throws Exception {
        MainActivity a = startMain();
        File f = new File(StorageUtil.getWritePath("up.txt"));
        Files.write(f.toPath(), "0123456789a".getBytes());
        server.enqueue(new MockResponse().setBody("{\"id\":7}"));
        // Adds a field n=42 to the call, which is expected as its own form part.
        xview(a).xviewUploadFile(upload(server.url("/"), f).replace("{", "{\"n\":42,"));
        JSONObject o = answer(a);
        assertEquals("0{\"id\":7}", o.getString("code") + o.getString("data"));
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("name=\"file0\"; filename=\"up.txt\"") && body.contains("0123456789a"));
        // Blank line ending the part headers, then the value.
        assertTrue(body, body.contains("\r\n\r\n42\r\n"));
        File p = new File(a.getFilesDir(), "up.txt"); // app-private: not sent
        Files.copy(f.toPath(), p.toPath());
        server.enqueue(new MockResponse());
        xview(a).xviewUploadFile(upload(server.url("/"), p));
        waitFor(() -> server.getRequestCount() == 2);
        // The request is still made, only without the file part.
        assertFalse(server.takeRequest().getBody().readUtf8().contains("file0"));

        xview(a).xviewUploadFile(upload("http://127.0.0.1:1/", "/none"));
        // answer() alone would return the earlier cb(...) of the previous call, so wait for the
        // failure first.
        waitFor(() -> lastJs(a).contains("-1"));
        assertEquals("-1", answer(a).getString("code"));
    }

    private Dialog update(MainActivity a, boolean force, int button) {
        return update(a, force, button, "/a");
    }

    /**
     * idle() lets the dialog that is posted to the main thread show before the click.
     */
    private Dialog update(MainActivity a, boolean force, int button, String apk) {
        xview(a).xviewUpdateApp("{\"update_title\":\"v2\",\"update_app_url\":\"" + server.url(apk)
                + "\",\"updateContent\":\"fixes\",\"isForceUpdate\":" + force + "}");
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateApp() throws Exception {
        server.enqueue(new MockResponse().setBody("APK"));
        MainActivity a = startMain();
        Dialog d = update(a, true, R.id.versionchecklib_version_dialog_commit);
        assertEquals("v2fixes", "" + ((TextView) d.findViewById(R.id.tv_title)).getText() + ((TextView) d.findViewById(R.id.tv_msg)).getText());
        // The installer is started from the download thread, so wait for it.
        waitFor(() -> shadowOf(a.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", i.getAction() + " " + i.getType());
        assertTrue(i.getData().toString().startsWith("content://com.elvolix.hbxgj."));
        update(a, false, R.id.versionchecklib_version_dialog_commit); // reuses the apk
        assertNotNull(shadowOf(a.getApplication()).getNextStartedActivity());
        // Only one request for both updates: the same url reused the apk.
        assertEquals(1, server.getRequestCount());
        server.enqueue(new MockResponse().setBody("APK2"));
        update(a, false, R.id.versionchecklib_version_dialog_commit, "/b"); // a new url downloads again
        waitFor(() -> server.getRequestCount() == 2 && shadowOf(a.getApplication()).peekNextStartedActivity() != null);
        assertEquals(2, server.getRequestCount());
        assertNotNull(shadowOf(a.getApplication()).getNextStartedActivity());
        // Cancel closes the dialog even for a forced update.
        assertFalse(update(a, true, R.id.versionchecklib_version_dialog_cancel).isShowing());
    }

    @Test
    public void splashAd() throws Exception {
        // Sends HTTP through this server as a proxy, so the fixed splashAd address is answered
        // here.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"img_url\":\"" + server.url("/ad") + "\",\"action_url\":\"http://ad/x\"}}"));
        server.enqueue(png());
        finishLoad(startMain());
        waitFor(() -> SharedPreferencesUtil.getString("splash_img_path", null) != null);
        // A proxied request line carries the full address.
        assertTrue(server.takeRequest().getRequestLine().contains("192.168.2.222:2018/youpaiapp/app/splashAd"));
        String path = SharedPreferencesUtil.getString("splash_img_path", null);

        // next launch shows it; failure keeps it
        server.enqueue(new MockResponse().setResponseCode(500));
        MainActivity a = startMain();
        ImageView image = (ImageView) a.mSplashView.getChildAt(0);
        // 90, not 30: the image came from the saved file, not the resource.
        assertEquals(90, image.getDrawable().getIntrinsicWidth());
        image.performClick();
        assertEquals("http://ad/x", shadowOf(a).getNextStartedActivity().getBundleExtra(CommonActivity.HTML5_KEY).getString("url_key"));
        finishLoad(a);
        waitFor(() -> server.getRequestCount() == 3);
        // Gives the failed fetch time to overwrite the saved path if it were going to.
        Thread.sleep(200);
        idle();
        assertEquals(path, SharedPreferencesUtil.getString("splash_img_path", null));
    }

    @Test
    public void cookiesSurviveRestart() throws Exception {
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc; Path=/"));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        MainActivity a = startMain();
        String call = upload(server.url("/"), "/none");
        xview(a).xviewUploadFile(call);
        // Waits for the first answer so the cookie is stored before the second call.
        answer(a);
        xview(a).xviewUploadFile(call);
        waitFor(() -> server.getRequestCount() == 2);
        // app restart
        NoHttp.initialize(a, new NoHttp.Config().setCookieStore(new DBCookieStore(a).setEnable(true)));
        xview(a).xviewUploadFile(call);
        waitFor(() -> server.getRequestCount() == 3);
        // The first request had no cookie yet.
        server.takeRequest();
        assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"));
        assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"));
    }
}
