package com.elvolix.hbxgj.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * Any failure, such as an unreadable path, gives null instead of throwing.
     */
    public static Bitmap getLocalVideoThumbnail(String path) {
        try {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            r.setDataSource(path);
            Bitmap frame = r.getFrameAtTime();
            r.release();
            return frame;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null gives an empty string. PNG ignores the quality of 100. NO_WRAP keeps the Base64 on one
     * line so it fits in a data URL or a JS string.
     */
    public static String bitmapToBase64String(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Gives false on a null bitmap, a path that cannot be opened or a failed encode. The stream is
     * closed either way.
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
