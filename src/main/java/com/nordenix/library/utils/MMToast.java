/*
 * Another name for YHToast.showShort, so it also shows from any thread.
 */
package com.nordenix.library.utils;

import com.nordenix.YHToast;

public class MMToast {
    public static void showShort(String text) {
        YHToast.showShort(text);
    }
}
