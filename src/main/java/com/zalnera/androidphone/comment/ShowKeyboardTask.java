/*
 * Switches the comment dialog from its emotion panel to the keyboard; being a Runnable it can be
 * posted. The panel is hidden first, then the reply input gets the keyboard.
 */
package com.zalnera.androidphone.comment;

import android.view.View;

import com.zalnera.androidphone.comment.keyboard.KeyboardUtil;

/**
 * Opens CommentDialog on the keyboard: the emotion panel hides and the input gets the keyboard.
 */
class ShowKeyboardTask implements Runnable {
    final CommentDialog dialog;

    ShowKeyboardTask(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.panelRoot.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(dialog.replyEdit);
    }
}
