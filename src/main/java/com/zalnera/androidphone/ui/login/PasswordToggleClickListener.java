/*
 * Toggles the register screen's password field between masked and plain text on each tap, and
 * swaps the eye icon to match.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

class PasswordToggleClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    PasswordToggleClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void onClick(View v) {
        // A masked field is shown plainly with the password_show icon. Any other state, including
        // no transformation at all, becomes masked with password_hidden.
        if (this.activity.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
            this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.activity.passwordShow.setImageResource(R.drawable.password_show);
        } else {
            this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.activity.passwordShow.setImageResource(R.drawable.password_hidden);
        }
        this.activity.passwordInput.postInvalidate();
        // Places the cursor after the last character once the transformation has been swapped. Any
        // exception from this step is only logged.
        try {
            Editable etable = this.activity.passwordInput.getText();
            Selection.setSelection(etable, etable.length());
        } catch (Exception e) {
            LogUtils.error("jdoe " + e, e);
        }
    }
}
