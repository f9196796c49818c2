package com.elvolix.hbxgj.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;

/**
 * 录像：相机预览 + MediaRecorder 写到 path，到时间或点停止结束
 */
public class RecorderVideoActivity extends Activity implements SurfaceHolder.Callback {
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private String mPath;

    /**
     * seconds caps the clip length; path is where the file goes and is returned as the path extra.
     */
    public static void start(Activity activity, int seconds, String path, int requestCode) {
        Intent intent = new Intent(activity, RecorderVideoActivity.class);
        intent.putExtra("seconds", seconds).putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed to match the 90 degree preview and orientation hint below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mPath = getIntent().getStringExtra("path");
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView);
        Button stop = new Button(this);
        stop.setText("停止");
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecord();
            }
        });
        root.addView(stop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // MediaRecorder can only use the camera after unlock; release locks it again.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            // Sources must be set before setProfile, which then sets the format, encoders and
            // frame size.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // 480P where the device has it, otherwise its highest profile.
            mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_HIGH));
            // Marks the file to play rotated 90 degrees, matching the portrait preview.
            mRecorder.setOrientationHint(90);
            mRecorder.setOutputFile(mPath);
            mRecorder.setPreviewDisplay(holder.getSurface());
            // Seconds to milliseconds: the default 10 gives 10000 ms, and reaching it fires
            // MAX_DURATION_REACHED below.
            mRecorder.setMaxDuration(getIntent().getIntExtra("seconds", 10) * 1000);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecord();
                    }
                }
            });
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure frees camera and recorder and closes without a result.
            release();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Leaving the surface frees everything without setting a result.
        release();
    }

    /**
     * Reached from the button or the duration limit; a second call finds mRecorder null and only
     * sets the result again.
     */
    private void stopRecord() {
        if (mRecorder != null) {
            // stop throws when nothing was recorded; the file is then deleted but path is still
            // returned, so the file at it may not exist.
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                new File(mPath).delete(); // 没录到数据
            }
        }
        release();
        setResult(RESULT_OK, new Intent().putExtra("path", mPath));
        finish();
    }

    private void release() {
        // The recorder is released before the camera it uses.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            // lock takes the camera back from MediaRecorder before it is released.
            mCamera.lock();
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
