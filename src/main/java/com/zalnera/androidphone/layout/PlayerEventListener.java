/*
 * Tip listener that shows the fragment's block tip whenever the player logic reports that a tip is
 * shown.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.ui.videoplayer.logic.TipListener;

class PlayerEventListener implements TipListener{
	final VideoPlayerFragment fragment;

	PlayerEventListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onTipShown() {
		fragment.showBlockTip();
	}
}
