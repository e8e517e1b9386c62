/*
 * Applies a page of comments from the comment service to DetailCommentView. Each callback keeps
 * the mode it was requested in, and results or errors whose mode no longer equals currentMode are
 * ignored, so a late reply from the other tab can't mix into the list. The first response after a
 * reset (commentInited false) ends pull-to-refresh, sets the total count and decides whether
 * paging is possible. Later responses end load-more and append. The cursor returned with each page
 * is stored per tab, in newCursor or hotCursor, for the next request.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.CommentListResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

class CommentLoadCallback implements CommentCallback {

    final DetailCommentView commentView;
    final int mode;
    
    CommentLoadCallback(DetailCommentView commentView, int mode) {
        this.commentView = commentView;
        this.mode = mode;
    }
    
    private void showCommentResult(List<Comment> oldComments, List<Comment> newComments, String nt, int count){
        LogUtils.error("commentg setCommentResult: nt " + nt + " count： " + count
                + " commentInited: " + commentView.commentInited);

        if (!commentView.commentInited) {
            commentView.commentInited = true;
            commentView.listView.stopRefresh();
            
            commentView.setCount(count);

            if (null != newComments && !newComments.isEmpty()) {
                // Appends in place to the shared commentList, so the adapter sees the new rows
                // without being given a new list.
                oldComments.addAll(newComments);
            }
            // For example, an empty first page with count 0 shows noMoreState, disables pull-load
            // and stores no cursor.
            if (oldComments.isEmpty()) {
                commentView.footer.setState(commentView.noMoreState);
                commentView.listView.setPullLoadEnable(false);
                return;
            }

            if (commentView.isNewMode) {
                commentView.newCursor = nt;
            } else {
                commentView.hotCursor = nt;
            }
            commentView.listView.setPullLoadEnable(true);
            // A null state clears the footer.
            commentView.footer.setState(null);
        } else {
            commentView.listView.stopLoadMore();

            if (null != newComments && !newComments.isEmpty()) {
                oldComments.addAll(newComments);
                if (commentView.isNewMode) {
                    commentView.newCursor = nt;
                } else {
                    commentView.hotCursor = nt;
                }
            } else {
                // An empty later page ends paging: the footer shows loadMoreState if rows are
                // already listed, otherwise noMoreState.
                if (oldComments != null && oldComments.size() != 0) {
                    commentView.footer.setState(commentView.loadMoreState);
                } else {
                    commentView.footer.setState(commentView.noMoreState);
                }
                commentView.listView.setPullLoadEnable(false);
            }
        }
        commentView.adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onError(int pErrorCode) {
        // A stale mode leaves the list and the refresh indicators untouched.
        if(mode != commentView.currentMode){
            return;
        }
        if (!commentView.commentInited) {
            commentView.commentInited = true;
            if (commentView.adapter != null) {
                commentView.adapter.notifyDataSetChanged();
            }
            commentView.listView.stopRefresh();
            
            commentView.footer.setState(commentView.noMoreState);
            commentView.listView.setPullLoadEnable(false);
        } else {
            commentView.listView.stopLoadMore();
            // A failed load-more doesn't disable paging; the footer returns to loadMoreState so
            // the user can try again.
            commentView.footer.setState(commentView.loadMoreState);
        }
    }

    @Override
    public void onSuccess(CommentResult result) {
        int count;
        String nt;
        List<Comment> newComments;
        // Cleared before the mode check, so even a discarded stale result releases the load-more
        // guard.
        commentView.loadingMore = false;
        LogUtils.error("commentg result: " + result + " isNewOrHot： " + commentView.isNewMode);
        if(mode != commentView.currentMode){
            return;
        }
        // Any other result type only clears loadingMore.
        if (result != null && result instanceof CommentListResult) {
            count = ((CommentListResult) result).getCount();
            nt = ((CommentListResult) result).getCursor();
            newComments = ((CommentListResult) result).getComments();

            if (null == commentView.commentList) {
                commentView.commentList = new ArrayList<Comment>();
            }
            showCommentResult(commentView.commentList, newComments, nt, count);
        }

    }

}
