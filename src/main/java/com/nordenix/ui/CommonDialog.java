/*
 * Dialog subclass whose protected constructor passes a null context to Dialog.
 */
package com.nordenix.ui;

import android.app.Dialog;

public class CommonDialog extends Dialog {

    protected CommonDialog() {
        super(null);
    }
}
