package com.nordenix;

import android.content.Context;

/**
 * The library's name for Framework's app context and main thread.
 */
public class AppContext {
    public static Context getContext() {
        return Framework.getAppContext();
    }

    public static void post(Runnable runnable) {
        Framework.runOnUiThread(runnable);
    }
}
