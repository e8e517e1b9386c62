/*
 * Opening goes from openWith to openPlayer. openPlayer first lets go of any engine it holds. It
 * can put itself off through the main-looper handler or through the surface callback. Otherwise it
 * builds an engine with createEngine, connects the single EngineListener to all seven engine
 * callbacks and calls open. EngineListener moves currentState on and passes events to the
 * listeners set on the view. Releases run either inline or on a ReleaseThread; releaser stays set
 * until MSG_RELEASED arrives, and openPlayer waits while it is set.
 */
package com.zalnera.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalnera.android.util.LogUtils;

/**
 * Video view on a SurfaceView that holds one PlayerEngine at a time and drives it through
 * currentState (what the engine is in) and targetState (what callers asked for): a start or pause
 * asked for before the engine is prepared takes effect once it is, and a seek asked for then is
 * made from onPrepared. Callbacks from an engine that has since been replaced are dropped.
 */
public class BaseVideoView extends SurfaceView {
	/**
	 * isInPlaybackState counts PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED as playable;
	 * ERROR, IDLE and PREPARING are not.
	 */
	protected static final int STATE_ERROR = -1;
	protected static final int STATE_IDLE = 0;
	protected static final int STATE_PREPARING = 1;
	protected static final int STATE_PREPARED = 2;
	protected static final int STATE_PLAYING = 3;
	protected static final int STATE_PAUSED = 4;
	protected static final int STATE_PLAYBACK_COMPLETED = 5;

	/** Message 0 opens the source again; message 1 says a background release has finished. */
	private static final int MSG_OPEN = 0;
	private static final int MSG_RELEASED = 1;

	/**
	 * Null while no engine is held. It is set before open is called, so an engine that fails to
	 * open is still held when its error arrives.
	 */
	protected PlayerEngine mediaPlayer;
	protected int currentState = STATE_IDLE;
	/**
	 * onPrepared reads this to decide whether to start; onCompletion and errors overwrite it.
	 */
	protected int targetState = STATE_IDLE;
	protected Uri videoUri;
	/** Sound only: no surface is needed and the engine keeps playing when the surface goes. */
	protected boolean audioMode;
	/** Subclasses' flags: the source is played as given, the audio engine to use, the quality. */
	protected boolean directPlay;
	protected boolean useAltAudioPlayer;
	protected int ft;
	/** The user's choice of player, as the settings keep it. */
	protected int playerSetting;

	/**
	 * Runs on the main looper, so delayed reopens and the release notice are handled on the UI
	 * thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallback());
	/**
	 * Not null while a background release may still be running.
	 */
	ReleaseThread releaser;

	private SurfaceHolder surfaceHolder;
	private Class<? extends PlayerEngine> playerClass;
	/**
	 * The seek asked for before the engine was ready; 0 means there is none.
	 */
	private int pendingSeek;
	/**
	 * Counts the delays openPlayer has spent waiting for an earlier release to finish.
	 */
	private int openRetries;
	/**
	 * -1 means not known; only a positive value is kept between calls.
	 */
	private int cachedDuration = -1;
	/**
	 * Both are 0 until the engine reports a size; onMeasure keeps the aspect ratio only when both
	 * are positive.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * Lets setBuffering fire its hooks only when the state changes.
	 */
	private boolean buffering;
	/** False while something other than the content (an ad) plays: no subtitles follow it then. */
	private boolean contentPlaying = true;
	/**
	 * One listener serves every engine this view opens; it tells them apart by comparing each
	 * engine with mediaPlayer.
	 */
	private final EngineListener engineListener = new EngineListener();

	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnSeekCompleteListener seekCompleteListener;
	private OnBufferingUpdateListener bufferingUpdateListener;

