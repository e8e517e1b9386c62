/*
 * Click handler that restarts playback by asking the fragment's player listener to replay; which
 * view was clicked is ignored.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class ControlBarClickListener implements View.OnClickListener{
	final VideoPlayerFragment fragment;

	ControlBarClickListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.playerListener.replay();
	}
}
