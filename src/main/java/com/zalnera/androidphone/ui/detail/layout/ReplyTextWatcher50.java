/*
 * Updates the short reply dialog's send button background and a length/50 counter whenever the
 * text changes; createShortReplyDialog pairs it with a 50-character LengthFilter.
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
 * 限制：50个字
 *
 */
final class ReplyTextWatcher50 implements TextWatcher {
	
	/**
	 * 输入监听对象
	 */
	final EditText editText;
	
	/**
	 * 发送按钮
	 */
	final View sendButton;
	
	/**
	 * 显示字数的TextView控件
	 */
	final TextView sizeHint;
	
	/**
	 * DI构造器
	 * @param editText 输入监听对象
	 * @param sendButton 发送按钮
	 * @param sizeHint 显示字数的TextView控件
	 */
	ReplyTextWatcher50(EditText editText, View sendButton, TextView sizeHint) {
		this.editText = editText;
		this.sendButton = sendButton;
		this.sizeHint = sizeHint;
	}
	
	/**
	 * 输入文本修改时的处理
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// It reads the EditText's current text rather than s, and skips all updates when the
		// length is over 50.
		Editable temp = editText.getText();
		if (temp.length() <= 50) {
			// Non-empty but whitespace-only text gets the gray button, e.g. two spaces shows gray
			// with 2/50; any non-blank character switches to detail_send_button.
			if (temp.length() != 0 && !TextUtils.isEmpty(temp.toString().trim())) {
				sendButton.setBackgroundResource(R.drawable.detail_send_button);
			} else {
				sendButton.setBackgroundResource(R.drawable.gray_solid_button);
			}
			sizeHint.setText(temp.length() + "/50");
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
