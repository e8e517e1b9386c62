/*
 * Keeps the state of one cast session and sends commands to the device. The state is the device,
 * item, address, quality and last read position. Progress is polled on a main-looper Handler:
 * connect, playItem and resume start polling, each poll reschedules itself while playing, and
 * pause and stop remove the pending poll. Other getters read live values from the fragment's
 * videoPlayer, with fallbacks when it is null.
 */
package com.zalnera.androidphone.layout;

import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;

/**
 * Plays the player's item on a cast device: the address goes to the device, play, pause, seek and
 * volume are sent to it, and its position and duration (in seconds) are read back every second
 * while it plays.
 */
class CastController {
	static final long POLL_INTERVAL = 1000;

	final VideoPlayerFragment fragment;
	/**
	 * Uses the main looper, so poll and the progress update it triggers run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable poller = new CastPollTask(this);
	private DmcDevice device;
	private PlayItem item;
	private String url;
	private boolean playing;
	private int quality = -1;
	int positionSeconds;
	int durationSeconds;

	CastController(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	/** Sends what plays here to the device, from the given second. */
	void connect(DmcDevice device, PlayItem item, String url, int startSeconds) {
		this.device = device;
		this.item = item;
		this.url = url;
		this.positionSeconds = startSeconds;
		if (item != null && fragment.videoPlayer != null) {
			// Records the local player's quality at the moment of casting. Otherwise quality keeps
			// its previous value, which starts at -1.
			quality = fragment.videoPlayer.getCurrentQuality();
		}
		// With a null address the device and item are still kept, but nothing plays and no poll
		// starts.
		if (url != null) {
			device.play(url, startSeconds);
			playing = true;
			schedulePoll();
		}
	}

	/** Reads the device's position and duration; polled while playing. */
	void poll() {
		if (device == null) {
			return;
		}
		positionSeconds = device.getPosition();
		int duration = device.getDuration();
		// A duration of 0 or less keeps the last one read.
		if (duration > 0) {
			durationSeconds = duration;
		}
		if (playing) {
			schedulePoll();
		}
	}

	private void schedulePoll() {
		// Removing first keeps at most one poll pending, so repeated play or resume calls never
		// stack polls.
		handler.removeCallbacks(poller);
		handler.postDelayed(poller, POLL_INTERVAL);
	}

	String getDeviceId() {
		return device == null ? null : device.getId();
	}

	String getDeviceName() {
		return device == null ? null : device.getName();
	}

	String getUrl() {
		return url;
	}

	/** The id of what is cast: the video's or the live program's. */
	String getId() {
		// 0 means no id here, so a video whose vid is 0 also gives null.
		long vid = getVid();
		return vid == 0 ? null : String.valueOf(vid);
	}

	long getVid() {
		if (item == null) {
			return 0;
		}
		if (item.video != null) {
			return item.video.getVid();
		}
		return item.liveProgram != null ? item.liveProgram.getId() : 0;
	}

	boolean hasContent() {
		return device != null && url != null;
	}

	boolean isPlaying() {
		return playing;
	}

	void seekTo(int positionMs) {
		// Milliseconds are truncated to whole seconds: 90500 ms seeks to 90.
		setProgress(positionMs / 1000);
	}

	void setProgress(int seconds) {
		if (device != null) {
			positionSeconds = seconds;
			device.seek(seconds);
		}
	}

	void setVolume(int volume) {
		if (device != null) {
			device.setVolume(volume);
		}
	}

	void pause() {
		// Acts only while playing, so a second pause sends nothing to the device.
		if (device != null && playing) {
			playing = false;
			device.pause();
			handler.removeCallbacks(poller);
		}
	}

	void resume() {
		if (device != null && !playing) {
			playing = true;
			device.resume();
			schedulePoll();
		}
	}

	void stop() {
		handler.removeCallbacks(poller);
		if (device != null) {
			device.stop();
		}
		playing = false;
		// Dropping the device makes hasContent false and turns later commands into no-ops until
		// connect is called again.
		device = null;
	}

	/** The item's address is resolved by the player here and then cast. */
	void playItem(PlayItem item) {
		this.item = item;
		if (item != null && item.url != null && device != null) {
			url = item.url;
			device.play(url, 0);
			playing = true;
			schedulePoll();
		}
	}

	void playVideo(Video video) {
		if (item != null && video != null) {
			item.video = video;
			item.url = null;
		}
	}

	void playNext() {
		Video next = item == null ? null : item.getNextVideo();
		if (next != null) {
			playVideo(next);
		}
	}

	boolean hasNext() {
		return item != null && item.getNextVideo() != null;
	}

	boolean isOffline() {
		return item != null && item.isOffline();
	}

	boolean isLocal() {
		return item != null && item.isLocal();
	}

	boolean isLive() {
		return item != null && item.isLive();
	}

	int getQuality() {
		return quality;
	}

	void setQuality(int ft) {
		quality = ft;
	}

	PlayInfo getBoxPlay() {
		return fragment.videoPlayer == null ? null : fragment.videoPlayer.getBoxPlay();
	}

	long getLiveStartTime() {
		return fragment.videoPlayer == null ? 0 : fragment.videoPlayer.getLiveStartTime();
	}

	long getServerTime() {
		// Without a player, falls back to the local clock in ms.
		return fragment.videoPlayer == null ? System.currentTimeMillis() : fragment.videoPlayer.getSvrTime();
	}

	String getStreamTag() {
		return fragment.videoPlayer == null ? null : fragment.videoPlayer.getStreamTag();
	}
}
