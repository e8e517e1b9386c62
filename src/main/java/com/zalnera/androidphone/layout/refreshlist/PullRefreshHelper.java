/*
 * Owns the header and footer views and the refresh and load flags that a list drives through it.
 * The list hands its touch events to onTouchEvent, which turns downward drags at the top into pull
 * calls and the finger lifting into release. A release past the threshold calls startRefresh and
 * the listener's onRefresh. The helper is also the list's real scroll listener: onScroll starts
 * load-more when the last item shows, then forwards to the caller's scrollListener. The owner ends
 * each cycle with stopRefresh or stopLoadMore, which clear the flags that block new ones.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The pull-to-refresh and load-more logic that both refresh lists share. Pulling down at the top
 * shows the header; released beyond the threshold it refreshes (the listener's onRefresh).
 * Scrolling to the last row while loading more is on loads more (onLoadMore).
 */
class PullRefreshHelper implements AbsListView.OnScrollListener {
    /** How much of the finger's move the header follows. */
    static final float PULL_RATIO = 1.8f;
    /**
     * Threshold in dp, converted to pixels once in the constructor.
     */
    static final int THRESHOLD_DP = 60;

    final ListView listView;
    final PullRefreshHeader header;
    final PullRefreshFooter footer;
    /**
     * Null means pulls and scrolls change only the views and notify no one.
     */
    RefreshListener listener;
    /**
     * The caller's own scroll listener, fed every scroll callback after the helper's own check.
     */
    AbsListView.OnScrollListener scrollListener;
    boolean pullRefreshEnable = true;
    boolean pullLoadEnable = false;
    boolean refreshing = false;
    boolean loading = false;
    /**
     * Raw screen Y of the previous event; -1 means none recorded yet.
     */
    private float lastY = -1;
    private final int threshold;

    PullRefreshHelper(ListView listView) {
        this.listView = listView;
        header = new PullRefreshHeader(listView.getContext());
        footer = new PullRefreshFooter(listView.getContext());
        // Converts dp to pixels, rounded to the nearest: 60 dp at density 2.0 is 120.5, giving
        // 120; at 1.5 it is 90.5, giving 90.
        threshold = (int) (THRESHOLD_DP * listView.getResources().getDisplayMetrics().density + 0.5f);
        header.setState(PullRefreshHeader.STATE_NORMAL);
        header.updateTime();
        footer.setState(PullRefreshFooter.STATE_NORMAL);
        // pullLoadEnable starts false, so the footer starts hidden.
        footer.hide();
    }

    int getThreshold() {
        return threshold;
    }

    void setPullRefreshEnable(boolean enable) {
        // Disabling also collapses a partly pulled header; a running refresh keeps its flag until
        // stopRefresh.
        pullRefreshEnable = enable;
        if (!enable) {
            header.setVisibleHeight(0);
        }
    }

    void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Enabling clears a stale loading flag so onScroll can trigger a load again.
        if (enable) {
            loading = false;
            footer.setState(PullRefreshFooter.STATE_NORMAL);
            footer.show();
        } else {
            footer.hide();
        }
    }

    /** Shows the refreshing header; the caller does the refresh itself. */
    void startRefresh() {
        refreshing = true;
        header.setState(PullRefreshHeader.STATE_REFRESHING);
        // The header snaps to exactly the threshold height while refreshing.
        header.setVisibleHeight(threshold);
    }

    void stopRefresh() {
        // The time changes only when a refresh really ran, so it shows when the last one ended.
        if (refreshing) {
            header.updateTime();
        }
        refreshing = false;
        header.setState(PullRefreshHeader.STATE_NORMAL);
        header.setVisibleHeight(0);
    }

    /** Shows the loading footer and asks the listener for more. */
    void startLoading() {
        // loading is set before onLoadMore, so any onScroll from then on sees it and starts no
        // second load.
        loading = true;
        footer.setState(PullRefreshFooter.STATE_LOADING);
        footer.show();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    void stopLoadMore() {
        loading = false;
        footer.setState(PullRefreshFooter.STATE_NORMAL);
        // The footer stays visible for the next load unless load-more was turned off in the
        // meantime.
        if (!pullLoadEnable) {
            footer.hide();
        }
    }

    /**
     * Only changes the footer; the loading flag is left as it is.
     */
    void showFooter() {
        footer.setState(PullRefreshFooter.STATE_LOADING);
        footer.show();
    }

    void hideFooter() {
        loading = false;
        footer.setState(PullRefreshFooter.STATE_NORMAL);
        footer.hide();
    }

    /** Handles a touch event; true when the list should not scroll for it. */
    boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose first event seen here is not ACTION_DOWN, so the first dy is 0
        // rather than measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // dy is positive when the finger moves down. Consuming the move keeps the list still
            // while the header tracks it. For example, 90 px down grows the header by 50 px;
            // moving up while it is open shrinks it and is still consumed.
            float dy = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            if (pullRefreshEnable && !refreshing && listView.getFirstVisiblePosition() == 0
                    && (header.getVisibleHeight() > 0 || dy > 0)) {
                pull(dy / PULL_RATIO);
                return true;
            }
            break;
        // Every other action, such as up or cancel, ends the gesture, and an open header is then
        // released.
        default:
            lastY = -1;
            if (pullRefreshEnable && !refreshing && header.getVisibleHeight() > 0) {
                release();
                return true;
            }
            break;
        }
        return false;
    }

    /** The header follows a pull of delta pixels. */
    void pull(float delta) {
        header.setVisibleHeight((int) (header.getVisibleHeight() + delta));
        // Ready only strictly above the threshold: with 120, a height of 120 stays normal and 121
        // is ready.
        header.setState(header.getVisibleHeight() > threshold ? PullRefreshHeader.STATE_READY
                : PullRefreshHeader.STATE_NORMAL);
    }

    /** The finger lifts: beyond the threshold the list refreshes, else the header goes back. */
    void release() {
        // Uses the same strict comparison as pull, so a refresh starts exactly when the header was
        // showing the ready state.
        if (header.getVisibleHeight() > threshold) {
            startRefresh();
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            header.setVisibleHeight(0);
            header.setState(PullRefreshHeader.STATE_NORMAL);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // rows excludes the pull header and the footer views. With 1 header, 1 footer and 10 rows
        // the total is 12, and a load starts once first + visible reaches 12, that is, when the
        // footer is on screen. rows > 0 keeps an empty list from loading just because its header
        // and footer are in view.
        int rows = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        if (pullLoadEnable && !loading && !refreshing && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoading();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
