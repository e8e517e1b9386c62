/*
 * Receives the result of one comment-page fetch and passes it to the presenter that started it.
 * The request number captured at fetch time is used to drop answers that a later refresh has made
 * stale. On error it stops the loading indicator, then shows either the end-of-list marker while
 * paging or the loading state with a zero total. On success it hands page results to the
 * presenter.
 */
package com.zalnera.androidphone.comment;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.CommentPageResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.util.LogUtils;

class CommentFetchCallback implements CommentCallback {
    final CommentPresenter presenter;
    /**
     * Snapshot of presenter.requestId when the fetch began; refresh increments the presenter's
     * counter, so a mismatch marks this answer as outdated.
     */
    final int requestId;

    CommentFetchCallback(CommentPresenter presenter, int requestId) {
        this.presenter = presenter;
        this.requestId = requestId;
    }

    @Override
    public void onError(int errorCode) {
        // responses to outdated requests are ignored
        if (requestId == presenter.requestId) {
            if (presenter.view != null)
                presenter.view.setLoading(false);
            if (presenter.view != null) {
                if (presenter.loadingMore) {
                    presenter.view.showLoadMoreEnd();
                } else {
                    presenter.view.showLoadingState();
                    presenter.view.setTotalCount(0);
                }
            }
        }
    }

    @Override
    public void onSuccess(CommentResult result) {
        if (requestId == presenter.requestId) {
            if (presenter.view != null) {
                presenter.view.setLoading(false);
            }
            // Only page results reach the presenter; any other CommentResult just clears the
            // loading flag.
            if (result != null && result instanceof CommentPageResult) {
                CommentPageResult r = (CommentPageResult) result;
                presenter.onCommentsLoaded(r);
            }
            LogUtils.error("get comment success");
        }
    }
}
