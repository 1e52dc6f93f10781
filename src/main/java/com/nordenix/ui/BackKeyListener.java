/*
 * Dialog key listener that consumes the back key, on both press and release, so back cannot cancel
 * the dialog. All other keys pass on.
 */
package com.nordenix.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 按了后退键的listener
class BackKeyListener implements DialogInterface.OnKeyListener{

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
