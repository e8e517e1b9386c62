/*
 * Eye button handler that switches the login password field between masked and plain text and
 * swaps the icon to match.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

class TogglePasswordVisibilityListener implements View.OnClickListener {
    final LoginActivity activity;

    TogglePasswordVisibilityListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        // The current transformation sets the direction: masked turns plain with the show icon,
        // and anything else turns masked with the hidden icon.
        if (this.activity.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod) {
            this.activity.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.activity.passwordShow.setImageResource(R.drawable.password_show);
        } else {
            this.activity.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.activity.passwordShow.setImageResource(R.drawable.password_hidden);
        }
        // postInvalidate asks for a redraw, which may run later on the UI thread.
        this.activity.passwordField.postInvalidate();
        // Keep the cursor at the end of the text
        try {
            Editable text = this.activity.passwordField.getText();
            if (text != null) {
                // The selection is set at the text length, just past the last character; any
                // exception here is only logged.
                Selection.setSelection(text, text.length());
            }
        } catch (Exception e) {
            LogUtils.error("zhangsan " + e, e);
        }
    }
}
