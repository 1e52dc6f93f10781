/*
 * Keeps at most one loading dialog, in a static field. showLoading dismisses any tracked dialog
 * before showing a new one; closeLoadingDialog does nothing when none is tracked.
 */
package com.nordenix.ui;

import android.app.Dialog;
import android.content.Context;

import com.nordenix.framework.R;

public class LoadingDialog {

    static private int loadingLayoutId = R.layout.common_loading_dialog;

    /**
     * The one loading dialog on screen; a new one replaces it.
     */
    static private Dialog loadingDialog;

    public static void showLoading(Context context) {
        closeLoadingDialog();
        loadingDialog = new Dialog(context, R.style.Dialog);
        loadingDialog.setContentView(loadingLayoutId);
        loadingDialog.show();
    }

    public static void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
