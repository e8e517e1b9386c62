/*
 * Click handler that opens the VIP flow through the fragment; it does not look at which view was
 * clicked.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class ControlClickListener implements View.OnClickListener{
	final VideoPlayerFragment fragment;

	ControlClickListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.openVip();
	}
}
