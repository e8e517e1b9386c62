/*
 * Three calls from a comment's action dialog: setDialog hands over the dialog so it can be closed,
 * and onReply or onDelete carries the parent comment with the one acted on.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Dialog;

import com.zalnera.android.data.commentsv3.model.Comment;

/**
 * The choices of a comment's action dialog: reply to it or delete it; the dialog is handed over
 * so that its owner can close it.
 */
public interface ReplyActionListener {

    void setDialog(Dialog dialog);

    void onReply(Comment parent, Comment reply);

    void onDelete(Comment parent, Comment item);
}
