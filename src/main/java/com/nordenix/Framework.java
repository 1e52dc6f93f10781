package com.nordenix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's context, its activity in front and its main thread.
 */
public class Framework {
    private static Context appContext;
    /** Set by BaseActivity when it resumes. */
    static Activity currentActivity;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
