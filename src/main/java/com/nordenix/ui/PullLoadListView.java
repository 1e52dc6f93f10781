/*
 * A ListView that loads further pages when scrolled to its end and reports item clicks by data
 * index. Paging works as in PullLoadGridView: an added footer, a scroll listener that forwards to
 * an outer one and calls loadMore when idle at the last position, and a loadingMore flag cleared
 * by setPullLoadEnable. The item click and long-click listeners are stored, and the platform is
 * given one shared ItemClickHandler instead. That handler subtracts the header count and drops
 * taps outside the data rows before forwarding.
 */
package com.nordenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordenix.ui.ptr.view.IPullLoad;
import com.nordenix.ui.ptr.view.PullLoadFooter;

public class PullLoadListView extends ListView implements IPullLoad {
    private boolean loadingMore = false;
    private boolean pullLoadEnabled = true;
    private PullLoadFooter footer;
    /**
     * AbsListView keeps only one scroll listener and init takes it, so callers register theirs
     * through setOutOnScrollListener.
     */
    private AbsListView.OnScrollListener outScrollListener;
    private IPullLoad.OnPullLoadListener pullLoadListener;
    private OnItemClickListener outItemClickListener;
    private OnItemLongClickListener outItemLongClickListener;
    private ItemClickHandler itemClickHandler;

    public PullLoadListView(Context context) {
        super(context);
        init();
    }

    public PullLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        footer = new PullLoadFooter(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);
        addFooterView(footer);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outScrollListener != null) {
                    outScrollListener.onScrollStateChanged(view, scrollState);
                }
                // The check runs only once scrolling stops, and only when the last position, the
                // added footer row, is visible.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        loadMore();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (outScrollListener != null) {
                    outScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        // Loading starts off with the footer hidden.
        setPullLoadEnable(false);
    }

    /**
     * Also ends the load in progress: the caller sets it again once a page has loaded.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        loadingMore = false;
        if (!pullLoadEnabled) {
            footer.hide();
        } else {
            footer.show();
        }
    }

    public void loadMore() {
        // Needs pullLoadEnabled and no load in progress. loadingMore is set before the listener
        // runs, so a page loaded within it can end the load.
        if (!loadingMore && pullLoadEnabled) {
            footer.setState(2);
            loadingMore = true;
            if (pullLoadListener != null) {
                pullLoadListener.onLoadMore();
            }
        }
    }

    public void setPullLoadListener(IPullLoad.OnPullLoadListener listener) {
        pullLoadListener = listener;
    }

    public void setOutOnScrollListener(AbsListView.OnScrollListener listener) {
        this.outScrollListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.outItemClickListener = listener;
        // The caller's listener is kept aside and the platform gets the shared handler, so every
        // click goes through the header offset.
        super.setOnItemClickListener(getItemClickHandler());
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.outItemLongClickListener = listener;
        super.setOnItemLongClickListener(getItemClickHandler());
    }

    private ItemClickHandler getItemClickHandler() {
        // Created on first use and shared by both kinds of click.
        if (itemClickHandler == null) {
            itemClickHandler = new ItemClickHandler();
        }
        return itemClickHandler;
    }

    // 去掉头部视图数量后再转发给外部监听器
    private class ItemClickHandler implements OnItemClickListener, OnItemLongClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (outItemClickListener != null) {
                // For example, with 2 header rows, position 2 reaches the listener as 0. A click
                // on a header or a footer, such as the load footer, is dropped.
                int trueIndex = position - getHeaderViewsCount();
                if (trueIndex >= 0 && trueIndex < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    outItemClickListener.onItemClick(parent, view, trueIndex, id);
                }
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (outItemLongClickListener != null) {
                int trueIndex = position - getHeaderViewsCount();
                // Uses the same range as for clicks. With 2 headers, 10 items and 1 footer,
                // getCount is 13 and indices 0 to 9 are forwarded.
                if (trueIndex >= 0 && trueIndex < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    outItemLongClickListener.onItemLongClick(parent, view, trueIndex, id);
                }
            }
            // Returns true even when nothing was forwarded, so every long press on a row is
            // consumed.
            return true;
        }
    }


}
