/*
 * Closes the comment dialog from its close button, hiding the keyboard from the dialog's reply
 * input before dismissing, so the keyboard does not outlive the dialog.
 */
package com.zalnera.androidphone.comment;

import android.view.View;

import com.zalnera.androidphone.comment.keyboard.KeyboardUtil;

/**
 * The close button of CommentDialog: the keyboard goes down and the dialog closes.
 */
class CloseClickListener implements View.OnClickListener {
    final CommentDialog dialog;

    CloseClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(dialog.replyEdit);
        dialog.dismiss();
    }
}
