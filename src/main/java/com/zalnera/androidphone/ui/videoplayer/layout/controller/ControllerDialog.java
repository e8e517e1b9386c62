/*
 * Base dialog for the player control panel, built with the panel's dialog menu theme. It reports
 * each show and dismiss to the panel's callback, and it can close itself when a touch is left
 * unhandled by its content.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.zalnera.hebdai.xkj.androidphone.R;

class ControllerDialog extends Dialog {
	final PlayerControlPanel panel;
	public boolean cancelOnTouchOutside = true;

	public ControllerDialog(PlayerControlPanel layout, Context context) {
		super(context, R.style.Theme_dialog_menu);
		this.panel = layout;
	}

	public void setCancelOnTouchOutside(boolean flag) {
		cancelOnTouchOutside = flag;
	}

	/**
	 * Hook that lets a subclass veto a touch dismissal; here every qualifying touch dismisses.
	 */
	protected boolean shouldDismissOnTouch(MotionEvent event) {
		return true;
	}

	public void dismiss() {
		super.dismiss();
		// The callback is optional, and it is told only after super.dismiss has returned.
		if (panel.callback != null) {
			panel.callback.onDialogDismissed(this);
		}
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean flag = super.dispatchTouchEvent(event);
		// an unhandled release or cancel counts as a touch outside the dialog
		if (!flag && cancelOnTouchOutside
				&& (event.getAction() == 3 || event.getAction() == 1)
				&& shouldDismissOnTouch(event)) {
			dismiss();
		}
		return flag;
	}

	public void show() {
		super.show();
		if (panel.callback != null) {
			panel.callback.onDialogShown(this);
		}
	}
}
