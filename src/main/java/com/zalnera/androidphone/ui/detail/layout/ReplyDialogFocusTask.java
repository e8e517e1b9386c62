/*
 * Delayed task that asks the activity's InputMethodManager to show the soft keyboard for the
 * focused view with SHOW_IMPLICIT.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 延迟弹出键盘任务
 *
 */
class ReplyDialogFocusTask implements Runnable {

	final ReplyDialogFocusListener parent;
	final View view;
	
	ReplyDialogFocusTask(ReplyDialogFocusListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void run() {
		// Skipped if the dialog was dismissed during the delay.
		if (parent.dialog.isShowing()) {
			InputMethodManager im = (InputMethodManager) parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
}
