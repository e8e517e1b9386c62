/*
 * Forwards reply requests from comment items to the presenter's reply dialog, reordering the
 * arguments to its signature: force flag first, then parent, target and reply-to-author flag.
 */
package com.zalnera.androidphone.ui.musicfestival;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;

class CommentReplyListener implements ItemListener {
    final FestivalCommentFragment fragment;

    CommentReplyListener(FestivalCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(Comment parent, Comment target, boolean replyToAuthor, boolean forceShowDialog) {
        fragment.commentManager.showReplyDialog(forceShowDialog, parent, target, replyToAuthor);
    }
}
