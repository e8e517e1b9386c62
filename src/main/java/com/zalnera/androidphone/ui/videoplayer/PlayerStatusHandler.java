/*
 * Registered as the engine's buffering listener; each percent update is passed to the reporter's
 * bitrate tracker.
 */
package com.zalnera.androidphone.ui.videoplayer;

import com.zalnera.player.OnBufferingUpdateListener;
import com.zalnera.player.PlayerEngine;

/** Feeds the engine's buffering progress into the reporter's bitrate estimate. */
class PlayerStatusHandler implements OnBufferingUpdateListener {
	final PlaybackStatsReporter reporter;

	PlayerStatusHandler(PlaybackStatsReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public void onBufferingUpdate(PlayerEngine player, int percent) {
		// The tracker may be absent, and then updates are dropped.
		if (reporter.bitrateTracker != null) {
			reporter.bitrateTracker.updateProgress(percent);
		}
	}
}
