/*
 * Base activity that attaches a custom PPKeyboardWrapper to a set of EditTexts. Subclasses call
 * setupKeyboard with the keyboard id, the scroll view id and the fields. Each field is bound
 * through SoftKeyboardHelper with one shared KeyboardTouchListener. getScrollOffset lets each
 * screen give its own scroll distance, and back press, pause and destroy hide or release the
 * keyboard.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.keyboard.PPKeyboardWrapper;
import com.zalnera.keyboard.SoftKeyboardHelper;

public abstract class PPKeyboardActivity extends BaseActivity {

	protected PPKeyboardWrapper keyboard;
	EditText[] inputs;

	ScrollHandler keyboardHelper;

	protected void setupKeyboard(int keyboardId, int scrollViewId, EditText... scrollViews) {

		keyboard = (PPKeyboardWrapper) findViewById(keyboardId);
		inputs = scrollViews;

		// With no fields passed, the keyboard view is still looked up but no field or next
		// listener is wired.
		if (null != inputs && inputs.length != 0) {

			KeyboardTouchListener l = new KeyboardTouchListener(this, scrollViewId);

			for (EditText input : inputs) {
				SoftKeyboardHelper.bindKeyboard(this, keyboard, input, l);
			}

			keyboard.setOnNextListener(new KeyboardDoneListener(this));

		}

	}

	int inputIndex = -1;

	protected abstract int getScrollOffset();

	/**
	 * Returns true if the system keyboard was hidden or the custom keyboard was visible and is now
	 * gone. Nothing is done while the activity is finishing.
	 */
	protected boolean hideKeyboard() {
		boolean flag = false;
		if (!isFinishing()) {
			if (getCurrentFocus() != null) {
				InputMethodManager inputManager = (InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE));
				if (inputManager != null) {
					flag = inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}
			}

			if (keyboard != null && keyboard.getVisibility() == View.VISIBLE) {
				keyboard.setVisibility(View.GONE);
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open keyboard; the screen is left only when
		// hideKeyboard reports nothing was hidden.
		if (!hideKeyboard()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// keyboard stays null when setupKeyboard never ran; the exception is caught and logged so
		// onDestroy still completes.
		try {
			this.keyboard.clearListeners();
		} catch (Exception e) {
			LogUtils.error("alexm keyboard close error:" + e);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// inputs is set only by setupKeyboard, so before that call pausing does nothing here.
		if (inputs != null) {
			for (EditText input : inputs) {
				if (input != null && input.hasFocus()) {
					input.clearFocus();
				}
			}
			if (keyboard != null) {
				keyboard.setVisibility(View.GONE);
			}
		}
	}

}
