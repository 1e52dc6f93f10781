package com.nordenix.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    /**
     * Text after the last '.', lower-cased: "a.MP4" gives "mp4"; none gives "".
     */
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
