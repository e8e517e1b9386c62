/*
 * Checks the number, the code and, when the password field is visible, the password's length,
 * stopping with a toast at the first failure. It then keeps phone and code on the activity,
 * disables the button and queues BindPhoneRunnable on ThreadPool.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.util.PhoneUtil;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Binds the number with its code; a third-party or Mvip account also sets its password (six
 * characters at least), which the password field is shown for.
 */
class BindPhoneClickListener implements View.OnClickListener {
    final BoundPhoneActivity activity;

    BindPhoneClickListener(BoundPhoneActivity boundPhoneActivity) {
        this.activity = boundPhoneActivity;
    }

    @Override
    public void onClick(View v) {
        String phone = this.activity.phoneInput.getText().toString().trim();
        String code = this.activity.codeInput.getText().toString().trim();
        // Stays null when the password field is hidden, which tells BindPhoneRunnable to send no
        // password.
        String password = null;
        if (!PhoneUtil.isPhoneNum(phone)) {
            ToastUtil.showShortMsg(this.activity, R.string.registry_phone_error);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortMsg(this.activity, R.string.registry_authcode_null_hint);
            return;
        }
        // Whether a password is needed is read from the layout's visibility, so the screen must
        // show password_layout exactly when the account has to set one.
        if (this.activity.findViewById(R.id.password_layout).getVisibility() == View.VISIBLE) {
            // Not trimmed, so spaces count toward the six characters.
            password = this.activity.passwordInput.getText().toString();
            if (password.length() < 6) {
                ToastUtil.showShortMsg(this.activity, R.string.registry_invalid_password);
                return;
            }
        }
        this.activity.pendingPhone = phone;
        this.activity.pendingCode = code;
        v.setEnabled(false);
        ThreadPool.add(new BindPhoneRunnable(this.activity, phone, code, password));
    }
}
