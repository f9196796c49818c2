package com.elvolix.hbxgj;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.*;

import com.elvolix.hbxgj.task.amap.KeepLocationService;
import com.elvolix.hbxgj.task.amap.MapInfo;
import com.elvolix.hbxgj.task.amap.MyLocationReceiver;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class LocationJobsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity a;

    @Before
    public void setUp() {
        // Granted before the activity starts, so location calls go ahead without a permission
        // request.
        grant(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
        a = startMain();
    }

    private void fix() {
        Location l = new Location("gps");
        // 116.25 and 39.5 are exact in binary, so the JSON text matches without rounding.
        l.setLongitude(116.25);
        l.setLatitude(39.5);
        // Delivered only to listeners already registered, so callers request location first.
        shadowOf((LocationManager) app.getSystemService("location")).simulateLocation(l);
    }

    private void waitJs(String... s) throws Exception {
        // Waits on the first string only. All strings are then checked with backslashes removed,
        // so escaped JSON quotes still match.
        waitFor(() -> String.valueOf(lastJs(a)).contains(s[0]));
        for (String t : s) {
            assertTrue(lastJs(a), lastJs(a).replace("\\", "").contains(t));
        }
    }

    @Test
    public void xviewLocation() throws Exception {
        // Location is requested before the fix so the listener exists when the fix arrives.
        xview(a).xviewLocation("{\"callback\":\"onLoc\"}");
        fix();
        waitJs("onLoc", "\"longitude\":116.25", "\"latitude\":39.5", "\"code\":\"0\"");
        Intent i = new Intent(MyLocationReceiver.ACTION);
        assertTrue(shadowOf(app).hasReceiverForIntent(i));
        // Destroying the bridge unregisters the location receiver.
        xview(a).onDestroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(i));
        // refused, then the screen closes
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        xview(a).xviewLocation("{\"callback\":\"onLoc\"}");
        // -1 is PERMISSION_DENIED.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, new String[]{ACCESS_FINE_LOCATION}, new int[]{-1});
        // Destroying after a refusal must not throw.
        xview(a).onDestroy();
    }

    @Test
    public void xviewOpenKeepLocation() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued response, for the single upload expected.
        server.enqueue(new MockResponse());
        server.start();
        fix();
        xview(a).xviewOpenKeepLocation("{\"callback\":\"onKeep\",\"timeOut\":5000,\"refreshTime\":1000,\"locationUrl\":\""
                + server.url("/loc") + "\",\"userToken\":\"tok1\"}");
        Intent i = shadowOf(app).getNextStartedService();
        String svc = KeepLocationService.class.getName();
        assertEquals(svc, i.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built from the recorded
        // intent.
        ServiceController<KeepLocationService> c = Robolectric.buildService(KeepLocationService.class, i).create().startCommand(0, 1);
        waitJs("持续定位启动成功", "\"code\":\"0\"");
        // Posted as a form body with longitude, latitude and token in that order.
        assertEquals("longitude=116.25&latitude=39.5&userToken=tok1", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        xview(a).xviewStopKeepLocation();
        // Stopping is only a stopService call. The "closed" answer with code -1 comes once the
        // service is destroyed.
        assertEquals(svc, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        c.destroy();
        waitJs("持续定位关闭", "\"code\":\"-1\"");
        server.shutdown();
    }

    @Test
    public void xviewNavigation() {
        String d = "\"data\":{\"ttsAppId\":\"1\",\"startLongitude\":116.1,\"startLatitude\":39.1,\"endLongitude\":116.2";
        for (String t : new String[]{"Walking", "Riding", "Driving"}) {
            // The lower-case type picks the activity. The start and end points travel as MapInfo
            // extras.
            xview(a).xviewNavigation("{\"type\":\"" + t.toLowerCase() + "\"," + d + ",\"endLatitude\":39.2}}");
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals("com.elvolix.hbxgj.ui.activity." + t + "NavigationActivity", i.getComponent().getClassName());
            assertEquals(116.1, ((MapInfo) i.getSerializableExtra("start")).longitude, 0);
            assertEquals(39.2, ((MapInfo) i.getSerializableExtra("end")).latitude, 0);
        }
        // Without endLatitude nothing starts, and a toast names the failing method.
        xview(a).xviewNavigation("{\"type\":\"walking\"," + d + "}}");
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("xviewNavigation"));
    }
}
