/*
 * Updates the reply dialog's send button background and a length/300 counter whenever the text
 * changes; createReplyDialog pairs it with a 300-character LengthFilter.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * 回复对话框的输入控件监听器
 * <br>长度限制：300
 *
 */
final class ReplyTextWatcher300 implements TextWatcher {
	
	/**
	 * 被监听的对象
	 */
	final EditText editText;
	
	/**
	 * 发送按钮
	 */
	final View sendButton;
	
	/**
	 * 显示输入与限制的字数
	 */
	final TextView sizeHint;
	
	/**
	 * DI构造器
	 * @param editText 被监听的对象
	 * @param sendButton 发送按钮
	 * @param sizeHint 显示输入与限制的字数
	 */
	ReplyTextWatcher300(EditText editText, View sendButton, TextView sizeHint) {
		this.editText = editText;
		this.sendButton = sendButton;
		this.sizeHint = sizeHint;
	}
	
	/**
	 * 输入文本修改时的处理
	 * <br>处理输入字数
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// It reads the EditText's current text rather than s, and skips all updates when the
		// length is over 300.
		Editable temp = editText.getText();
		if (temp.length() <= 300) {
			// Non-empty but whitespace-only text gets the gray button, e.g. two spaces shows gray
			// with 2/300; any non-blank character switches to detail_send_button.
			if (temp.length() != 0 && !TextUtils.isEmpty(temp.toString().trim())) {
				sendButton.setBackgroundResource(R.drawable.detail_send_button);
			} else {
				sendButton.setBackgroundResource(R.drawable.gray_solid_button);
			}
			sizeHint.setText(temp.length() + "/300");
		}
	}
	
	/**
	 * 空的，啥也不做
	 */
	@Override
	public void afterTextChanged(Editable s) { /* ignore. */ }
	
	/**
	 * 空的，啥也不做
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* ignore. */ }

}
