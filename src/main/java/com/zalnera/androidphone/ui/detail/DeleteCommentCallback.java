/*
 * Finishes a comment delete request for DetailCommentView. An onError call or a non-zero error
 * code in the result shows the delete-failure toast and leaves the list unchanged. On success, a
 * top-level comment (null parent) is removed from commentList and the count drops by one. A reply
 * is removed only from its parent's reply list, and the count stays the same. The adapter is
 * refreshed in both cases before the success toast.
 */
package com.zalnera.androidphone.ui.detail;

import android.widget.Toast;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.hebdai.xkj.androidphone.R;

class DeleteCommentCallback implements CommentCallback {

    final DetailCommentView commentView;
    final Comment parentComment;
    final Comment comment;

    DeleteCommentCallback(DetailCommentView commentView, Comment parentComment, Comment comment) {
        this.commentView = commentView;
        this.parentComment = parentComment;
        this.comment = comment;
    }

    @Override
    public void onError(int pErrorCode) {
        Toast.makeText(commentView.getContext(), R.string.delete_failure, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onSuccess(CommentResult result) {
        if (result.getErrorCode() == 0) {
            if (parentComment == null) {
                commentView.updateCountBy(-1);
                commentView.commentList.remove(comment);
                commentView.adapter.notifyDataSetChanged();
            } else {
                parentComment.getReplies().remove(comment);
                commentView.adapter.notifyDataSetChanged();
            }
            Toast.makeText(commentView.getContext(), R.string.delete_success, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(commentView.getContext(), R.string.delete_failure, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
