/*
 * Writes to Android's log: log at debug level and print at info, under the given tag or AppLog.
 */
package com.nordenix.log;

import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }
}
