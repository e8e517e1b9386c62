/*
 * Handles taps on the get-code button: it validates the phone field and, if that passes, asks the
 * register screen to send a verification code.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

class GetCodeClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    GetCodeClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void onClick(View v) {
        // Taps are ignored while a countdown runs. With no timer yet or a finished one, an empty
        // field and then a bad format are each reported by toast, with focus on the field.
        if (this.activity.countDownTimer == null || this.activity.countDownTimer.isFinished()) {
            if (TextUtils.isEmpty(this.activity.phoneInput.getText())) {
                this.activity.phoneInput.requestFocus();
                ToastUtil.showShortMsg(this.activity.getApplicationContext(), (int) R.string.reg_hint_num);
            } else if (!this.activity.isPhoneValid()) {
                this.activity.phoneInput.requestFocus();
                ToastUtil.showShortMsg(this.activity.getApplicationContext(), (int) R.string.err_phone_format);
            } else {
                this.activity.sendCode(this.activity.phoneInput.getText().toString());
            }
        }
    }
}
