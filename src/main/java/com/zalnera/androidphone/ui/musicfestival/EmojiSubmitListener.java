/*
 * Opens the presenter's reply dialog with no parent or target and true as the last flag, the slot
 * CommentReplyListener fills with replyToAuthor.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.view.View;

class EmojiSubmitListener implements View.OnClickListener {
    final FestivalCommentFragment fragment;

    EmojiSubmitListener(FestivalCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.commentManager.showReplyDialog(false, null, null, true);
    }
}
