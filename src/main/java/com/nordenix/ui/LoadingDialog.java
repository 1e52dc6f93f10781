package com.nordenix.ui;

import com.nordenix.framework.R;

public class LoadingDialog {

    /**
     * Layout id shared by every loading dialog.
     */
    static private int loadingLayoutId = R.layout.common_loading_dialog;
}
