/*
 * Handler callback that refreshes the comment adapter when message 0 arrives. Returning false lets
 * the Handler's own handleMessage still run for every message.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Handler;
import android.os.Message;

class CommentHandlerCallback implements Handler.Callback {

    final DetailCommentView commentView;

    CommentHandlerCallback(DetailCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                commentView.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return false;
    }

}
