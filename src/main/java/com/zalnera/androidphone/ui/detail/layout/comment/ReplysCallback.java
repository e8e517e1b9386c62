/*
 * Takes the answer to a reply page request and posts both outcomes to the main thread. A success
 * appends the page to the panel's replies and stores the last reply's id in lastId; both outcomes
 * end in finish. finish clears loadingMore, hides the loading layout, stops the load-more state,
 * turns load more on only after a full page, shows or hides the empty view and expands every
 * group.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.commentsv3.model.CommentListResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;

import java.util.List;

/**
 * A page of replies for the reply panel, applied on the main thread: the replies are added after
 * the ones shown, the last one's id is where the next page starts, and a short page ends paging.
 */
class ReplysCallback implements CommentCallback {

    /**
     * A page shorter than this is taken as the last: 10 replies keep load more on, 9 turn it off.
     */
    static final int PAGE_SIZE = 10;

    final DramaAllReplysView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ReplysCallback(DramaAllReplysView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(final CommentResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a CommentListResult carries a list; any other result type is handled as an
                // empty page.
                List<Comment> page = result instanceof CommentListResult
                        ? ((CommentListResult) result).getCommentList() : null;
                // A null reply list drops the page, and an empty page leaves lastId as it was.
                if (page != null && !page.isEmpty() && view.replys != null) {
                    view.replys.addAll(page);
                    // lastId becomes the id of the last reply received, as text: replies ending
                    // with id 4821 give "4821".
                    view.lastId = page.get(page.size() - 1).getId() + "";
                }
                // more follows the page's size, not whether it was kept, so a full page dropped
                // for a null list still leaves load more on.
                finish(page != null && page.size() >= PAGE_SIZE);
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An error keeps the replies shown and turns load more off.
                finish(false);
            }
        });
    }

    private void finish(boolean more) {
        // Cleared on every outcome, success or error.
        view.loadingMore = false;
        view.loadingLayout.setVisibility(View.GONE);
        view.listView.stopLoadMore();
        view.listView.setPullLoadEnable(more);
        // The empty view follows the whole list, not the last page: an empty page after earlier
        // replies keeps them shown.
        if (view.replys == null || view.replys.isEmpty()) {
            view.headerControler.showEmptyView(view.emptyView);
        } else {
            view.headerControler.hideEmptyView();
        }
        view.adapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged, so the count includes the groups just added.
        for (int i = 0; i < view.adapter.getGroupCount(); i++) {
            view.listView.expandGroup(i);
        }
    }
}
