/*
 * Reads the edited text, trimmed, and on success copies it into the row's text view, which
 * FinishClickListener reads later.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Takes the typed nickname into the nickname row and closes the input; an empty one is refused.
 * The nickname is sent with the rest of the profile when editing finishes.
 */
class NickNameSaveClickListener implements View.OnClickListener {
    final RegisterInfoEditActivity activity;

    NickNameSaveClickListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onClick(View view) {
        String nickname = this.activity.nickNameEdit.getText().toString().trim();
        // A blank or whitespace-only name is rejected with a toast and the input stays open, so
        // the row never shows an empty nickname.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showShortMsg(this.activity, R.string.nickname_empty);
            return;
        }
        this.activity.nickNameText.setText(nickname);
        this.activity.nickNameInputLayout.setVisibility(View.GONE);
        this.activity.nickNameLayout.setVisibility(View.VISIBLE);
    }
}
