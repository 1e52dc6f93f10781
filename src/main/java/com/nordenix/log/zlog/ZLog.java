/*
 * Sends debug messages to AppLog under the tag ZLog.
 */
package com.nordenix.log.zlog;

import com.nordenix.log.AppLog;

/**
 * The debug log.
 */
public class ZLog {
    public static void d(String msg) {
        AppLog.log("ZLog", msg);
    }
}
