/*
 * Single-method callback the comment list calls to start a reply. It passes the comment, its
 * parent and two flags.
 */
package com.zalnera.androidphone.ui.detail.listener;

import com.zalnera.android.data.commentsv3.model.Comment;

/**
 * Told when the user picks a comment to reply to: its parent, the comment itself, whether it came
 * from the full reply list, and whether the reply names the comment's author.
 */
public interface ItemListener {

    void onReply(Comment parent, Comment item, boolean isAll, boolean atMode);
}
