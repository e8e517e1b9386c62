/*
 * Dialog button handler that retries playback through the fragment, whichever button index was
 * pressed.
 */
package com.zalnera.androidphone.layout;

import android.content.DialogInterface;

class DialogOkClickListener implements DialogInterface.OnClickListener{
	final VideoPlayerFragment fragment;

	DialogOkClickListener(final VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.retry();
	}
}
