/*
 * Click listener for the text field that closes the emotion panel and switches the toggle button
 * back to the emotion icon.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * 表情面板自动隐藏监听器
 *
 */
final class EmotionHideListener implements View.OnClickListener {

	final RelativeLayout emotionLayout;
	final ImageView emotionButton;
	
	EmotionHideListener(RelativeLayout emotionLayout, ImageView emotionButton) {
		this.emotionLayout = emotionLayout;
		this.emotionButton = emotionButton;
	}
	
	@Override
	public void onClick(View v) {
		// It acts only when the panel is not already GONE, so clicks while the panel is hidden
		// change nothing.
		if (emotionLayout.getVisibility() != View.GONE) {
			emotionButton.setBackgroundResource(R.drawable.emotion_hover);
			emotionLayout.setVisibility(View.GONE);
		}
	}

}
