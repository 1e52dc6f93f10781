/*
 * Passes an error message and its tag straight to Android's Log.e.
 */
package com.nordenix.library.log;

import android.util.Log;

public class YHLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
