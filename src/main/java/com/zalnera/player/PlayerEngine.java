/*
 * Base class that every playback engine extends. A subclass carries out opening, control and
 * release, and calls the protected on* methods whenever its decoder reports an event. Each on*
 * method updates the shared fields (lastPosition, bufferPercentage) before it calls the listener
 * set for that event. That way the position and buffering getters are current while the listener
 * runs. There is one listener for each kind of event, and setting another one replaces it.
 */
package com.zalnera.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * One player over one decoder: opens a source, starts, pauses, seeks and releases it, and reports
 * what the decoder tells it (prepared, buffering, video size, seek done, info, completion, error)
 * to the listeners set on it, each call naming this engine.
 */
public abstract class PlayerEngine {

	/**
	 * BaseVideoView passes the application context to the system players and the view's context to
	 * the other engines.
	 */
	protected final Context context;

	/** Where the video is drawn; set before open. */
	protected Surface surface;

	/** The position last reached by a pause, a finished seek or the end of the source. */
	protected int lastPosition;

	/** The buffered share of the source in percent, as last reported. */
	protected int bufferPercentage;

	/** Whether headphone post-processing was asked for; engines that have none keep it only. */
	protected boolean headphoneMode;

	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnBufferingUpdateListener bufferingUpdateListener;
	private OnVideoSizeChangedListener videoSizeChangedListener;
	private OnSeekCompleteListener seekCompleteListener;
	private OnInfoListener infoListener;

	public PlayerEngine(Context context) {
		this.context = context;
	}

	/**
	 * Opens url and starts preparing it; onPrepared follows. The holder, when given, is where
	 * the video is shown; replay tells that the source should be taken from the network.
	 */
	public abstract boolean open(SurfaceHolder holder, Uri url, boolean replay) throws Exception;

	public abstract boolean start();

	public abstract boolean pause();

	public abstract boolean seekTo(int msec);

	/**
	 * After release the engine must not be used again. BaseVideoView may call this on a
	 * ReleaseThread.
	 */
	public abstract void release();

	public abstract int getDuration();

	public abstract int getCurrentPosition();

	public abstract boolean isPlaying();

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	/** The frame being shown, scaled to width x height when both are positive; null if none. */
	public abstract Bitmap getSnapShot(int width, int height);

	public int getLastPosition() {
		return lastPosition;
	}

	public int getBufferPercentage() {
		return bufferPercentage;
	}

	/** Milliseconds buffered ahead of the play position. */
	public int getM3u8BuffingTime() {
		// The long cast keeps the product from overflowing for long sources. For example, with a
		// duration of 120000 and 25 percent buffered, that is 30000 ms; at position 10000 the
		// result is 20000. A negative duration gives 0.
		int buffered = (int) ((long) getDuration() * bufferPercentage / 100);
		return Math.max(0, buffered - getCurrentPosition());
	}

	public void setHeadphoneMode(boolean option) {
		headphoneMode = option;
	}

	public void setSurface(Surface surface) {
		this.surface = surface;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		// Each setter replaces the one listener held for that event; null stops the event from
		// being reported.
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingUpdateListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		videoSizeChangedListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	protected void onPrepared() {
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}
	}

	protected void onCompletion() {
		// The position is set to the end before the listener runs, so the listener reads the
		// finished position.
		lastPosition = getDuration();
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}
	}

	/** False when no listener handled the error. */
	protected boolean onError(int what, int extra) {
		// With no listener set, the result is false, so the subclass knows the error went
		// unhandled.
		return errorListener != null && errorListener.onError(this, what, extra);
	}

	protected void onBufferingUpdate(int percent) {
		// Stored first, so getBufferPercentage and getM3u8BuffingTime read the new value inside
		// the listener.
		bufferPercentage = percent;
		if (bufferingUpdateListener != null) {
			bufferingUpdateListener.onBufferingUpdate(this, percent);
		}
	}

	protected void onVideoSizeChanged(int width, int height) {
		if (videoSizeChangedListener != null) {
			videoSizeChangedListener.onVideoSizeChanged(this, width, height);
		}
	}

	protected void onSeekComplete() {
		// The position reached by the seek is recorded before the listener is told.
		lastPosition = getCurrentPosition();
		if (seekCompleteListener != null) {
			seekCompleteListener.onSeekComplete(this);
		}
	}

	/** False when no listener handled the event. */
	protected boolean onInfo(int what, int extra) {
		// With no listener set, the result is false, meaning the event went unhandled.
		return infoListener != null && infoListener.onInfo(this, what, extra);
	}
}
