package com.elvolix.hbxgj;

import static android.Manifest.permission.*;
import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.*;

import com.elvolix.hbxgj.task.image.PhotoPickActivity;
import com.elvolix.hbxgj.task.music.MusicService;
import com.elvolix.hbxgj.ui.activity.QRCodeActivity;
import com.elvolix.hbxgj.ui.activity.RecorderVideoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

public class MediaJobsTest extends AppTestBase {
    MainActivity main;

    // the JSON sent to page function fn
    JSONObject answer(String fn) throws Exception {
        // Waits until the last script is a call to fn.
        waitFor(() -> String.valueOf(lastJs(main)).startsWith(fn + "("));
        String js = lastJs(main);
        // Skips "fn('" and drops "')", then removes each escaping backslash, e.g.
        // up('{\"code\":\"0\"}') becomes {"code":"0"}.
        return new JSONObject(js.substring(fn.length() + 2, js.length() - 2).replaceAll("\\\\(.)", "$1"));
    }

    @Before
    public void start() {
        // Granted before start, so no permission request comes between the bridge call and the
        // started screen.
        grant(CAMERA, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        main = startMain();
    }

    Intent started() {
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * Native graphics, so bitmaps are really encoded and decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadImage() throws Exception {
        // maxnumber 2 matches the two images the gallery returns.
        xview(main).xviewUploadImage("{\"maxnumber\":2,\"callback\":\"up\"}");
        String path = main.getCacheDir() + "/a.jpg";
        Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(path));
        // the picker screen asks the gallery, which answers with two images; it hands on their copies
        Intent pick = started();
        Activity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().get();
        Intent gallery = new Intent();
        // Passes the same file twice through ClipData, the multi-select shape of a gallery result.
        gallery.setClipData(ClipData.newRawUri("", Uri.fromFile(new File(path))));
        gallery.getClipData().addItem(new ClipData.Item(Uri.fromFile(new File(path))));
        // -1 is RESULT_OK.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, -1, gallery);
        // The picker's result is passed back to the main screen by hand.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JSONObject json = answer("up");
        assertEquals("0 2", json.get("code") + " " + json.getJSONArray("data").length());
        // The data URL must hold JPEG bytes.
        assertTrue(json.getJSONArray("data").getString(1).startsWith("data:image/jpeg;base64,/9j/"));
        // an unreadable image
        shadowOf(main).receiveResult(pick, -1, new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(path + "x"))));
        waitFor(() -> lastJs(main).contains("-1"));
        assertEquals("-1", answer("up").get("code"));
    }

    @Test
    public void recordVideo() throws Exception {
        // 5000 and 20000 bytes fall on either side of the minimum size; the smaller file must be
        // refused.
        for (int size : new int[]{5000, 20000}) {
            xview(main).xviewRecordVideo("{\"time\":50,\"callback\":\"rv\"}");
            Intent started = started();
            // The requested 50 s reaches the screen as 10.
            assertEquals(10, started.getIntExtra("seconds", 0));
            String path = started.getStringExtra("path");
            new FileOutputStream(path).write(new byte[size]);
            // A frame for the file lets the thumbnail be made.
            ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565));
            // the screen records once its preview surface exists; the stop button ends it
            RecorderVideoActivity rec = Robolectric.buildActivity(RecorderVideoActivity.class, started).setup().get();
            ViewGroup root = (ViewGroup) rec.findViewById(android.R.id.content);
            // The camera and its profile must exist before the surface callback starts recording.
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                    ShadowCamcorderProfile.createProfile(10, 1, 2, 2, 100000, 30, 640, 480, 3, 96000, 44100, 1));
            rec.surfaceCreated(((SurfaceView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getHolder());
            assertFalse(rec.isFinishing()); // recording
            ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
            // The recorder's result is passed back to the main screen by hand.
            shadowOf(main).receiveResult(started, shadowOf(rec).getResultCode(), shadowOf(rec).getResultIntent());
            JSONObject json = answer("rv");
            if (size < 9999) {
                assertEquals("-1 视频文件太小无法使用", json.get("code") + " " + json.get("message"));
                continue;
            }
            json = json.getJSONObject("data");
            assertEquals(path, json.getString("file_path_video"));
            assertTrue(new File(json.getString("file_path_image")).exists());
            assertTrue(json.getString("imagebase64").startsWith("data:image/png;base64,iVBORw0KGgo"));
        }
    }

    @Test
    public void recordAudio() throws Exception {
        // Each button is held for 2 s of looper time, and either way the dialog must close.
        for (int id : new int[]{R.id.em_tv_btn, R.id.btn_close_record}) {
            xview(main).xviewRecordAudio("{\"time\":60,\"callback\":\"ra\"}");
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View button = dialog.findViewById(id);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // Advances the fake clock, so the 2 s pass without real waiting.
            ShadowLooper.idleMainLooper(2, SECONDS);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            idle();
            assertFalse(dialog.isShowing());
        }
        // Checks the last answer: 2 s within 0.1, and an .m4a file.
        JSONObject data = answer("ra").getJSONObject("data");
        assertEquals(2.0, data.getDouble("time"), 0.1);
        assertTrue(data.getString("file_path_audio").endsWith(".m4a"));
    }

    void call(String state) {
        xview(main).xviewPlayAudio("{\"url\":\"http://localhost/a.mp3\",\"callback\":\"pa\",\"state\":\"" + state + "\"}");
        idle();
    }

    @Test
    public void playAudio() throws Exception {
        int[] sources = {0};
        // Counts how often a source is prepared; each track lasts 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(url -> {
            sources[0]++;
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        call("play");
        // Built from the recorded intent, since Robolectric does not run started services.
        Service service = Robolectric.buildService(MusicService.class, shadowOf(main).getNextStartedService())
                .create().startCommand(0, 1).get();
        assertEquals("play", answer("pa").get("data"));
        call("pause");
        assertEquals("pause", answer("pa").get("data"));
        call("play");
        // the track ends and starts again
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        assertEquals("play 2", answer("pa").get("data") + " " + sources[0]);
        call("stop");
        // Stop makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void scanBarcode() throws Exception {
        xview(main).xviewScanBarcode("{\"callback\":\"qr\"}");
        Intent started = started();
        QRCodeActivity scan = Robolectric.buildActivity(QRCodeActivity.class, started).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(240, 240);
        camera.setParameters(p);
        // NV21 uses 12 bits a pixel: 240*240 luma bytes plus 240*120 interleaved chroma bytes,
        // 86400 in all, written as 240*360. The buffer starts all zero, so it holds no code.
        byte[] nv21 = new byte[240 * 360];
        scan.onPreviewFrame(nv21, camera); // no code
        // Without a code the screen keeps scanning.
        assertFalse(scan.isFinishing());
        BitMatrix code = new QRCodeWriter().encode("hello scan", BarcodeFormat.QR_CODE, 240, 240);
        for (int i = 0; i < 240 * 240; i++) {
            // Only the luma plane is filled: dark modules 0, light modules 255. The chroma bytes
            // stay zero.
            nv21[i] = (byte) (code.get(i % 240, i / 240) ? 0 : 255);
        }
        scan.onPreviewFrame(nv21, camera);
        // The scanner's result is passed back to the main screen by hand.
        shadowOf(main).receiveResult(started, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        idle();
        assertEquals("qr('hello scan')", lastJs(main));
    }
}
