/*
 * Forwards a click to hideInputPanel on the ChatInputView given at construction, which closes its
 * input panel and soft keyboard.
 */
package cn.com.zalrivik.venvy.iva;

import android.view.View;

final class CloseKeyboardClickListener implements View.OnClickListener{

    final ChatInputView chatView;

    CloseKeyboardClickListener(ChatInputView chatView) {
        this.chatView = chatView;
    }

    @Override
    public final void onClick(View v) {
        chatView.hideInputPanel();
    }
}
