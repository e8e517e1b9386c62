/*
 * Acts only after each edit, so the button follows the field's length, including text set from
 * code.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows a field's clear button while the field holds text and hides it when the field is empty.
 */
class ClearButtonWatcher implements TextWatcher {
    final View clearButton;

    ClearButtonWatcher(View clearButton) {
        this.clearButton = clearButton;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
        this.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
