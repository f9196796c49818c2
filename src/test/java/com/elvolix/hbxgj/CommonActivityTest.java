package com.elvolix.hbxgj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.elvolix.hbxgj.ui.activity.QRCodeActivity;
import com.elvolix.hbxgj.ui.fragment.Html5Fragment;
import com.elvolix.hbxgj.ui.fragment.ZoomHtml5Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class CommonActivityTest extends AppTestBase {
    private static final String URL = "http://127.0.0.1:8080/page";

    /**
     * The type selects the fragment, found by its class name as tag. The URL must be loaded and
     * the bridge registered.
     */
    private static CommonActivity open(int type, Class<?> fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("url_key", URL);
        bundle.putInt(CommonActivity.TYPE_KEY, type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra(CommonActivity.HTML5_KEY, bundle);
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()));
        assertEquals(URL, web(activity).getLastLoadedUrl());
        assertNotNull(xview(activity));
        return activity;
    }

    @Test
    public void type0OpensHtml5Fragment() {
        CommonActivity activity = open(0, Html5Fragment.class);
        assertTrue(webView(activity).getSettings().getDomStorageEnabled());
    }

    @Test
    public void recreatedKeepsOnePage() {
        // Recreation must not stack a second fragment or web view on the restored one.
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, open(0, Html5Fragment.class).getIntent())
                .setup().recreate().get();
        idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container_framelayout)).getChildCount());
        web(activity).setCanGoBack(true);
        // Back still reaches the web history of the recreated page.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void type1OpensZoomFragment() {
        CommonActivity activity = open(1, ZoomHtml5Fragment.class);
        WebSettings settings = webView(activity).getSettings();
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        assertTrue(settings.supportZoom());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
    }

    @Test
    public void backGoesBackInHistoryFirst() {
        CommonActivity activity = open(0, Html5Fragment.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web(activity).setCanGoBack(true);
        // While the page has history, back is consumed and goes back one page.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(activity).getGoBackInvocations());
        web(activity).setCanGoBack(false);
        // Without history goBack is not called again. What back then does to the activity is not
        // asserted.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web(activity).getGoBackInvocations());
    }

    @Test
    public void activityResultsReachTheFragment() {
        CommonActivity activity = open(0, Html5Fragment.class);
        // the page's file input gets the chosen file
        final Uri[][] chosen = new Uri[1][];
        web(activity).getWebChromeClient().onShowFileChooser(webView(activity), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        Uri file = Uri.parse("content://media/external/file/1");
        // Robolectric hands the result to the activity; the fragment's pending callback only gets
        // it if the activity passes it on.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        // the bridge's scan result reaches the page's callback as a JS string
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        xview(activity).xviewScanBarcode("{\"callback\":\"onScan\"}");
        idle();
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        // Quote, double quote and backslash each get a backslash so the text stays one JS string
        // literal: it's "a"\b becomes 'it\'s \"a\"\\b'.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(QRCodeActivity.qr_result, "it's \"a\"\\b"));
        idle();
        assertEquals("onScan('it\\'s \\\"a\\\"\\\\b')", lastJs(activity));
    }
}
