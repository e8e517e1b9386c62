/*
 * Handles taps on the reply box: while the emotion panel is visible it brings up the keyboard and
 * resets the toggle to the emotion icon.
 */
package com.zalnera.androidphone.comment;

import android.view.View;

import com.zalnera.androidphone.comment.keyboard.KeyboardUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

class EditTextClickListener implements View.OnClickListener {
	final CommentDialog dialog;

	EditTextClickListener(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.panelRoot.getVisibility() == View.VISIBLE) {
			KeyboardUtil.showKeyboard(dialog.replyEdit);
			dialog.emotionButton
					.setBackgroundResource(R.drawable.emotion_change_bg);
		}
	}
}
