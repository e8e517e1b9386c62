/*
 * Subclass of EmotionInputHandler that adds nothing but a package-visible constructor taking the
 * EditText.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.widget.EditText;

import com.zalnera.androidphone.emotion.input.EmotionInputHandler;

/**
 * 表情输入框绑定工具
 *
 */
final class EmotionInputBinder extends EmotionInputHandler {

	EmotionInputBinder(EditText et) {
		super(et);
	}

}
