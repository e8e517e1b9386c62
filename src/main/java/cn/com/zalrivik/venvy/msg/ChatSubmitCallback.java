/*
 * Passes ChatInputView's submit event on to ShowTagLayout's sendChatListener field, which is read
 * anew at each submit.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.iva.InputSubmitListener;

/** Hands a submitted chat line to the overlay's send listener. */
final class ChatSubmitCallback implements InputSubmitListener {
    final ShowTagLayout layout;

    ChatSubmitCallback(ShowTagLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onTextSubmitted(String inputText) {
        // With no listener set, the line is dropped.
        if (layout.sendChatListener != null) {
            layout.sendChatListener.onSendChatEvent(inputText);
        }
    }
}
