package com.elvolix.hbxgj.task.storage;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class StorageUtil {
    /**
     * init must run before getWritePath uses this.
     */
    private static String sRoot;

    // 根目录不可建或不可写时退回应用自己的 files 目录
    public static void init(Context context, String rootPath) {
        File root = new File(rootPath);
        // The mkdirs result is ignored; the isDirectory and canWrite check below decides.
        root.mkdirs();
        if (!root.isDirectory() || !root.canWrite()) {
            root = context.getFilesDir();
        }
        sRoot = root.getAbsolutePath();
    }

    public static String getWritePath(String fileName) {
        // Only joins the path; no file is created.
        return sRoot + "/" + fileName;
    }

    // true: 可读的视频文件
    public static boolean isValidVideoFile(String path) {
        try {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            // Any failure opening the file, including a missing path, returns false.
            r.setDataSource(path);
            boolean video = "yes".equals(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))
                    && r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null;
            r.release();
            return video;
        } catch (Exception e) {
            return false;
        }
    }
}
