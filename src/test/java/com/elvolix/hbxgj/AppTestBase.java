package com.elvolix.hbxgj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvolix.hbxgj.task.x5webview.WebViewJavaScriptFunction;
import com.elvolix.hbxgj.util.SharedPreferencesUtil;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

/**
 * Shared steps of the tests: the app as Android starts it, its web view and the page's side of the "xview" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static void idle() {
        // Runs main-looper tasks that are already due. Delayed ones wait until the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, giving background threads time, until done holds (about 5 s at most). */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Waits at most 100 rounds of 50 ms. A timeout is not a failure here; the caller's own
        // asserts report it.
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        // Runs whatever the finishing work posted.
        idle();
    }

    /** MainActivity as the launcher starts it, on a later launch (the guide was already shown). */
    protected static MainActivity startMain() {
        // Set before the activity is built, so its start-up reads it and skips the guide.
        SharedPreferencesUtil.saveBoolean("is_guide_showed", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The system web view that the X5 view falls back to. */
    protected static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        // Searches depth-first; the first web view found wins, and the result is null if there is
        // none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static ShadowWebView web(Activity activity) {
        return shadowOf(webView(activity));
    }

    /** The object that page script reaches as window.xview. */
    protected static WebViewJavaScriptFunction xview(Activity activity) {
        // Null if nothing was registered under that name.
        return (WebViewJavaScriptFunction) web(activity).getJavascriptInterface("xview");
    }

    /** The web view reports that the page has loaded. */
    protected static void finishLoad(Activity activity) {
        WebView view = webView(activity);
        // Robolectric's web view never loads pages, so the client's callback is invoked by hand
        // with the current URL.
        web(activity).getWebViewClient().onPageFinished(view, view.getUrl());
        idle();
    }

    /** The last script the app ran in the page, e.g. a callback with its JSON. */
    protected static String lastJs(Activity activity) {
        return web(activity).getLastEvaluatedJavascript();
    }

    protected static void grant(String... permissions) {
        // Grants at application level. A request already pending still needs its result delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
