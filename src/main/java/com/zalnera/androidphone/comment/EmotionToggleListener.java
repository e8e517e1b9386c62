/*
 * Switches the dialog between keyboard and emotion input on each tap, using only the panel's
 * visibility to know the current mode, and sets the button icon to the mode the next tap selects.
 */
package com.zalnera.androidphone.comment;

import android.view.View;

import com.zalnera.androidphone.comment.keyboard.KeyboardUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

class EmotionToggleListener implements View.OnClickListener {
	final CommentDialog dialog;

	EmotionToggleListener(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.panelRoot.getVisibility() == View.VISIBLE) {
			KeyboardUtil.showKeyboard(dialog.replyEdit);
			dialog.emotionButton
					.setBackgroundResource(R.drawable.emotion_change_bg);
		} else {
			KeyboardUtil.hideKeyboard(dialog.replyEdit);
			// 先显示表情
			dialog.panelRoot.setVisibility(View.VISIBLE);
			// 切换到键盘
			dialog.emotionButton
					.setBackgroundResource(R.drawable.keyboard_change_bg);
		}
	}
}
