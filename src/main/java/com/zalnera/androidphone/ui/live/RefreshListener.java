/*
 * Connects the list's pull and end-of-list events to the fragment: pulling runs doRefresh, and
 * reaching the end asks the comment controller for more comments.
 */
package com.zalnera.androidphone.ui.live;

/** Pull to refresh reloads the comments; the list's end loads their next page. */
class RefreshListener implements com.zalnera.androidphone.layout.refreshlist.RefreshListener {
    final LiveDetailFragment fragment;

    RefreshListener(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.doRefresh();
    }

    @Override
    public void onLoadMore() {
        fragment.commentController.loadComments();
    }
}
