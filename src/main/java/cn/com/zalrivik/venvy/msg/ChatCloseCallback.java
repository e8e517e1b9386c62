/*
 * Hides the chat column when the chat input's close event fires; it only changes visibility and
 * leaves the bubbles in place.
 */
package cn.com.zalrivik.venvy.msg;

import android.view.View;

import cn.com.zalrivik.venvy.iva.CloseListener;

/** The chat's logo closes the chat column. */
final class ChatCloseCallback implements CloseListener {
    final ShowTagLayout layout;

    ChatCloseCallback(ShowTagLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClose() {
        layout.chatView.setVisibility(View.GONE);
    }
}
