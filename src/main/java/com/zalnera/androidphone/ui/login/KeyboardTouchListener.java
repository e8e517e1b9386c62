/*
 * When an input of a PPKeyboardActivity is touched, scrolls the given ScrollView to the activity's
 * scroll offset after a short delay, using a ScrollHandler kept on the activity.
 */
package com.zalnera.androidphone.ui.login;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.zalnera.keyboard.OnEditTouchListener;

class KeyboardTouchListener implements OnEditTouchListener {
    final PPKeyboardActivity activity;
    final int scrollViewId;

    KeyboardTouchListener(PPKeyboardActivity pPKeyboardActivity, int i) {
        this.activity = pPKeyboardActivity;
        this.scrollViewId = i;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The offset and handler are built on the first touch, and built again whenever the stored
        // offset is not positive.
        if (this.activity.inputIndex <= 0 || this.activity.keyboardHelper == null) {
            this.activity.inputIndex = this.activity.getScrollOffset();
            this.activity.keyboardHelper = new ScrollHandler((ScrollView) this.activity.findViewById(this.scrollViewId), this.activity.inputIndex);
        }
        // Each touch posts a new message 1 with a 200 ms delay, so each of several touches
        // triggers its own scroll.
        this.activity.keyboardHelper.sendEmptyMessageDelayed(1, 200);
        return false;
    }
}
