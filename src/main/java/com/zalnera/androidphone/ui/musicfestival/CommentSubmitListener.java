/*
 * Opens the presenter's reply dialog for a new top-level comment, with no parent or target and
 * false as the last flag.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.view.View;

class CommentSubmitListener implements View.OnClickListener {
    final FestivalCommentFragment fragment;

    CommentSubmitListener(FestivalCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.commentManager.showReplyDialog(false, null, null, false);
    }
}
