package com.nordenix.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {
    /**
     * The app's external files folder, or its internal one when there is no external storage.
     */
    public static String getDefaultStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
