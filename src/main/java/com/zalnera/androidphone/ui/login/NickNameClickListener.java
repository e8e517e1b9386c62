/*
 * Touches only the screen's nickname views; nothing is saved or sent here.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * Opens the nickname input in place of the nickname row, filled with the current nickname.
 */
class NickNameClickListener implements View.OnClickListener {
    final RegisterInfoEditActivity activity;

    NickNameClickListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.nickNameEdit.setText(this.activity.nickNameText.getText());
        // Puts the cursor after the last character, so typing continues the current nickname.
        this.activity.nickNameEdit.setSelection(this.activity.nickNameEdit.length());
        this.activity.nickNameLayout.setVisibility(View.GONE);
        this.activity.nickNameInputLayout.setVisibility(View.VISIBLE);
        // Focus is requested after the input becomes visible, since a GONE view can't take focus.
        this.activity.nickNameEdit.requestFocus();
    }
}
