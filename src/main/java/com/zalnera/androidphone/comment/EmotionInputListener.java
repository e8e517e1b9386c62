/*
 * Ties an emotion input handler to the comment dialog: the EditText given to the superclass
 * receives the picks, and the dialog reference is kept alongside.
 */
package com.zalnera.androidphone.comment;

import android.widget.EditText;

import com.zalnera.androidphone.emotion.input.EmotionInputHandler;

/**
 * The emotion panel of CommentDialog: picked emotions go into the dialog's reply input.
 */
class EmotionInputListener extends EmotionInputHandler {
    final CommentDialog dialog;

    EmotionInputListener(CommentDialog dialog, EditText editText) {
        super(editText);
        this.dialog = dialog;
    }
}
