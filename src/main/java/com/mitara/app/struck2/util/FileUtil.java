package com.mitara.app.struck2.util;

/**
 * File name helpers.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * The extension of the file name in path, without the dot, for example "jpg" for
     * "/sdcard/a.b/c.jpg". Returns "" when path is empty or its file name has no extension.
     */
    public static String getFileFormat(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash + 1 || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
