package com.elvolix.hbxgj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolix.hbxgj.task.startapp.GuideFragment;
import com.elvolix.hbxgj.ui.fragment.Html5Fragment;
import com.elvolix.hbxgj.util.SharedPreferencesUtil;
import com.elvolix.hbxgj.util.UIUtil;
import com.hss01248.dialog.MyActyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// What MainActivity does from its start: guide, splash, web page, back key and storage permission
public class StartTest extends AppTestBase {
    /**
     * Order must match the request, as assertArrayEquals compares in order.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * Moves the main looper's clock ahead and runs the tasks due, without real waiting.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first, v itself included; null when no view of the type is found.
     */
    private static <T extends View> T child(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = child(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shown(MainActivity a) {
        return a.findViewById(R.id.web_container).getVisibility() == View.VISIBLE;
    }

    private static Object guide(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag(GuideFragment.class.getName());
    }

    /**
     * Marks the guide as seen so the start goes straight to the splash.
     */
    private static ActivityController<MainActivity> main() {
        SharedPreferencesUtil.saveBoolean("is_guide_showed", true);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void start() throws Exception {
        MainActivity a = startMain();
        assertSame(a, MyActyManager.getInstance().getCurrentActivity());
        assertEquals(UIUtil.getString(R.string.www_url), web(a).getLastLoadedUrl());
        assertNotNull(xview(a));
        finishLoad(a); // page done, splash still counting: hidden
        Thread.sleep(700);
        idle();
        assertFalse(shown(a));
        // Ends the three-second splash countdown.
        later(3000);
        waitFor(() -> shown(a));
        assertTrue(shown(a));
        // Once page and splash are both done, the splash view is removed.
        assertNull(a.mSplashView.getParent());
        MainActivity b = startMain(); // splash done first, page not yet
        later(3000);
        Thread.sleep(700);
        idle();
        assertFalse(shown(b));
        finishLoad(b);
        waitFor(() -> shown(b));
        assertTrue(shown(b));
    }

    @Test
    public void firstLaunchShowsGuideThenSplash() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager pager = (ViewPager) ((GuideFragment) guide(a)).getView();
        assertEquals(3, pager.getAdapter().getCount());
        // No splash until the guide is left.
        assertNull(a.mSplashView);
        pager.setCurrentItem(2, false);
        // Measuring lays out the pages; the last child is taken as the last page.
        pager.measure(1080, 1920);
        child(pager.getChildAt(pager.getChildCount() - 1), Button.class).performClick();
        idle();
        assertTrue(SharedPreferencesUtil.getBoolean("is_guide_showed", false));
        assertNull(guide(a));
        assertNotNull(a.mSplashView.getParent());
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(guide(b));
        assertNotNull(b.mSplashView.getParent());
    }

    @Test
    public void splashCountsDownSkipsAndOpensAction() {
        MainActivity a = startMain();
        TextView skip = child(a.mSplashView, TextView.class);
        // Countdown starts at 3 and counts down one per second.
        assertTrue(skip.getText().toString().contains("3"));
        later(1000);
        assertTrue(skip.getText().toString().contains("2"));
        assertFalse(a.mInitiativeDismiss);
        later(2000);
        assertTrue(a.mInitiativeDismiss);
        MainActivity b = startMain();
        child(b.mSplashView, TextView.class).performClick();
        assertTrue(b.mInitiativeDismiss);

        // An http action url opens CommonActivity with an Html5Fragment loading it.
        SharedPreferencesUtil.saveString("splash_action_url", "http://127.0.0.1:8080/ad");
        MainActivity c = startMain();
        child(c.mSplashView, ImageView.class).performClick();
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(common.getSupportFragmentManager().findFragmentByTag(Html5Fragment.class.getName()) instanceof Html5Fragment);
        assertEquals("http://127.0.0.1:8080/ad", web(common).getLastLoadedUrl());

        SharedPreferencesUtil.saveString("splash_action_url", "page42");
        MainActivity d = startMain();
        child(d.mSplashView, ImageView.class).performClick();
        // Any other value is held until the page loads, then passed to it as a push.
        assertNull(lastJs(d));
        finishLoad(d);
        assertTrue(lastJs(d).matches("xviewReceiveJPush\\(.*page42.*"));
    }

    private static AlertDialog deny(MainActivity a) {
        PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(STORAGE, req.requestedPermissions);
        // -1 is PackageManager.PERMISSION_DENIED for both permissions.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{-1, -1});
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void storagePermissionAfterFirstLoad() {
        ActivityController<MainActivity> ctl = main();
        MainActivity a = ctl.get();
        // Storage is asked only after the first page load.
        assertNull(shadowOf(a).getLastRequestedPermission());
        finishLoad(a);
        deny(a).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        int first = shadowOf(a).getLastRequestedPermission().requestCode;
        // Returning from settings asks again, with a new request code.
        shadowOf(a).receiveResult(settings, 0, null); // back from settings: asks again
        ctl.pause().resume();
        idle();
        assertNotEquals(first, shadowOf(a).getLastRequestedPermission().requestCode);
        // Back on the dialog ends the app, as does its negative button below.
        deny(a).dispatchKeyEvent(BACK);
        assertTrue(a.isFinishing());
        MainActivity b = startMain();
        finishLoad(b);
        deny(b).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(b.isFinishing());
    }

    @Test
    public void backKeyTwiceExits() throws Exception {
        MainActivity a = startMain();
        grant(STORAGE);
        finishLoad(a);
        // The first back goes to the page and warns instead of exiting.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        idle();
        assertEquals("xviewWebBack()", lastJs(a));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2300); // over two seconds: starts over
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertFalse(a.isFinishing());
        // Two presses within two seconds exit.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushReachesLoadedPageInFrontOnce() {
        grant(STORAGE);
        ActivityController<MainActivity> ctl = main();
        MainActivity a = ctl.get();
        // A push that arrives before the page has loaded is held.
        ctl.newIntent(new Intent(a, MainActivity.class).putExtra("JPUSH_MESSAGE", "{\"id\":7}"));
        later(2000);
        assertNull(lastJs(a));
        // Paused: held even after the load, until the activity is in front.
        ctl.pause();
        finishLoad(a);
        later(2000);
        assertNull(lastJs(a));
        ctl.resume();
        later(1000);
        assertTrue(lastJs(a).matches("xviewReceiveJPush\\(.*7.*"));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        later(3000);
        // The push was not sent again after the back key.
        assertEquals("xviewWebBack()", lastJs(a));
    }
}
