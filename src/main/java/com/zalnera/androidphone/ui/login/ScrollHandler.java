/*
 * Handler that smooth-scrolls a ScrollView to a fixed vertical offset whenever it receives a
 * message of any kind, holding the view only weakly.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public final class ScrollHandler extends Handler {
    private WeakReference<ScrollView> scrollViewRef;
    private int scrollY;

    public ScrollHandler(ScrollView scrollView, int i) {
        this.scrollY = i;
        this.scrollViewRef = new WeakReference<>(scrollView);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // If the view has been collected, the message does nothing, so a pending message cannot
        // keep the view alive.
        if (this.scrollViewRef != null && this.scrollViewRef.get() != null) {
            ((ScrollView) this.scrollViewRef.get()).smoothScrollTo(0, this.scrollY);
        }
    }
}
