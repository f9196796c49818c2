// Stand-in for the AgentWebX5 library (com.just.agentwebX5): builds the X5 web view into a parent.
// The builder, JsInterfaceHolder, JsEntraceAccess, WebCreator and WebLifeCycle are this one object.
package com.just.agentwebX5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class AgentWeb {
    public enum SecurityType { defaultCheck, strict }

    private static final int FILE_CHOOSER_CODE = 596;
    private final Activity activity;
    private final WebView web;
    private final FrameLayout box;
    private BaseIndicatorView indicator;
    private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
    private WebChromeClient chromeClient = new WebChromeClient();
    private DownLoadResultListener downLoadListener;
    private ValueCallback<Uri[]> fileCallback;
    private final Handler main = new Handler(Looper.getMainLooper());

    private AgentWeb(Activity activity) {
        this.activity = activity;
        web = new WebView(activity);
        box = new FrameLayout(activity);
        box.addView(web, -1, -1);
        WebDefaultSettingsManager.getInstance().toSetting(web);
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (indicator != null) indicator.setProgress(progress);
                chromeClient.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleCallback != null) titleCallback.onReceivedTitle(view, title);
                chromeClient.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams p) {
                fileCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_CODE);
                return true;
            }
        });
        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String agent, String disposition, String mime, long length) {
                download(url, disposition, mime);
            }
        });
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public static AgentWeb with(Fragment fragment) {
        return new AgentWeb(fragment.getActivity());
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        parent.addView(box, params);
        return this;
    }

    public AgentWeb useDefaultIndicator() {
        return customProgress(new BaseIndicatorView(activity));
    }

    public AgentWeb setIndicatorColor(int color) {
        indicator.setColor(color);
        return this;
    }

    // 顶部 3dp 高的进度条
    public AgentWeb customProgress(BaseIndicatorView view) {
        indicator = view;
        box.addView(view, -1, (int) (3 * activity.getResources().getDisplayMetrics().density));
        return this;
    }

    public AgentWeb setWebSettings(WebSettings settings) {
        settings.toSetting(web);
        return this;
    }

    public AgentWeb setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
        titleCallback = callback;
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        web.setWebViewClient(client);
        return this;
    }

    public AgentWeb setSecutityType(SecurityType type) {
        return this;
    }

    public AgentWeb addDownLoadResultListener(DownLoadResultListener listener) {
        downLoadListener = listener;
        return this;
    }

    public AgentWeb createAgentWeb() {
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        web.loadUrl(url);
        return this;
    }

    // 下载到应用的外部文件目录 (没有时为 files 目录), 结果在主线程回调
    private void download(final String url, String disposition, String mime) {
        File dir = activity.getExternalFilesDir(null);
        final File file = new File(dir != null ? dir : activity.getFilesDir(), URLUtil.guessFileName(url, disposition, mime));
        new Thread() {
            @Override
            public void run() {
                Exception error = null;
                try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(r.body().source());
                    sink.close();
                } catch (Exception e) {
                    error = e;
                }
                final Exception e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downLoadListener == null) return;
                        if (e == null) downLoadListener.success(file.getPath());
                        else downLoadListener.error(file.getPath(), url, e.toString(), e);
                    }
                });
            }
        }.start();
    }

    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_CODE || fileCallback == null) return;
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        fileCallback = null;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return false;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public void addJavaObject(String name, Object object) {
        web.addJavascriptInterface(object, name);
    }

    public AgentWeb getJsEntraceAccess() {
        return this;
    }

    // fn('a','b'): 每个参数作为 JS 字符串字面量
    public void quickCallJs(String fn, String... args) {
        StringBuilder js = new StringBuilder(fn).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            if (i > 0) js.append(',');
            js.append('\'').append(args[i].replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r")).append('\'');
        }
        final String script = js.append(')').toString();
        main.post(new Runnable() {
            @Override
            public void run() {
                web.evaluateJavascript(script, null);
            }
        });
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView get() {
        return web;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onDestroy() {
        web.destroy();
    }
}
