package com.nordenix.ui;

import com.nordenix.framework.R;

/**
 * Switches the content frame to the common_loading child.
 */
class PtrRefreshView$2 implements Runnable {
    PtrRefreshView owner;

    @Override
    public void run() {
        owner.contentFrame.showChild(R.id.common_loading);
    }
}
