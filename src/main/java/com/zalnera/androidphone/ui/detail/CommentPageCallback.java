/*
 * Adapts a comment fetch callback for a caller that wants a single list: a paged result is
 * narrowed to its newest or hot list, chosen by the flag given at construction, and any other
 * result or error passes straight to the wrapped callback.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.CommentPageResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;

/**
 * A page of a program's comments holds the hot ones and the newest: the comment view's tab takes
 * one of the two lists, the newest (isNew) or the hot ones.
 */
class CommentPageCallback implements CommentCallback {

    final CommentCallback target;
    final boolean isNew;

    CommentPageCallback(CommentCallback target, boolean isNew) {
        this.target = target;
        this.isNew = isNew;
    }

    @Override
    public void onSuccess(CommentResult result) {
        if (result instanceof CommentPageResult) {
            CommentPageResult page = (CommentPageResult) result;
            // The list is picked before the null check, so a page that lacks the chosen list
            // reports error -1 instead of an empty success.
            CommentResult list = isNew ? page.getCommentResult() : page.getHotResult();
            if (list == null) {
                target.onError(-1);
            } else {
                target.onSuccess(list);
            }
        } else {
            // A result that is not a page reaches the target unchanged.
            target.onSuccess(result);
        }
    }

    @Override
    public void onError(int errorCode) {
        target.onError(errorCode);
    }
}
