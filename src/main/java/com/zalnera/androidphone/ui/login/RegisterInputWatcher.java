/*
 * Keeps the register screen's next button enabled only while the code, password and phone fields
 * all hold text. It re-checks all three after any edit, so one watcher can serve every field.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegisterInputWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterInputWatcher(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Spaces count as text here, so a code of spaces enables the button; RegisterClickListener
        // rejects it on submit.
        if (TextUtils.isEmpty(this.activity.codeInput.getText()) || TextUtils.isEmpty(this.activity.passwordInput.getText()) || TextUtils.isEmpty(this.activity.phoneInput.getText())) {
            this.activity.nextButton.setEnabled(false);
        } else {
            this.activity.nextButton.setEnabled(true);
        }
    }
}
