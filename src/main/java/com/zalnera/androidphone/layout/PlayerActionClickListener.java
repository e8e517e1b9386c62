/*
 * Click handler that hides the controller's auto-play tip and then shows the MvipManager player
 * dialog over the fragment's activity.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

import com.zalnera.androidphone.ui.mvip.MvipManager;

class PlayerActionClickListener implements View.OnClickListener{
	final VideoPlayerFragment fragment;

	PlayerActionClickListener(final VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		fragment.mediaController.setAutoPlayTipVisible(false);
		MvipManager.showPlayerDialog(fragment.activity);
	}
}
