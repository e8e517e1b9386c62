/*
 * Switches the relay dialog's input area between the emotion panel and the soft keyboard on each
 * click of the emotion button. The panel's visibility is the only state it keeps. GONE means
 * keyboard mode, so a click shows the panel, sets the keyboard icon and hides the soft input. Any
 * other visibility reverses all three.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnera.androidphone.emotion.panel.EmotionPanel;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * 表情切换监听器
 *
 */
final class EmotionToggleListener implements View.OnClickListener {

	final Context context;
	final RelativeLayout emotionLayout;
	final ImageView emotionButton;
	final EditText editText;
	
	EmotionToggleListener(Context context, RelativeLayout emotionLayout, ImageView emotionButton, EditText editText) {
		this.context = context;
		this.emotionLayout = emotionLayout;
		this.emotionButton = emotionButton;
		this.editText = editText;
	}
	
	@Override
	public void onClick(View v) {
		// The context must be an Activity, because it is cast to reach the window. ADJUST_RESIZE
		// is set again on every click, before the visibility is checked.
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (emotionLayout.getVisibility() == View.GONE) {
			emotionButton.setBackgroundResource(R.drawable.keyboard_hover);
			emotionLayout.setVisibility(View.VISIBLE);
			// While the panel is open the button shows the keyboard icon, meaning the next click
			// goes back to the keyboard.
			EmotionPanel.hideSoftInput(im, editText);
		} else {
			emotionButton.setBackgroundResource(R.drawable.emotion_hover);
			emotionLayout.setVisibility(View.GONE);
			EmotionPanel.showSoftInput(im, editText);
		}
	}

}
