package com.nordenix.ui;

import android.view.View;

import com.nordenix.ui.ptr.PtrDefaultHandler;
import com.nordenix.ui.ptr.PtrFrameLayout;
import com.nordenix.ui.ptr.PtrHandler;

class PtrRefreshView$1 implements PtrHandler {
    PtrRefreshView owner;

    @Override
    public boolean a(PtrFrameLayout frame, View content,
                     View header) {
        return PtrDefaultHandler.b(frame, owner.contentFrame.getCurForgroundView(),
                header); //以当前前台视图作为内容判断能否下拉
    }

    /**
     * Forwards the refresh to the owner's listener. Without a listener nothing happens.
     */
    @Override
    public void a(PtrFrameLayout frame) {
        if (owner.refreshListener != null) {
            owner.refreshListener.onRefresh();
        }
    }
}
