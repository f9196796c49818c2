package com.elvolix.hbxgj.task.image;

import android.app.Activity;
import android.content.Intent;

/**
 * 选图片：相机拍一张或相册选多张，结果回到 onActivityResult(111, RESULT_OK, "result" = 路径列表)
 */
public class ImageUploadTask {

    public void openCameraPhoto(Activity activity) {
        open(activity, 1, true);
    }

    public void openCameraPhotos(Activity activity, int max) {
        open(activity, max, false);
    }

    private void open(Activity activity, int max, boolean camera) {
        Intent intent = new Intent(activity, PhotoPickActivity.class);
        intent.putExtra("max", max).putExtra("camera", camera);
        activity.startActivityForResult(intent, 111);
    }
}
