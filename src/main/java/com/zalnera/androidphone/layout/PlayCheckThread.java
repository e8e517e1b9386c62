/*
 * Runs on its own thread and reads the player's channel and video. It fills or reuses the
 * fragment's per-vid intro cache, then posts message 2 to the fragment's handler when the cache
 * holds true.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;

/**
 * Checks once, off the UI thread, whether the episode that plays has an introduction; when it
 * has, the idle tip offers it (message 2). The fragment may start another check afterwards.
 */
class PlayCheckThread extends Thread {
	final VideoPlayerFragment fragment;

	PlayCheckThread(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			ChannelInfo channel = fragment.videoPlayer.getChannelInfo();
			Video video = fragment.videoPlayer.getVideo();
			if (channel != null && video != null) {
				// The check runs synchronously on this thread, and only when the map has no entry
				// for this vid yet. The next step reads whatever entry the check left behind.
				if (!fragment.episodeIntroMap.containsKey(channel.getVid())) {
					new EpisodeIntroCheckTask(fragment, channel, video).run();
				}
				// Boolean.TRUE.equals treats a missing or null entry as no intro, so a check that
				// stored nothing sends no message.
				if (Boolean.TRUE.equals(fragment.episodeIntroMap.get(channel.getVid()))) {
					fragment.handler.sendEmptyMessage(2);
				}
			}
		} finally {
			// Runs however the check ends, even after an exception. Reminders are turned off and
			// checkThread is cleared, so the fragment can start a new thread.
			fragment.remindAllowed = false;
			fragment.checkThread = null;
		}
	}
}
