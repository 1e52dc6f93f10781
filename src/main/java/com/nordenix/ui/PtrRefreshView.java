package com.nordenix.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.nordenix.ui.ptr.PtrFrameLayout;

/**
 * Holds a list, grid or recycler content inside a PtrFrameLayout. A refresh callback calls
 * OnRefreshListener.
 */
public class PtrRefreshView extends LinearLayout {
    /**
     * Package-private, like contentFrame, so the handler and Runnable classes in this package can
     * reach it.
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
        ptrFrameLayout.setEnabled(isEnable);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        // Null is allowed; refresh callbacks are then ignored.
        refreshListener = listener;
    }

    protected PtrRefreshView() {
        super(null);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
