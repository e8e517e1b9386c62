/*
 * Click listener for the confirm button of the network prompt. It passes the tap to the fragment's
 * onMobileConfirmed, which carries out the request that was held.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/** The user agrees to play over the mobile network (or with autoplay off): what was asked plays. */
class PlayConfirmClickListener implements View.OnClickListener {
	final VideoPlayerFragment fragment;

	PlayConfirmClickListener(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onMobileConfirmed();
	}
}
