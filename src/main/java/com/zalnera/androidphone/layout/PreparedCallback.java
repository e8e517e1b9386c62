/*
 * Prepared listener for ChannelVideoView. It marks the stage timer, sets the seekable flag,
 * reports status 4, seeks to the saved position, updates the logo, then calls startPlay, in that
 * order.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.data.stage.StageEvent;
import com.zalnera.player.OnPreparedListener;
import com.zalnera.player.PlayerEngine;

/**
 * The content is prepared: it goes to where it was left (or past the opening), the logo shows
 * and playback starts.
 */
class PreparedCallback implements OnPreparedListener {
	final ChannelVideoView view;

	PreparedCallback(ChannelVideoView view) {
		this.view = view;
	}

	@Override
	public void onPrepared(PlayerEngine player) {
		view.stageTimer.mark(StageEvent.PLAYER_PREPARED);
		// Content with a duration of zero or less is marked as not seekable.
		view.seekable = view.getDuration() > 0;
		view.onPlayStatus(4);
		view.seekToHistoryPosition();
		// The logo is optional, so a view without one skips this step and still starts playback.
		if (view.playerLogo != null) {
			view.playerLogo.setBoxPlay(view.playInfo);
		}
		view.startPlay();
	}
}
