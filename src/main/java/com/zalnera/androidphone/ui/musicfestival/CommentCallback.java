/*
 * Receives the comment presenter's view callbacks and applies them to a FestivalCommentFragment by
 * writing its package-visible fields and list view directly. Comments build up in the fragment's
 * shared comments list, and the adapter is only told about changes through refreshList. Callbacks
 * the fragment has no use for are left empty.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.app.Dialog;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.comment.CommentView;

import java.util.List;

class CommentCallback implements CommentView {
    final FestivalCommentFragment fragment;

    CommentCallback(FestivalCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clearAll() {
        fragment.refreshList();
    }

    @Override
    public void setCommentCount(int count) {
    }

    @Override
    public void onDialogShown(Dialog dialog) {
        fragment.dialog = dialog;
    }

    @Override
    public void addHotComment(Comment comment) {
        fragment.latestComment = comment;
        fragment.refreshList();
    }

    @Override
    public void setHotComments(List<Comment> list) {
    }

    @Override
    public void setHotVisible(boolean visible) {
    }

    @Override
    public void showHotList() {
    }

    @Override
    public void setTotalCount(int count) {
    }

    @Override
    public void addComment(Comment comment) {
        // Appends without notifying the adapter, so the new comment shows only after a later
        // callback calls refreshList.
        fragment.comments.add(comment);
    }

    @Override
    public void setLoading(boolean loading) {
        fragment.loading = loading;
    }

    @Override
    public void showEmptyState() {
        fragment.headerController.showEmptyView(fragment.emptyView);
    }

    @Override
    public void addReply(Comment comment) {
        // Replies are inserted at the front so the newest is on top, and the list is redrawn at
        // once.
        fragment.comments.add(0, comment);
        fragment.refreshList();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The presenter's refreshing flag switches pull-up load-more on or off.
        fragment.listView.setPullLoadEnable(refreshing);
    }

    @Override
    public void showLoadMoreEnd() {
        fragment.listView.stopLoadMore();
    }

    @Override
    public void showLoadingState() {
        fragment.listView.stopRefresh();
    }

    @Override
    public void onCleared() {
        fragment.comments.clear();
    }

    @Override
    public void onCommentSent() {
    }
}
