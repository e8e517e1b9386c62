/*
 * Delayed task from FocusShowKeyboardListener that raises the soft keyboard for the focused field.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 延迟弹出键盘任务
 *
 */
class ShowKeyboardTask implements Runnable {

	final FocusShowKeyboardListener parent;
	final View view;
	
	ShowKeyboardTask(FocusShowKeyboardListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}
	
	/**
	 * 运行
	 */
	@Override
	public void run() {
		// Nothing happens if the dialog was dismissed during the 100 ms delay.
		if (parent.dialog.isShowing()) {
			// When keepKeyboard is true, the task leaves the keyboard alone.
			if(!parent.keepKeyboard){
				InputMethodManager im = (InputMethodManager) parent.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

}
