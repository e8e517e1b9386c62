/*
 * Places a ControllerDialog against the top-right of the screen, at a fixed width scaled from dp
 * and at full window height. The cancelOnTouchOutside flag alone decides whether a touch dismisses
 * it.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * The selection panel: a dialog along the right edge of the screen, full height. A touch outside
 * closes it unless that was turned off.
 */
class PanelDialog extends ControllerDialog {
	/** The panel's width in dp. */
	static final int WIDTH_DP = 300;

	PanelDialog(PlayerControlPanel panel, Context context) {
		super(panel, context);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			// For example, at density 3.0 the 300 dp width becomes 900 px.
			params.width = (int) (WIDTH_DP * context.getResources().getDisplayMetrics().density);
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
	}

	@Override
	protected boolean shouldDismissOnTouch(MotionEvent event) {
		return cancelOnTouchOutside;
	}
}
