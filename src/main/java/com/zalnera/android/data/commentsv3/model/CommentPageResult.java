/*
 * Two optional halves filled by the fetchComments parser. Either is null when the answer lacked
 * that object, and the inherited errorCode and message stay unset.
 */
package com.zalnera.android.data.commentsv3.model;

/** The first page of a program's comments: the hot ones and the newest. */
public class CommentPageResult extends CommentResult {
    private CommentListResult hotResult;
    private CommentListResult commentResult;


    public CommentListResult getHotResult() {
        return hotResult;
    }

    public void setHotResult(CommentListResult hotResult) {
        this.hotResult = hotResult;
    }

    public CommentListResult getCommentResult() {
        return commentResult;
    }

    public void setCommentResult(CommentListResult commentResult) {
        this.commentResult = commentResult;
    }
}
