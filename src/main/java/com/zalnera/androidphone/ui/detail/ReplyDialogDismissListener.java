/*
 * When the reply dialog closes, copies its trimmed text back to the inline input, so an unsent
 * draft is kept. If the reply went out, it clears the input instead and resets replySent for the
 * next dialog. The reply bar is shown again unless replyMode is 2.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class ReplyDialogDismissListener implements DialogInterface.OnDismissListener {

    final DetailCommentView commentView;
    final EditText textField;

    ReplyDialogDismissListener(DetailCommentView commentView, EditText textField) {
        this.commentView = commentView;
        this.textField = textField;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String content = textField.getText().toString().trim();
        if (commentView.replySent) {
            commentView.replySent = false;
            commentView.input.setText("");
        } else {
            commentView.input.setText(content);
        }
        if (commentView.replyMode != 2) {
            commentView.replyBar.setVisibility(View.VISIBLE);
        }
    }
}
