/*
 * Flips the clicked view's selected state on every click, so any view it is attached to acts as an
 * on/off toggle.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class SelectToggleClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    SelectToggleClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void onClick(View v) {
        v.setSelected(!v.isSelected());
    }
}
