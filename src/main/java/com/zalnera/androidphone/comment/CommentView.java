/*
 * Display operations called by the comment presenter and its callbacks. They fill the hot and
 * regular lists, set counts, and switch loading, refreshing, empty and end-of-list states. They
 * also notify the view that the list was cleared, a comment was sent or a dialog was shown.
 */
package com.zalnera.androidphone.comment;

import android.app.Dialog;

import com.zalnera.android.data.commentsv3.model.Comment;

import java.util.List;

public interface CommentView {
    void setHotComments(List<Comment> hotComments);
    void addHotComment(Comment comment);
    void setHotVisible(boolean visible);
    void setCommentCount(int commentCount);
    void showHotList();
    void addComment(Comment comment);
    void setLoading(boolean isLoading);
    void setTotalCount(int total);
    void showEmptyState();
    void addReply(Comment comment);
    void setRefreshing(boolean refreshing);
    void showLoadMoreEnd();
    void showLoadingState();
    void onCleared();
    void clearAll();
    void onCommentSent();
    void onDialogShown(Dialog dialog);
}
