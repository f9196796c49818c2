/*
 * Records video for the host activity and passes the saved file's path to a listener.
 * showVideoSource stores the request codes. chooseVideoFromCamera picks a clock-based .mp4 path
 * and opens the recorder screen under the capture code, and onCaptureVideoResult checks that file
 * when the result arrives. The path set when recording starts is the state the result handler
 * relies on, so both calls must run in that order on the same instance.
 */
package com.elvolix.hbxgj.task.video;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.elvolix.hbxgj.R;
import com.elvolix.hbxgj.task.storage.StorageUtil;
import com.elvolix.hbxgj.ui.activity.RecorderVideoActivity;
import com.elvolix.hbxgj.util.FileUtils;

import java.io.File;

public class VideoMessageHelper {
    private Activity activity;
    private VideoMessageHelperListener listener;

    public int localRequestCode;
    private int captureRequestCode;
    private String videoFilePath;
    private File videoFile;

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns this so the call can be chained before chooseVideoFromCamera.
     */
    public VideoMessageHelper showVideoSource(int localRequestCode, int captureRequestCode) {
        this.localRequestCode = localRequestCode;
        this.captureRequestCode = captureRequestCode;
        return this;
    }

    /**
     * 从相机中选择视频
     */
    public void chooseVideoFromCamera(int time) {
        // 设置视频文件路径
        videoFilePath = StorageUtil.getWritePath(System.currentTimeMillis() + ".mp4");
        // The name comes from the current time in milliseconds, so each recording gets a new file.
        videoFile = new File(videoFilePath);
        RecorderVideoActivity.start(activity, time, videoFilePath, captureRequestCode);
    }

    /**
     * 录像结果回调（相机）
     */
    public void onCaptureVideoResult(Intent data) {
        // The Intent is not read, and the result is judged only from the stored file. If no
        // recording was started, videoFile is null and nothing happens.
        if (videoFile != null && videoFile.exists()) {
            // An empty file means nothing was recorded, so the file is deleted and the listener is
            // not called.
            if (videoFile.length() <= 0) {
                videoFile.delete();
            } else {
                if (listener != null) {
                    listener.onVideoPicked(videoFilePath);
                }
            }
        }
    }

    /**
     * 检查视频文件
     *
     * @return true : valid ; false : invalid, and Toast
     */
    private boolean checkVideoFile(String file) {
        // 检查视频文件
        if (FileUtils.isFile(file)) {
            boolean valid = false;
            // check file size
            File video = new File(file);
            // The limit is 20 * 1024 * 1024 = 20,971,520 bytes. A larger file shows the size toast
            // and is rejected.
            if (video.length() > 20 * 1024 * 1024) {
                Toast.makeText(activity, R.string.im_choose_video_file_size_too_large, Toast.LENGTH_SHORT).show();
            } else if (!StorageUtil.isValidVideoFile(file)) {
                Toast.makeText(activity, R.string.im_choose_video, Toast.LENGTH_SHORT)
                        .show();
            } else {
                valid = true;
            }

            return valid;
        }
        return false;
    }

    /**
     * The caller implements this to receive the path of a non-empty recording.
     */
    public interface VideoMessageHelperListener {
        /**
         * 视频选择返回
         *
         * @param videoPath
         */
        void onVideoPicked(String videoPath);
    }
}
