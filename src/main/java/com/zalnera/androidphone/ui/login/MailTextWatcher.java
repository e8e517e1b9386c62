/*
 * Runs after every edit to the address field and reads the trimmed text, so spaces alone count as
 * empty.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * While the address is typed: the clear button and the bind button only with text, and an old
 * error tip goes away.
 */
class MailTextWatcher implements TextWatcher {
    final BoundMailActivity activity;

    MailTextWatcher(BoundMailActivity boundMailActivity) {
        this.activity = boundMailActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        boolean hasText = s.toString().trim().length() > 0;
        this.activity.clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        this.activity.bindButton.setEnabled(hasText);
        // INVISIBLE rather than GONE, so the tip keeps its space and the layout doesn't jump when
        // it shows again.
        this.activity.tipsText.setVisibility(View.INVISIBLE);
    }
}
