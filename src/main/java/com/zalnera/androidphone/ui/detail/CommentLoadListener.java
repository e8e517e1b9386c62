/*
 * Connects the list's pull gestures to DetailCommentView. Pull-to-refresh always refreshes.
 * Load-more is ignored while loadingMore is set, fetches the next page once the first page has
 * arrived, and before that only stops the load-more indicator.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.refreshlist.RefreshListener;

class CommentLoadListener implements RefreshListener {

    final DetailCommentView commentView;

    CommentLoadListener(DetailCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onRefresh() {
        commentView.refresh();
    }

    @Override
    public void onLoadMore() {
        if(!commentView.loadingMore){
            commentView.loadingMore = false;
            LogUtils.error("commentg onLoadMore commentInited: " + commentView.commentInited);
            if (commentView.commentInited) {
                commentView.getComment();
            } else {
                commentView.listView.stopLoadMore();
            }
        }
    }
}
