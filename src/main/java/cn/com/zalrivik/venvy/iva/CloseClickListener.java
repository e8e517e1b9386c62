/*
 * Click handler for a ChatInputView close control: it hides the owner's input panel first, then
 * notifies chatListener if one is set.
 */
package cn.com.zalrivik.venvy.iva;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ChatInputView owner;

    CloseClickListener(ChatInputView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        owner.hideInputPanel();
        if (null != owner.chatListener)
            owner.chatListener.onClose();
    }
}
