package com.nordenix;

import android.widget.Toast;

/**
 * A short toast from any thread: it is shown on the main thread.
 */
public class YHToast {
    public static void showShort(final String text) {
        Framework.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Framework.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
