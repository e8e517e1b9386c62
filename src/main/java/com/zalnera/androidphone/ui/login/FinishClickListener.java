/*
 * Reads the three profile fields at click time, then either finishes or shows the progress cover
 * and hands the values to the screen's update call.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.androidphone.ui.usercenter.GenderSelectDialog;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Sends what was filled in (nickname, birthday, gender); with nothing filled in the screen just
 * finishes.
 */
class FinishClickListener implements View.OnClickListener {
    final RegisterInfoEditActivity activity;

    FinishClickListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onClick(View view) {
        String nickname = this.activity.nickNameText.getText().toString().trim();
        String birthday = this.activity.birthdayText.getText().toString().trim();
        // genderOf maps the shown gender label to a number; the check below treats any negative
        // value as no gender chosen.
        int gender = GenderSelectDialog.genderOf(this.activity, this.activity.genderText.getText());
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(birthday) && gender < 0) {
            this.activity.finishEditing();
            return;
        }
        // The progress cover goes up before the request starts, so the form can't be touched while
        // it runs.
        this.activity.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
        this.activity.updateNickNameAndGender(nickname, birthday, gender);
    }
}
