/*
 * Routes pull-to-refresh and load-more gestures to the comment fragment and skips both while its
 * loading flag is set. Refresh reloads from scratch through loadComments, while load-more asks the
 * presenter directly for the next batch.
 */
package com.zalnera.androidphone.ui.musicfestival;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView.PullAndRefreshListViewListener;

class CommentRefreshListener implements PullAndRefreshListViewListener {
    final FestivalCommentFragment fragment;

    CommentRefreshListener(FestivalCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            fragment.loadComments();
        }
    }

    @Override
    public void onLoadMore() {
        if (!fragment.loading) {
            fragment.commentManager.loadComments();
        }
    }
}
