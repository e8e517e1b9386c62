/*
 * Handles the get-code tap on the phone bind screen. The handler's countdown timer guards against
 * resending, and then the number and the network are checked in that order. Only when all checks
 * pass does it disable the button and hand a SendCodeTask to the activity.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PhoneUtil;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The bind screen's get-code button: while a countdown runs nothing happens; an empty or
 * malformed number is refused; else the number is checked and the code sent.
 */
class BoundGetCodeClickListener implements View.OnClickListener {
    final BoundPhoneActivity activity;

    BoundGetCodeClickListener(BoundPhoneActivity boundPhoneActivity) {
        this.activity = boundPhoneActivity;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the activity's handler is a BoundPhoneHandler; any other handler type
        // throws ClassCastException here.
        BoundPhoneHandler handler = (BoundPhoneHandler) this.activity.handler;
        // A null timer and a finished one both let the tap through.
        if (handler.countDownTimer != null && !handler.countDownTimer.isFinished()) {
            return;
        }
        String phone = this.activity.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            this.activity.phoneInput.requestFocus();
            ToastUtil.showShortMsg(this.activity.getApplicationContext(), R.string.reg_hint_num);
        } else if (!PhoneUtil.isPhoneNum(phone)) {
            this.activity.phoneInput.requestFocus();
            ToastUtil.showShortMsg(this.activity.getApplicationContext(), R.string.err_phone_format);
        } else if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            ToastUtil.showShortMsg(this.activity, R.string.network_error);
        } else {
            this.activity.getCodeView.setEnabled(false);
            this.activity.sendCode(new SendCodeTask(this.activity, phone));
        }
    }
}
