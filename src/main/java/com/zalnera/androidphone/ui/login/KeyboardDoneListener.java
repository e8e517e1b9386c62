/*
 * Handles the custom keyboard's next action for a PPKeyboardActivity by scanning its inputs array,
 * then either moving focus forward or hiding the keyboard.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;
import android.widget.EditText;

import com.zalnera.keyboard.OnNextListener;

class KeyboardDoneListener implements OnNextListener {
    final PPKeyboardActivity activity;

    KeyboardDoneListener(PPKeyboardActivity pPKeyboardActivity) {
        this.activity = pPKeyboardActivity;
    }

    // Moves focus to the next input, or hides the keyboard after the last one
    @Override
    public void onNext() {
        EditText editText;
        // i stays -1 when no input has focus, and that case hides the keyboard just as the last
        // input does. Example: with three inputs and focus on index 1, focus moves to index 2;
        // with focus on index 2, the keyboard goes GONE.
        int i = -1;
        int i2 = 0;
        while (i2 < this.activity.inputs.length) {
            editText = this.activity.inputs[i2];
            if (editText != null && editText.hasFocus()) {
                editText.clearFocus();
                i = i2;
                break;
            }
            i2++;
        }
        if (i < 0 || i >= this.activity.inputs.length - 1) {
            this.activity.keyboard.setVisibility(View.GONE);
        } else {
            // A null slot after the focused input leaves no input focused, because the current one
            // was already cleared.
            if (this.activity.inputs[i + 1] != null) {
                this.activity.inputs[i + 1].requestFocus();
            }
        }
    }
}
