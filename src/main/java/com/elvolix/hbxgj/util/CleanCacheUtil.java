package com.elvolix.hbxgj.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CleanCacheUtil {

    public static void cleanFiles(Context ctx) {
        // The external cache dir can be null when storage is unavailable; each dir is recreated
        // empty after deleting.
        for (File dir : new File[]{ctx.getCacheDir(), ctx.getExternalCacheDir()}) {
            if (dir != null) {
                FileUtils.deleteFile(dir);
                dir.mkdirs();
            }
        }
    }

    public static String getCacheSize(File dir) {
        double size = size(dir);
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Stops at GB: 1536 bytes gives 1.5KB, 1048576 gives 1.0MB, and 5 GB stays 5.0GB.
        while (size >= 1024 && i < 3) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) {
            // listFiles is null for a plain file or an unreadable or missing directory, so that
            // entry counts by its own length.
            return f.length();
        }
        long sum = 0;
        for (File c : children) {
            sum += size(c);
        }
        return sum;
    }
}
