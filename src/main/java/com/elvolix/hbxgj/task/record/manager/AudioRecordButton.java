package com.elvolix.hbxgj.task.record.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.elvolix.hbxgj.task.storage.StorageUtil;

/**
 * 按住录音，松开（或到最长时间）结束
 */
public class AudioRecordButton extends Button {
    private int mMaxRecordTime = 60;
    private boolean mHasPermission;
    private MediaRecorder mRecorder;
    private String mPath;
    private long mStartTime;
    private AudioFinishRecorderListener mListener;
    /**
     * Posted by startRecord so recording ends by itself after mMaxRecordTime seconds; stopRecord
     * removes it.
     */
    private final Runnable mTimeUp = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRecordTime(int seconds) {
        mMaxRecordTime = seconds;
    }

    public void setHasRecordPermission(boolean has) {
        mHasPermission = has;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without permission a press does nothing, and a second DOWN while recording must
                // not create another MediaRecorder.
                if (mHasPermission && mRecorder == null) {
                    startRecord();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL also ends recording, so a gesture taken over by a parent still reports
                // the clip; stopRecord returns at once when nothing is recording.
                stopRecord();
                break;
        }
        super.onTouchEvent(event);
        // Returning true keeps UP and CANCEL coming to this view after DOWN.
        return true;
    }

    private void startRecord() {
        mPath = StorageUtil.getWritePath(System.currentTimeMillis() + ".m4a");
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mPath);
        // If prepare or start throws, the recorder is released and nulled so the next press can
        // try again; the listener is not called.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        setText("松开 结束");
        // Seconds to milliseconds as a long: the default 60 gives 60000 ms.
        postDelayed(mTimeUp, mMaxRecordTime * 1000L);
    }

    private void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        removeCallbacks(mTimeUp);
        // stop throws when no data was captured; the recorder is still released and the listener
        // still gets mPath.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace(); // 太短，没有数据
        }
        mRecorder.release();
        mRecorder = null;
        setText("按住 说话");
        if (mListener != null) {
            // Elapsed time since start in seconds, e.g. 2500 ms gives 2.5f.
            mListener.onFinished((SystemClock.elapsedRealtime() - mStartTime) / 1000f, mPath);
        }
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }
}
