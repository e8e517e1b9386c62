/*
 * Maps the comment presenter's callbacks onto LiveDetailFragment. Comments go to its adapter one
 * by one, the empty view under the comments header is always hidden, and the pull list's refresh
 * and footer follow the loading state. The fragment's refreshing flag is shared with endRefresh,
 * which stops the list's refresh only once.
 */
package com.zalnera.androidphone.ui.live;

import android.app.Dialog;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.comment.CommentView;

import java.util.List;

/**
 * Shows what the comment presenter loads and sends in the live detail's comments group; a load
 * that has ended ends the refresh.
 */
class CommentLoadListener implements CommentView {
    final LiveDetailFragment fragment;

    CommentLoadListener(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setHotComments(List<Comment> hotComments) {
        // Each hot comment is passed singly, the same path addComment takes.
        for (Comment comment : hotComments) {
            fragment.updateCommentAdapter(comment);
        }
    }

    @Override
    public void addHotComment(Comment comment) {
        fragment.updateCommentAdapter(comment);
    }

    @Override
    public void setHotVisible(boolean visible) {
        // A false value leaves the header alone; only showing is acted on.
        if (visible) {
            fragment.commentHeader.hideEmptyView();
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        fragment.refreshAdapter();
    }

    @Override
    public void showHotList() {
        fragment.commentHeader.hideEmptyView();
    }

    @Override
    public void addComment(Comment comment) {
        fragment.updateCommentAdapter(comment);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Only records the state; endRefresh later stops the list refresh when this flag is set.
        fragment.refreshing = isLoading;
    }

    @Override
    public void setTotalCount(int total) {
        endRefresh();
        fragment.commentHeader.hideEmptyView();
    }

    /** The list always has rows (info, guide, the comments' heading with its count): no "Nothing here" above them. */
    @Override
    public void showEmptyState() {
        fragment.commentHeader.hideEmptyView();
    }

    @Override
    public void addReply(Comment comment) {
        fragment.commentHeader.hideEmptyView();
        fragment.updateCommentAdapter(comment);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        endRefresh();
        // Pull-up loading is enabled only while the presenter reports refreshing as true.
        fragment.listView.setPullLoadEnable(refreshing);
    }

    @Override
    public void showLoadMoreEnd() {
        fragment.listView.stopLoadMore();
        fragment.listView.hideFooter();
    }

    @Override
    public void showLoadingState() {
        fragment.listView.showFooter();
    }

    @Override
    public void onCleared() {
        fragment.updateCommentAdapter(null);
    }

    @Override
    public void clearAll() {
        endRefresh();
        fragment.refreshAdapter();
    }

    @Override
    public void onCommentSent() {
        // The comment view may not exist yet, and the animation is skipped then.
        if (fragment.commentView != null) {
            fragment.commentView.playScaleAnimation();
        }
    }

    @Override
    public void onDialogShown(Dialog dialog) {
        fragment.alertDialog = dialog;
    }

    private void endRefresh() {
        // Checking the flag first means stopRefresh runs at most once per refresh, however many
        // callbacks call endRefresh.
        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.listView.stopRefresh();
        }
    }
}
