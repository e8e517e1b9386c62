/*
 * Adapts ItemListener reply events to ChannelDetailFragment.sendCommentReply, reordering the
 * arguments so atMode comes first and isAll last.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;

class ReplyEventAdapter implements ItemListener {

    final ChannelDetailFragment owner;

    ReplyEventAdapter(ChannelDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReply(Comment parent, Comment item, boolean isAll,
            boolean atMode) {
        owner.sendCommentReply(atMode, parent, item, isAll);
    }
}
