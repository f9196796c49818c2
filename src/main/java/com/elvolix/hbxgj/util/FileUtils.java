package com.elvolix.hbxgj.util;

import java.io.File;

public class FileUtils {

    /**
     * Null gives false rather than throwing.
     */
    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. listFiles is null for
     * plain files, which ends the recursion. Only f's own deletion is returned.
     */
    public static boolean deleteFile(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFile(c);
            }
        }
        return f.delete();
    }

    /**
     * Returns the text after the last '/', or the whole path when there is none. A null path
     * throws.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
