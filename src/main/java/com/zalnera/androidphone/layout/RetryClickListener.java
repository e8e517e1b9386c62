/*
 * Click handler that retries playback through the fragment, regardless of which view was clicked.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final VideoPlayerFragment fragment;

	RetryClickListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.retry();
	}
}
