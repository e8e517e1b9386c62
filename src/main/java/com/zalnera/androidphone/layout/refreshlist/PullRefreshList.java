/*
 * Gives both refresh lists one set of control methods: each default method forwards to the
 * PullRefreshHelper that helper() returns, so an implementing list only supplies helper().
 * isRefreshing and isLoading read the helper's flags directly.
 */
package com.zalnera.androidphone.layout.refreshlist;

/**
 * What both refresh lists (PullToRefreshListView, PullToRefreshExpandableListView) offer their
 * owners; their PullRefreshHelper does it.
 */
public interface PullRefreshList {

    PullRefreshHelper helper();

    default void setPullAndRefreshListViewListener(RefreshListener listener) {
        // Stored straight into the helper's field; a new listener replaces the old one.
        helper().listener = listener;
    }

    default void setPullRefreshEnable(boolean enable) {
        helper().setPullRefreshEnable(enable);
    }

    default void setPullLoadEnable(boolean enable) {
        helper().setPullLoadEnable(enable);
    }

    default void startRefresh() {
        helper().startRefresh();
    }

    default void stopRefresh() {
        helper().stopRefresh();
    }

    default void startLoading() {
        helper().startLoading();
    }

    default void stopLoadMore() {
        helper().stopLoadMore();
    }

    default void showFooter() {
        helper().showFooter();
    }

    default void hideFooter() {
        helper().hideFooter();
    }

    default boolean isRefreshing() {
        return helper().refreshing;
    }

    default boolean isLoading() {
        return helper().loading;
    }
}
