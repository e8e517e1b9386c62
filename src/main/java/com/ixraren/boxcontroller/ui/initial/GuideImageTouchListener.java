/*
 * Ends the guide when the last page's image is touched inside a band near its bottom.
 */
package com.ixraren.boxcontroller.ui.initial;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class GuideImageTouchListener implements View.OnTouchListener {
	final GuideActivity guideActivity;
	private final ImageView imageView;

	GuideImageTouchListener(GuideActivity guideActivity, ImageView imageView) {
		this.guideActivity = guideActivity;
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		int w = imageView.getWidth();
		int h = imageView.getHeight();
		// For a 1000x2000 image the band is x 130 to 870 and y 1740 to 1900. Returning false
		// leaves the event to the view's other handling.
		if (w * 0.13 < x && x < w * 0.87 && h * 0.87 < y && y < h * 0.95) {
			guideActivity.enterMain();
		}
		return false;
	}
}