	public BaseVideoView(Context context) {
		super(context);
		init();
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The surface callback is what reopens the source once a surface exists, and what releases
		// the engine when the surface goes.
		getHolder().addCallback(new SurfaceCallback());
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** Plays uri with an engine of the given class (null: the system player). */
	protected void openWith(Class<? extends PlayerEngine> engineClass, Uri uri) {
		LogUtils.debug("openWith " + engineClass + " " + uri);
		videoUri = uri;
		playerClass = engineClass;
		// A seek asked for on the previous source is not carried over to this one.
		pendingSeek = 0;
		// A null uri is only stored, and nothing is opened.
		if (uri != null) {
			openPlayer();
			requestLayout();
			invalidate();
		}
	}

	protected void setVideoURI(Uri uri) {
		openWith(null, uri);
	}

	/**
	 * Releases the engine held and opens videoUri with a new one. It waits (retrying every 500 ms,
	 * four times at most) while an earlier engine is still being released, and until the surface
	 * exists unless in audio mode. True when the engine started preparing.
	 */
	protected boolean openPlayer() {
		// Cancels a retry that is already queued, so it cannot open a second time after this call.
		handler.removeMessages(MSG_OPEN);
		releasePlayer(false);
		if (videoUri == null) {
			return false;
		}
		// For example, while a release is pending, calls 1 to 4 each wait 500 ms. The fifth call
		// goes ahead anyway, so the longest wait is about 2 s.
		if ((releaser != null || ZalneRaPlayerImpl.hasInstance()) && openRetries < 4) {
			openRetries++;
			handler.sendEmptyMessageDelayed(MSG_OPEN, 500);
			return false;
		}
		openRetries = 0;
		// Without a surface, video cannot be drawn, so a surface is waited for unless only sound
		// is played.
		if (surfaceHolder == null && !audioMode) {
			// Showing the view makes the surface, whose callback opens again.
			if (getVisibility() != View.VISIBLE) {
				setVisibility(View.VISIBLE);
			}
			return false;
		}
		PlayerEngine engine = createEngine(playerClass);
		// mediaPlayer is null after the release above, so the error for a null engine passes the
		// staleness check and reaches errorListener.
		if (engine == null) {
			LogUtils.error("no player engine for " + playerClass);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			engineListener.onError(null, 1, 0);
			return false;
		}
		// Set before the listeners and open, so callbacks the engine makes during open are not
		// taken as stale.
		mediaPlayer = engine;
		engine.setOnPreparedListener(engineListener);
		engine.setOnCompletionListener(engineListener);
		engine.setOnErrorListener(engineListener);
		engine.setOnVideoSizeChangedListener(engineListener);
		engine.setOnSeekCompleteListener(engineListener);
		engine.setOnBufferingUpdateListener(engineListener);
		engine.setOnInfoListener(engineListener);
		// Only the content, not an ad, gets a subtitle view.
		VideoSurfaceHelper subtitles = contentPlaying ? getSubTitleView() : null;
		if (engine instanceof ZalneRaPlayerImpl) {
			((ZalneRaPlayerImpl) engine).helper = subtitles == null ? null : new PlayerHelper(subtitles);
		}
		try {
			// In audio mode the engine is given no holder.
			boolean opened = engine.open(audioMode ? null : surfaceHolder, videoUri, true);
			if (opened) {
				// If open returns false, currentState stays IDLE from the release, while
				// mediaPlayer still holds the engine.
				cachedDuration = -1;
				currentState = STATE_PREPARING;
			}
			return opened;
		} catch (Exception e) {
			LogUtils.error("Unable to open content: " + videoUri, e);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			// mediaPlayer is already this engine, so the error is reported and not dropped.
			engineListener.onError(engine, 1, 0);
			return false;
		}
	}

	private PlayerEngine createEngine(Class<? extends PlayerEngine> engineClass) {
		Context context = getContext();
		// The system-player variants take the application context, while the others take the
		// view's context.
		if (engineClass == null || engineClass == AppPlayer.class) {
			return new AppPlayer(context.getApplicationContext());
		} else if (engineClass == ZalneRaPlayerImpl.class) {
			return ZalneRaPlayerImpl.create(context);
		} else if (engineClass == HlsPlayer.class) {
			return HlsPlayer.create(context);
		} else if (engineClass == LivePlayer.class) {
			return LivePlayer.create(context);
		} else if (engineClass == AltPlayerImpl.class) {
			return new AltPlayerImpl(context.getApplicationContext());
		} else if (engineClass == BackupPlayerImpl.class) {
			return new BackupPlayerImpl(context.getApplicationContext());
		}
		// An unknown class gives null, which openPlayer reports as error 1.
		return null;
	}

	/**
	 * Lets the engine go: the SDK and live engines at once, the others on a ReleaseThread (an
	 * open waits for it). clearTarget also forgets what callers asked for.
	 */
	protected void releasePlayer(boolean clearTarget) {
		PlayerEngine engine = mediaPlayer;
		if (engine != null) {
			// Cleared first, so callbacks that the engine makes while it is released are dropped
			// as stale.
			mediaPlayer = null;
			// These three kinds are released inline. Any other engine is also released inline
			// while a background release is still pending, so there is never more than one
			// ReleaseThread.
			if (engine instanceof ZalneRaPlayerImpl || engine instanceof LivePlayer || engine instanceof HlsPlayer
					|| releaser != null) {
				engine.release();
			} else {
				releaser = new ReleaseThread(this, engine);
				releaser.start();
			}
		}
		currentState = STATE_IDLE;
		if (clearTarget) {
			targetState = STATE_IDLE;
		}
	}

	/** Stops and lets the engine go; releaseSource also forgets the source and hides the view. */
	public void stopPlayback(boolean releaseSource) {
		handler.removeMessages(MSG_OPEN);
		releasePlayer(true);
		// With the source forgotten, surfaceCreated will not reopen anything.
		if (releaseSource) {
			videoUri = null;
			contentPlaying = true;
			setVisibility(View.INVISIBLE);
		}
		// Ends any buffering indication that is still showing.
		setBuffering(false);
	}

	/** True only when the engine started; otherwise the start is made once it is prepared. */
	public boolean startPlay() {
		setBuffering(false);
		// The target is set first, so onPrepared starts playback if the engine is not ready yet.
		targetState = STATE_PLAYING;
		// PLAYBACK_COMPLETED counts as playable, so this can start the source again after its end.
		// If the engine refuses to start, the state does not change.
		if (isInPlaybackState() && currentState != STATE_PLAYING && mediaPlayer.start()) {
			currentState = STATE_PLAYING;
			return true;
		}
		return false;
	}

	public void pausePlay() {
		setBuffering(false);
		if (isInPlaybackState() && mediaPlayer.pause()) {
			currentState = STATE_PAUSED;
		}
		// Set even when the engine is not ready, so onPrepared does not start it later.
		targetState = STATE_PAUSED;
	}

	/**
	 * Seeks within [0, duration] when the engine can; otherwise keeps msec for onPrepared and
	 * returns false. needCallback is the caller's and is not used here.
	 */
	public boolean seekTo(int msec, boolean needCallback) {
		if (!isInPlaybackState()) {
			// A seek made before the engine is ready is stored and replaces any earlier one.
			pendingSeek = msec;
			return false;
		}
		int duration = getDuration();
		// For example, with a duration of 60000, a seek to 75000 becomes 60000 and a seek to -500
		// becomes 0. With no known duration, there is only the lower limit.
		if (duration > 0 && msec > duration) {
			msec = duration;
		}
		pendingSeek = 0;
		return mediaPlayer.seekTo(Math.max(0, msec));
	}

	public boolean isInPlaybackState() {
		return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
				&& currentState != STATE_PREPARING;
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	/** -1 outside a playable state; a positive duration is kept until the next open. */
	public int getDuration() {
		if (!isInPlaybackState()) {
			// Cleared whenever the engine is not playable, so a duration from an earlier source is
			// never returned.
			cachedDuration = -1;
		} else if (cachedDuration <= 0) {
			// If the engine returns 0 or less, that value is not kept, and it is asked again on
			// the next call.
			cachedDuration = mediaPlayer.getDuration();
		}
		return cachedDuration;
	}

	public int getBufferPercentage() {
		return mediaPlayer != null ? mediaPlayer.getBufferPercentage() : 0;
	}

	/** Tells whether the source opened next is the content (true) or an ad before it (false). */
	public void setContentPlaying(boolean playing) {
		contentPlaying = playing;
	}

	/**
	 * True when a seek must reopen the source at the new position: the engine plays a live
	 * stream it cannot seek in, or one with no known length.
	 */
	protected boolean isRestartSeek() {
		// A LivePlayer always returns true. Any other engine returns true only in a playable state
		// with no positive duration.
		return mediaPlayer instanceof LivePlayer || (isInPlaybackState() && mediaPlayer.getDuration() <= 0);
	}

	public void setAudioMode(boolean audioMode) {
		this.audioMode = audioMode;
	}

	/** The view over the video that follows the engine (subtitles); none here. */
	protected VideoSurfaceHelper getSubTitleView() {
		return null;
	}

	/** Called when the engine starts buffering (info 701). */
	protected void onBufferingStart() {
		LogUtils.debug("buffering start");
	}

	/** Called when the engine stops buffering (info 702), or on start, pause and stop. */
	protected void onBufferingEnd() {
		LogUtils.debug("buffering end");
	}

	private void setBuffering(boolean value) {
		// Repeated events with the same value, such as several 701s in a row, fire the hook only
		// once.
		if (buffering != value) {
			buffering = value;
			if (value) {
				onBufferingStart();
			} else {
				onBufferingEnd();
			}
		}
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingUpdateListener = listener;
	}

	/** Keeps the video's aspect ratio inside the space given. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// The two ratios are compared by cross-multiplying. For example, a 1920x1080 video in
			// 1080x1080 of space gives height = 1080*1080/1920 = 607, and the width stays 1080.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	private final class HandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_OPEN) {
				// A queued retry from openPlayer.
				openPlayer();
			} else if (msg.what == MSG_RELEASED) {
				// An open that is waiting goes ahead at its next retry.
				releaser = null;
			}
			return true;
		}
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surfaceHolder = holder;
			// This is where an open that waited for a surface continues. An engine that is already
			// held is left alone.
			if (mediaPlayer == null && videoUri != null) {
				openPlayer();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			surfaceHolder = holder;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceHolder = null;
			if (!audioMode) {
				// In video mode the engine is let go, but targetState is kept. The next
				// surfaceCreated reopens the source and, if PLAYING was the target, starts it once
				// prepared.
				releasePlayer(false);
			}
		}
	}

	/** Takes the engine's callbacks; those of an engine no longer held are dropped. */
	private final class EngineListener implements OnPreparedListener, OnCompletionListener, OnErrorListener,
			OnVideoSizeChangedListener, OnSeekCompleteListener, OnBufferingUpdateListener, OnInfoListener {

		@Override
		public void onPrepared(PlayerEngine engine) {
			if (engine != mediaPlayer) {
				return;
			}
			currentState = STATE_PREPARED;
			setBuffering(false);
			if (preparedListener != null) {
				preparedListener.onPrepared(engine);
			}
			// The pending seek is made after preparedListener runs, so that listener sees the
			// engine at its start position.
			if (pendingSeek != 0) {
				seekTo(pendingSeek, false);
			}
			// Checked again because preparedListener or the seek may have stopped or replaced the
			// engine.
			if (mediaPlayer == engine) {
				videoWidth = engine.getVideoWidth();
				videoHeight = engine.getVideoHeight();
				requestLayout();
				// This carries out a start that was asked for while the engine was preparing.
				if (targetState == STATE_PLAYING) {
					startPlay();
				}
			}
		}

		@Override
		public void onCompletion(PlayerEngine engine) {
			if (engine == mediaPlayer) {
				// The target changes as well, so nothing later takes a start for granted;
				// startPlay sets it to PLAYING again.
				currentState = STATE_PLAYBACK_COMPLETED;
				targetState = STATE_PLAYBACK_COMPLETED;
				if (completionListener != null) {
					completionListener.onCompletion(engine);
				}
			}
		}

		/** An engine that failed to open is passed here while it is still held, or as null. */
		@Override
		public boolean onError(PlayerEngine engine, int what, int extra) {
			if (engine != mediaPlayer) {
				// An error from an engine no longer held is reported to it as handled and is not
				// passed on.
				return true;
			}
			LogUtils.error("Error: " + what + "," + extra);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			setBuffering(false);
			if (errorListener != null) {
				errorListener.onError(engine, what, extra);
			}
			return true;
		}

		@Override
		public void onVideoSizeChanged(PlayerEngine engine, int width, int height) {
			if (engine == mediaPlayer) {
				videoWidth = width;
				videoHeight = height;
				if (width > 0 && height > 0) {
					// Fixes the buffer size of the surface only when both sides are known;
					// requestLayout then lets onMeasure apply the new ratio.
					getHolder().setFixedSize(width, height);
				}
				requestLayout();
			}
		}

		@Override
		public void onSeekComplete(PlayerEngine engine) {
			if (engine != mediaPlayer) {
				return;
			}
			VideoSurfaceHelper subtitles = contentPlaying ? getSubTitleView() : null;
			// After a seek the subtitles jump to the engine's new position; this happens only
			// while the content is playing.
			if (subtitles != null) {
				subtitles.seekSubtitle(engine.getCurrentPosition());
			}
			if (seekCompleteListener != null) {
				seekCompleteListener.onSeekComplete(engine);
			}
		}

		@Override
		public void onBufferingUpdate(PlayerEngine engine, int percent) {
			if (engine == mediaPlayer && bufferingUpdateListener != null) {
				bufferingUpdateListener.onBufferingUpdate(engine, percent);
			}
		}

		@Override
		public boolean onInfo(PlayerEngine engine, int what, int extra) {
			if (engine == mediaPlayer) {
				// 701 and 702 turn the buffering hooks on and off; other codes are ignored but
				// still reported as handled.
				if (what == 701) {
					setBuffering(true);
				} else if (what == 702) {
					setBuffering(false);
				}
			}
			return true;
		}
	}
}
