/*
 * Submit-button handler for ChatInputView. Empty input does nothing and the panel stays open;
 * otherwise the text goes to sendListener if one is set, then the field is cleared and the panel
 * hidden.
 */
package cn.com.zalrivik.venvy.iva;

import android.text.TextUtils;
import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final ChatInputView owner;

    SubmitClickListener(ChatInputView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        final String text = owner.inputEditText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            if (null != owner.sendListener)
                owner.sendListener.onTextSubmitted(text);
            owner.inputEditText.setText("");
            owner.hideInputPanel();
        }
    }
}
