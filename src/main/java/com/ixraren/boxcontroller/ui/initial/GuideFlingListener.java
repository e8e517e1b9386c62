/*
 * Detects the left fling that ends the guide: only on the last page (index 2), a mostly horizontal
 * swipe with enough leftward travel calls enterMain.
 */
package com.ixraren.boxcontroller.ui.initial;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideFlingListener extends GestureDetector.SimpleOnGestureListener {
	final GuideActivity guideActivity;

	GuideFlingListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public boolean onFling(MotionEvent ev1, MotionEvent ev2, float velocityX,
			float velocityY) {
		if (guideActivity.pageIndex == 2) {

			float s = ev2.getX() - ev1.getX();

			float offset = Math.abs(ev1.getY() - ev2.getY());
			// For a 120-pixel leftward swipe with 40 pixels of vertical drift, s is -120, which is
			// below -90, so the guide ends.
			if (Math.abs(s) > offset) {
				if (s < guideActivity.flingThreshold) {
					guideActivity.enterMain();
					return true;
				}
			}
		}

		return super.onFling(ev1, ev2, velocityX, velocityY);
	}
}
