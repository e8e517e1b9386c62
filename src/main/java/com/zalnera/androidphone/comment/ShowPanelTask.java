/*
 * The reverse of ShowKeyboardTask, also postable as a Runnable: the keyboard is hidden from the
 * reply input before the emotion panel turns visible.
 */
package com.zalnera.androidphone.comment;

import android.view.View;

import com.zalnera.androidphone.comment.keyboard.KeyboardUtil;

/**
 * Opens CommentDialog on its emotion panel: the keyboard goes down and the panel shows.
 */
class ShowPanelTask implements Runnable {
    final CommentDialog dialog;

    ShowPanelTask(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        KeyboardUtil.hideKeyboard(dialog.replyEdit);
        dialog.panelRoot.setVisibility(View.VISIBLE);
    }
}
