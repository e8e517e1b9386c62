/*
 * Drives one MediaPlayer at a time behind the PlayerEngine calls and reports its events through
 * the engine's own handlers. open releases the previous MediaPlayer, wires a fresh Callbacks bound
 * to the new one and starts asynchronous preparation. The prepared flag is set only by the current
 * player's onPrepared, and it gates every control and query. All state is guarded by the engine's
 * monitor, which the callbacks also take before checking that their MediaPlayer is still current.
 */
package com.zalnera.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zalnera.android.util.LogUtils;

/**
 * A player engine over Android's own MediaPlayer. Each open makes a new MediaPlayer (releasing
 * the one before); callbacks from a MediaPlayer that has since been replaced are dropped. Until
 * the source is prepared, start, pause and seek do nothing and return false, and the queries
 * answer 0.
 */
abstract class SystemPlayer extends PlayerEngine {
	/** False for audio-only engines, which draw nothing. */
	private final boolean videoOutput;
	/** Audio-only engines that keep the CPU awake so playback goes on with the screen off. */
	private final boolean keepAwake;
	/**
	 * The only live MediaPlayer. It is null before the first open and after release, which is how
	 * callbacks from an old instance are told apart.
	 */
	private MediaPlayer player;
	/**
	 * Kept from open so getSnapShot can read the same source again.
	 */
	private Uri uri;
	/**
	 * True only between the current player's onPrepared and its release or error.
	 */
	private boolean prepared;

	SystemPlayer(Context context, boolean videoOutput, boolean keepAwake) {
		super(context);
		this.videoOutput = videoOutput;
		this.keepAwake = keepAwake;
	}

	@Override
	public synchronized boolean open(SurfaceHolder holder, Uri url, boolean replay) throws Exception {
		// Done first so a reopen never leaves two MediaPlayers alive. The inherited position and
		// buffer figures restart from 0 for the new source.
		releasePlayer();
		lastPosition = 0;
		bufferPercentage = 0;
		MediaPlayer mp = new MediaPlayer();
		// One Callbacks per MediaPlayer, so each listener knows which instance it belongs to.
		Callbacks callbacks = new Callbacks(mp);
		mp.setOnPreparedListener(callbacks);
		mp.setOnCompletionListener(callbacks);
		mp.setOnErrorListener(callbacks);
		mp.setOnBufferingUpdateListener(callbacks);
		mp.setOnVideoSizeChangedListener(callbacks);
		mp.setOnSeekCompleteListener(callbacks);
		mp.setOnInfoListener(callbacks);
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Stored before setDataSource. If that throws, the exception leaves open with this
		// unprepared player kept, and the next open or release frees it.
		player = mp;
		uri = url;
		mp.setDataSource(context, url);
		if (videoOutput) {
			// A Surface given through setSurface wins over the holder; with neither, no output is
			// attached.
			if (surface != null) {
				mp.setSurface(surface);
			} else if (holder != null) {
				mp.setDisplay(holder);
			}
			mp.setScreenOnWhilePlaying(true);
		} else if (keepAwake) {
			mp.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		}
		// Returns at once. True means preparation has begun, and start keeps returning false until
		// onPrepared arrives.
		mp.prepareAsync();
		return true;
	}

	@Override
	public synchronized boolean start() {
		if (!prepared) {
			return false;
		}
		player.start();
		return true;
	}

	@Override
	public synchronized boolean pause() {
		if (!prepared) {
			return false;
		}
		player.pause();
		// Records where playback stopped in the inherited lastPosition.
		lastPosition = player.getCurrentPosition();
		return true;
	}

	@Override
	public synchronized boolean seekTo(int msec) {
		if (!prepared) {
			return false;
		}
		player.seekTo(msec);
		return true;
	}

	@Override
	public synchronized void release() {
		releasePlayer();
	}

	private void releasePlayer() {
		if (player != null) {
			// Cleared before release so queries answer 0 at once. A failing release is only
			// logged, and the field is still nulled.
			prepared = false;
			try {
				player.release();
			} catch (Exception e) {
				LogUtils.error(e.toString(), e);
			}
			player = null;
		}
	}

	@Override
	public synchronized int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	@Override
	public synchronized int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	@Override
	public synchronized boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	@Override
	public synchronized int getVideoWidth() {
		return prepared ? player.getVideoWidth() : 0;
	}

	@Override
	public synchronized int getVideoHeight() {
		return prepared ? player.getVideoHeight() : 0;
	}

	@Override
	public synchronized void setSurface(Surface surface) {
		// The superclass keeps the surface so a later open uses it; a live player is switched only
		// when it draws video.
		super.setSurface(surface);
		if (player != null && videoOutput) {
			player.setSurface(surface);
		}
	}

	/** Reads the frame at the play position from the source itself. */
	@Override
	public Bitmap getSnapShot(int width, int height) {
		Uri source;
		long at;
		synchronized (this) {
			if (!prepared || !videoOutput) {
				return null;
			}
			source = uri;
			// Converts milliseconds to the microseconds getFrameAtTime takes, in long arithmetic:
			// 2500 ms becomes 2500000. In int, the product would pass Integer.MAX_VALUE after
			// about 35.8 minutes.
			at = player.getCurrentPosition() * 1000L;
		}
		// The source is decoded a second time outside the lock, so a slow read does not hold up
		// the engine's other calls.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, source);
			Bitmap frame = retriever.getFrameAtTime(at);
			// Scaled only when both sizes are positive. A width of 0, for example, returns the
			// frame at the size it was read.
			return frame != null && width > 0 && height > 0 ? Bitmap.createScaledBitmap(frame, width, height, true) : frame;
		} catch (RuntimeException e) {
			LogUtils.error(e.toString(), e);
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				LogUtils.error(e.toString(), e);
			}
		}
	}

	/** Passes the callbacks of one MediaPlayer on, while it is still this engine's. */
	private final class Callbacks implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
			MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
		private final MediaPlayer owner;

		Callbacks(MediaPlayer owner) {
			this.owner = owner;
		}

		private boolean current() {
			synchronized (SystemPlayer.this) {
				return owner == player;
			}
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The flag is set under the lock, but onPrepared runs after the lock is left, so the
			// handler does not run holding the engine's monitor.
			synchronized (SystemPlayer.this) {
				if (owner != player) {
					return;
				}
				prepared = true;
			}
			SystemPlayer.this.onPrepared();
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (current()) {
				SystemPlayer.this.onCompletion();
			}
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			synchronized (SystemPlayer.this) {
				if (owner != player) {
					// A stale error is reported as handled; returning false would make MediaPlayer
					// also call onCompletion.
					return true;
				}
				prepared = false;
			}
			return SystemPlayer.this.onError(what, extra);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if (current()) {
				SystemPlayer.this.onBufferingUpdate(percent);
			}
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			if (current()) {
				SystemPlayer.this.onVideoSizeChanged(width, height);
			}
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			if (current()) {
				SystemPlayer.this.onSeekComplete();
			}
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// A stale player's info is reported as not handled.
			return current() && SystemPlayer.this.onInfo(what, extra);
		}
	}
}
