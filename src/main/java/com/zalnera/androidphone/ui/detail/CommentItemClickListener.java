/*
 * Click handler for a comment row. The clicked view's tag must hold the Comment, which is passed
 * to the owning comment view's doReply.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

import com.zalnera.android.data.commentsv3.model.Comment;

class CommentItemClickListener implements View.OnClickListener {

    final DetailCommentView.CommentAdapter adapter;

    CommentItemClickListener(DetailCommentView.CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Comment comment = (Comment) v.getTag();
        adapter.commentView.doReply(comment);
    }
}
