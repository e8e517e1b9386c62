/*
 * Runnable for posting that sets the given view to GONE, so it no longer takes up layout space.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/** Hides a view on the UI thread. */
class HideViewRunnable implements Runnable {
	final View view;

	HideViewRunnable(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.GONE);
	}
}
