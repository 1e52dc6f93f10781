/*
 * A header-and-footer grid that loads further pages when scrolled to its end. init adds a
 * PullLoadFooter and installs its own scroll listener. That listener forwards to any outer
 * listener and calls loadMore when scrolling stops with the last position visible. loadMore puts
 * the footer into its loading state, sets loadingMore and calls the OnPullLoadListener.
 * loadingMore blocks further requests until setPullLoadEnable runs again, which also shows or
 * hides the footer. Loading starts disabled.
 */
package com.nordenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.nordenix.ui.ptr.view.GridViewWithHeaderAndFooter;
import com.nordenix.ui.ptr.view.IPullLoad;
import com.nordenix.ui.ptr.view.PullLoadFooter;

public class PullLoadGridView extends GridViewWithHeaderAndFooter implements IPullLoad {
    private boolean loadingMore = false;
    private boolean pullLoadEnabled = true;
    private PullLoadFooter footer;
    /**
     * AbsListView keeps only one scroll listener and init takes it, so callers register theirs
     * through setOutOnScrollListener.
     */
    private AbsListView.OnScrollListener outScrollListener;
    private IPullLoad.OnPullLoadListener pullLoadListener;

    public PullLoadGridView(Context context) {
        super(context);
        init();
    }

    public PullLoadGridView(Context context, AttributeSet attrs) {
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
                // The outer listener hears every event before the load check runs.
                if (outScrollListener != null) {
                    outScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The check runs only once scrolling comes to rest, not on every scroll frame,
                    // and only when the last position is on screen.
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
        // Loading starts off with the footer hidden; the caller turns it on when more pages exist.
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
        // Needs pullLoadEnabled and no load in progress. Footer state 2 and loadingMore are set
        // before the listener runs, so a page loaded within it can end the load.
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

    /**
     * True from the start of onMeasure until the next onLayout, so other code can tell whether a
     * measure pass is under way.
     */
    public boolean measuring;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }
}
