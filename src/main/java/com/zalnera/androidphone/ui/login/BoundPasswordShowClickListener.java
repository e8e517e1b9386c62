/*
 * Toggles the bind screen's password field between masked and plain text, using the field's
 * current transformation method as the only state.
 */
package com.zalnera.androidphone.ui.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Shows or masks the password typed on the bind screen, with the eye icon to match.
 */
class BoundPasswordShowClickListener implements View.OnClickListener {
    final BoundPhoneActivity activity;

    BoundPasswordShowClickListener(BoundPhoneActivity boundPhoneActivity) {
        this.activity = boundPhoneActivity;
    }

    @Override
    public void onClick(View v) {
        // A masked field switches to plain text with the password_show icon; any other method,
        // including none, switches back to masked.
        if (this.activity.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
            this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.activity.passwordShow.setImageResource(R.drawable.password_show);
        } else {
            this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.activity.passwordShow.setImageResource(R.drawable.password_hidden);
        }
        // Puts the cursor back at the end of the text after the switch, so typing continues after
        // the last character.
        this.activity.passwordInput.setSelection(this.activity.passwordInput.length());
    }
}
