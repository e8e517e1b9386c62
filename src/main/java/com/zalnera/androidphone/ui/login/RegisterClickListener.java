/*
 * Validates the register form when submit is tapped, and starts registration only if every check
 * passes and the network is up. Checks run in a fixed order, and the first failure shows its own
 * toast and stops. The order is: phone format, empty code, blank code, empty password, password
 * under six characters, licence not accepted, no network.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void onClick(View v) {
        if (!this.activity.isPhoneValid()) {
            ToastUtil.showShortMsg(this.activity.getApplicationContext(), (int) R.string.registry_phone_error);
        } else if (TextUtils.isEmpty(this.activity.codeInput.getText())) {
            ToastUtil.showShortMsg(this.activity.getApplicationContext(), (int) R.string.registry_authcode_null_hint);
        } else if (TextUtils.isEmpty(this.activity.codeInput.getText().toString().trim())) {
            ToastUtil.showShortMsg(this.activity.getApplicationContext(), (int) R.string.registry_authcode_space_hint);
        } else {
            CharSequence password = this.activity.passwordInput.getText();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showShortMsg(this.activity.getApplicationContext(), (int) R.string.registry_password_hint);
            } else if (password.length() < 6) {
                ToastUtil.showShortMsg(this.activity.getApplicationContext(), (int) R.string.registry_invalid_password);
            } else if (this.activity.licenseCheck.isSelected()) {
                if (NetworkUtils.isNetworkAvailable(this.activity)) {
                    // Clears the shared resend countdown before submitting.
                    RegisterActivity.countdown = 0;
                    // Only the phone is trimmed. The password and code are sent as typed, spaces
                    // included.
                    String phone = this.activity.phoneInput.getText().toString().trim();
                    String pwd = this.activity.passwordInput.getText().toString();
                    String authCode = this.activity.codeInput.getText().toString();
                    this.activity.register(phone, pwd, authCode);
                    return;
                }
                ToastUtil.showShortMsg(this.activity.getApplicationContext(), (int) R.string.network_error);
            } else {
                ToastUtil.showShortMsg(this.activity.getApplicationContext(), (int) R.string.registry_read_license_first);
            }
        }
    }
}
