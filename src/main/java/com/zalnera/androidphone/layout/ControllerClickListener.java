/*
 * Click handler that dismisses the tip currently shown by the fragment's media controller,
 * regardless of which view was clicked.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class ControllerClickListener implements View.OnClickListener{
	final VideoPlayerFragment fragment;

	ControllerClickListener(final VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mediaController.hideTip();
	}
}
