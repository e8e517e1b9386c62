/*
 * Routes ReplyActionListener events into DetailCommentView. The dialog is stored in actionDialog,
 * a reply passes the parent and target comment to openReply, and a delete hands both to
 * deleteComment.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Dialog;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.ui.detail.layout.ReplyActionListener;

class CommentActionListener implements ReplyActionListener {
	final DetailCommentView commentView;

	CommentActionListener(DetailCommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void setDialog(Dialog dialog) {
		commentView.actionDialog = dialog;
	}

	@Override
	public void onReply(Comment parent, Comment reply) {
		commentView.openReply(true, parent, reply, false);
	}

	@Override
	public void onDelete(Comment parent, Comment item) {
		commentView.deleteComment(parent, item);
	}

}
