/*
 * A LinearLayout that groups a pull-to-refresh frame with a list, grid or recycler view, and a
 * content frame that switches between child views. The refresh logic lives in two static nested
 * classes that act on an owner field, which must be set before they run. RefreshHandler decides
 * whether a pull may start and passes the start of a refresh to the OnRefreshListener. ShowLoading
 * switches the content frame to the loading child.
 */
package com.nordenix.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.nordenix.framework.R;
import com.nordenix.ui.ptr.PtrDefaultHandler;
import com.nordenix.ui.ptr.PtrFrameLayout;
import com.nordenix.ui.ptr.PtrHandler;

public class PtrRefreshView extends LinearLayout {
    /**
     * Package-private, like contentFrame; RefreshHandler and ShowLoading reach both through their
     * owner.
     */
    OnRefreshListener refreshListener;
    private PullLoadListView listView;
    private PullLoadGridView gridView;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    CustomFrameLayout contentFrame;

    public PtrFrameLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }

    public PullLoadListView getListView() {
        return listView;
    }

    public PullLoadGridView getGridView() {
        return gridView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshEnable(boolean isEnable) {
        // Disabling the frame is how pulling to refresh is turned off.
        ptrFrameLayout.setEnabled(isEnable);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    protected PtrRefreshView() {
        super(null);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    static class RefreshHandler implements PtrHandler {
        PtrRefreshView owner;

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                         View header) {
            // The content view passed in by the frame is ignored; the check uses the content
            // frame's current foreground child instead.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.contentFrame.getCurForgroundView(),
                    header); //以当前前台视图作为内容判断能否下拉
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // With no listener set, the refresh still begins but nobody is notified.
            if (owner.refreshListener != null) {
                owner.refreshListener.onRefresh();
            }
        }
    }

    static class ShowLoading implements Runnable {
        PtrRefreshView owner;

        @Override
        public void run() {
            // As a Runnable, it can be posted to switch to the loading child later.
            owner.contentFrame.showChild(R.id.common_loading);
        }
    }
}
