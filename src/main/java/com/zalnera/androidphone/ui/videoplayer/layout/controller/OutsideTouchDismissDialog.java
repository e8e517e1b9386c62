/*
 * A ControllerDialog that closes when a full tap, both press and release, falls outside the
 * dialog_content view. Every touch is then still passed on to the base handling.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zalnera.hebdai.xkj.androidphone.R;

class OutsideTouchDismissDialog extends ControllerDialog {
	final PlayerControlPanel owner;
	/**
	 * Where the last press landed, kept until its release or cancel arrives.
	 */
	private int downX;
	private int downY;

	OutsideTouchDismissDialog(PlayerControlPanel outerinstance, Context context) {
		super(outerinstance, context);
		this.owner = outerinstance;
	}

	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			this.downX = (int) motionevent.getX();
			this.downY = (int) motionevent.getY();
		} else if (motionevent.getAction() == 3
				|| motionevent.getAction() == 1) {
			// dismiss only when both the press and the release fall outside the content
			View view = this.findViewById(R.id.dialog_content);
			// Without a dialog_content view, this check never dismisses.
			if (view != null) {
				Rect rect = new Rect();
				view.getHitRect(rect);
				if (!rect.contains(this.downX, this.downY)
						&& !rect.contains((int) motionevent.getX(),
								(int) motionevent.getY())) {
					this.dismiss();
				}
			}
		}
		// Reached for every event, so ControllerDialog's own outside-touch rule still applies.
		return super.dispatchTouchEvent(motionevent);
	}

}
