/*
 * Keeps the relay dialog's send button style and its character counter in step with the text
 * field's content.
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
 */
final class RelayTextWatcher implements TextWatcher {

	/**
	 * 输入监听的对象
	 */
	final EditText editText;
	
	/**
	 * 发送按钮
	 */
	final View sendButton;
	
	/**
	 * 显示输入字数的控件
	 */
	final TextView sizeHint;
	
	/**
	 * DI构造器
	 * @param editText 输入监听的对象
	 * @param sendButton 发送按钮
	 * @param sizeHint 显示输入字数的控件
	 */
	RelayTextWatcher(EditText editText, View sendButton, TextView sizeHint) {
		this.editText = editText;
		this.sendButton = sendButton;
		this.sizeHint = sizeHint;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// It reads the field's current text instead of s, and does nothing once the length exceeds
		// 300, which leaves the last counter and button style in place.
		Editable temp = editText.getText();
		if (temp.length() <= 300) {
			// Whitespace-only text counts as empty and gets the transparent style, but the counter
			// still shows the raw length, e.g. three spaces shows 3/300.
			if (temp.length() != 0
					&& !TextUtils.isEmpty(temp.toString().trim())) {
				sendButton.setBackgroundResource(R.drawable.detail_send_button);
			} else {
				sendButton
						.setBackgroundResource(R.drawable.transparent_blue_button);
			}
			sizeHint.setText(temp.length() + "/300");
		}
	}

	@Override
	public void afterTextChanged(Editable s) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

}
