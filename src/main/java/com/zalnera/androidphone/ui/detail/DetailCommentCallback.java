/*
 * Receives comment-list events and applies them to the detail fragment's shared, positional item
 * list and its list view. Comment rows are type-8 items starting at index 20, and clearing blanks
 * rows 15 to 19 and removes everything from 20 on. The remaining events update the fragment's site
 * and comment items, the header's empty view, and the list footer or pull-to-load.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Dialog;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.comment.CommentView;
import com.zalnera.androidphone.ui.detail.model.item.DetailItem;

import java.util.List;

class DetailCommentCallback implements CommentView {

    final ChannelDetailFragment fragment;

    DetailCommentCallback(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clearAll() {
        fragment.refreshAdapter();
    }

    @Override
    public void setCommentCount(int count) {
        int position = 2;
        fragment.updateSiteItem(position, count);
    }

    @Override
    public void onDialogShown(Dialog dialog) {
        fragment.vipDialog = dialog;
    }

    @Override
    public void addHotComment(Comment comment) {
        fragment.setCommentData(comment);
        fragment.refreshAdapter();
    }

    @Override
    public void setHotComments(List<Comment> comments) {
        fragment.setCommentRows(comments);
    }

    @Override
    public void setHotVisible(boolean visible) {
        fragment.setLoadingState(visible);
    }

    @Override
    public void showHotList() {
        fragment.updateSiteItem(1, 0);
    }

    @Override
    public void setTotalCount(int count) {
        // The total is ignored while the fragment has no comment manager.
        if (fragment.commentManager != null) {
            fragment.updateCommentItem(count, true);
        }
    }

    @Override
    public void addComment(Comment comment) {
        DetailItem item = new DetailItem(8);
        item.setComment(comment);
        // Appends a type-8 row at the end of the list without refreshing the adapter itself.
        fragment.itemList.add(item);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Stores into commentLoaded, the flag DetailRefreshListener.onLoadMore checks; while it is
        // true, load-more requests do nothing.
        fragment.commentLoaded = isLoading;
    }

    @Override
    public void showEmptyState() {
        fragment.commentHeader.showEmptyView(fragment.emptyView);
    }

    @Override
    public void addReply(Comment comment) {
        DetailItem item = new DetailItem(8);
        item.setComment(comment);
        // Index 20 is the first comment row, so a reply is placed above all earlier comments.
        fragment.itemList.add(20, item);
        fragment.updateCommentItem(0, false);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        fragment.listView.setPullLoadEnable(refresh);
    }

    @Override
    public void showLoadMoreEnd() {
        fragment.listView.hideFooter();
    }

    @Override
    public void showLoadingState() {
        fragment.listView.showFooter();
    }

    @Override
    public void onCleared() {
        int size = fragment.itemList.size();
        // Once the list has at least 20 rows, rows 15 to 19 are each set to one shared blank item.
        // Every row from index 20 on, the comment rows, is then removed before the adapter
        // refreshes.
        if (size >= 20) {
            DetailItem blankItem = new DetailItem();
            for (int k = 15; k < 20; k++) {
                fragment.itemList.set(k, blankItem);
            }
        }
        fragment.itemList.subList(20, size).clear();
        fragment.refreshAdapter();
    }

    @Override
    public void onCommentSent() {
        if (fragment.sendCommentView != null) {
            fragment.sendCommentView.playScaleAnimation();
        }
    }
}
