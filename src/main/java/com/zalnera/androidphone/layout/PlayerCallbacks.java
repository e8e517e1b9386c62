/*
 * Handles the three actions of a channel prompt. The first action dismisses the controller tip,
 * the second stops playback and exits the player, and closing hides the tip layout if it exists.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

import com.zalnera.androidphone.ui.detail.layout.ChannelDipCallback;

class PlayerCallbacks implements ChannelDipCallback {
	final VideoPlayerFragment fragment;

	PlayerCallbacks(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onFirstAction() {
		fragment.mediaController.hideTip();
	}
	
	@Override
	public void onSecondAction() {
		// Playback is stopped before exitPlayer runs.
		fragment.stopPlayback();
		fragment.exitPlayer();
	}
	
	@Override
	public void onClose() {
		if (fragment.tipLayout != null)
			fragment.tipLayout.setVisibility(View.GONE);
	}
}
