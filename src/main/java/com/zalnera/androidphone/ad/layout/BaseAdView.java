/*
 * Tracks one ad placement's status through guarded steps. loadAd moves from IDLE, STOP or ERROR to
 * INITED; startAd moves to REQUESTING with a fresh impression; onPrepareAd moves to PREPAREING;
 * onShowAd moves from PREPARED to PLAYING; onVastAdFailed moves to STOP or ERROR. Start and end
 * notices go through a main-looper handler to onStateMessage, which tells the host's listener.
 * Subclasses supply onStopAd, and AdPlayer pauses and resumes the ad video inside the host's
 * player.
 */
package com.zalnera.androidphone.ad.layout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.player.AdPlayerListener;
import com.zalnera.android.ad.player.AdRequestParams;
import com.zalnera.android.ad.player.AdStatusListener;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.util.LogUtils;

/**
 * The common part of the app's ad views: the ad's status, from loaded (INITED) through
 * requesting, preparing, prepared and playing (or paused) to stopped; the impression that the
 * loaders' answers must name; and the host's listener. Each step returns false when the status
 * does not allow it. A video ad plays in the host's player through its request params.
 */
public abstract class BaseAdView extends FrameLayout {
	/**
	 * Shared by all ad views, so every new impression gets a number no other view has used.
	 */
	private static int impressionSeq;

	protected final Context context;
	protected Activity activity;
	protected AdContext adContext;
	protected AdStatusListener statusListener;
	protected AdRequestParams requestParams;
	protected AdStatus status = AdStatus.IDLE;
	/** What the module last asked for: PLAYING to show when ready, PAUSE to wait. */
	protected AdStatus lastStatus = AdStatus.PLAYING;
	/** The current impression; loader answers carry it in arg1. adPosition is the same number. */
	protected int impressionId;
	protected int adPosition;
	protected AdPlayer player;
	/** Seconds of the countdown shown, as the ad plays. */
	protected AdCountListener countListener;
	private boolean playerStopped;

	/** Told from the ad's threads to the main thread: 4 the ad shows, 6 it ended, 8 it closed. */
	protected final Handler stateHandler = new Handler(Looper.getMainLooper(), new AdStateCallback(this));
	/**
	 * The same handler under a second name, so messages sent to either one reach AdStateCallback.
	 */
	protected final Handler eventHandler = stateHandler;

	/** Told the countdown's seconds. */
	public interface AdCountListener {
		void onCountChanged(int count);
	}

	public BaseAdView(Context context) {
		super(context);
		this.context = context;
	}

	/** Gets ready to show the position's ads for the host; true when it may start. */
	public boolean loadAd(AdContext adContext, AdStatusListener statusListener, AdRequestParams requestParams) {
		// Refused while an ad is under way; a finished or failed ad may be loaded again.
		if (status != AdStatus.IDLE && status != AdStatus.STOP && status != AdStatus.ERROR) {
			LogUtils.error("adlog: load ad in status " + status.name());
			return false;
		}
		this.adContext = adContext;
		this.statusListener = statusListener;
		this.requestParams = requestParams;
		// With no request params there is no AdPlayer, so this load has no video playback.
		this.player = requestParams == null ? null : new AdPlayer(requestParams);
		setStatus(AdStatus.INITED);
		return true;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getPositionId() {
		return adContext == null ? "" : adContext.getPositionId();
	}

	protected void setStatus(AdStatus status) {
		LogUtils.info("adlog: " + getClass().getSimpleName() + " " + this.status.name() + " -> " + status.name());
		this.status = status;
	}

	public AdStatus getStatus() {
		return status;
	}

	/** Starts asking for the ads, as a new impression. */
	public boolean startAd() {
		if (status != AdStatus.INITED) {
			return false;
		}
		// For example, if the counter stood at 3, this impression is 4, and answers still tagged 3
		// no longer match.
		impressionId = ++impressionSeq;
		adPosition = impressionId;
		setStatus(AdStatus.REQUESTING);
		return true;
	}

	/** An ad's material is there: it is made ready to show. */
	protected boolean onPrepareAd() {
		// Besides the first request, an ad that has just finished, failed, or is playing or
		// prepared may move on to preparing the next material.
		if (status == AdStatus.REQUESTING || status == AdStatus.ADFINISH || status == AdStatus.ADERROR
				|| status == AdStatus.PLAYING || status == AdStatus.PREPARED) {
			setStatus(AdStatus.PREPAREING);
			return true;
		}
		return false;
	}

	/** The prepared ad shows now. */
	protected boolean onShowAd() {
		if (status == AdStatus.PREPARED) {
			setStatus(AdStatus.PLAYING);
			return true;
		}
		return false;
	}

	/** Shows the prepared ad and tells the host it started. */
	void startPlayback() {
		if (onShowAd()) {
			// Message 4 reaches onStateMessage on the main thread, which calls onAdStart.
			stateHandler.sendEmptyMessage(4);
		}
	}

	public boolean pauseAd() {
		// Recorded before the check, so a pause asked for during requesting or preparing is kept
		// in lastStatus even though status does not change.
		lastStatus = AdStatus.PAUSE;
		if (onPauseAd()) {
			onAdPaused();
			return true;
		}
		return false;
	}

	protected boolean onPauseAd() {
		if (status == AdStatus.PLAYING) {
			setStatus(AdStatus.PAUSE);
			return true;
		}
		// In these states the pause is accepted without a status change. In any other state
		// pauseAd returns false and onAdPaused is not called.
		return status == AdStatus.PREPAREING || status == AdStatus.PREPARED || status == AdStatus.REQUESTING;
	}

	public boolean resume() {
		lastStatus = AdStatus.PLAYING;
		return resumeAd(false);
	}

	/** Goes on after a pause; startPlaying plays the material again rather than continuing. */
	protected boolean resumeAd(boolean startPlaying) {
		if (status == AdStatus.PAUSE) {
			setStatus(AdStatus.PLAYING);
			return true;
		}
		// A resume before the ad shows is accepted without a status change.
		return status == AdStatus.PREPARED || status == AdStatus.PREPAREING;
	}

	/** The user or the host ends the ad, with the error code it is reported under. */
	public boolean stopAd(int errorCode) {
		return onVastAdFailed(errorCode);
	}

	/** The ad ends (0: normally): it stops and the host is told. */
	protected boolean onVastAdFailed(int errorCode) {
		// An ad that is already stopped, has failed or was never loaded is not ended again, so the
		// host hears of each end only once.
		if (status == AdStatus.IDLE || status == AdStatus.STOP || status == AdStatus.ERROR) {
			return false;
		}
		LogUtils.info("adlog: ad ends with " + errorCode);
		setStatus(errorCode == 0 ? AdStatus.STOP : AdStatus.ERROR);
		onStopAd();
		// Posted rather than called directly, so the host's onAdFinish and requestParams.onAdEnd
		// run on the main thread even when the end comes from another thread.
		stateHandler.sendEmptyMessage(6);
		return true;
	}

	/** Back to the start: answers for the old impression are dropped from now on. */
	protected boolean onResetAd() {
		if (status == AdStatus.PLAYING || status == AdStatus.PAUSE) {
			onStopAd();
		}
		// Drawing a fresh id here is what makes a late answer that carries the old one fail to
		// match.
		impressionId = ++impressionSeq;
		adPosition = impressionId;
		setStatus(AdStatus.IDLE);
		// Set back to PLAYING so the next ad shows when ready unless it is paused again.
		lastStatus = AdStatus.PLAYING;
		return true;
	}

	public boolean reset() {
		return onResetAd();
	}

	public boolean isShowing() {
		// INITED does not count as showing; the ad counts as showing from the request until it
		// stops.
		return status == AdStatus.REQUESTING || status == AdStatus.PREPAREING || status == AdStatus.PREPARED
				|| status == AdStatus.PLAYING || status == AdStatus.PAUSE || status == AdStatus.ADFINISH
				|| status == AdStatus.ADERROR;
	}

	/** The ad has played (or failed) to its end. */
	public boolean isFinished() {
		return status == AdStatus.STOP || status == AdStatus.ERROR;
	}

	/** The host's own player is stopped while a landing page covers it. */
	protected void setPlayerStoped(boolean stopped) {
		playerStopped = stopped;
	}

	boolean isPlayerStopped() {
		return playerStopped;
	}

	/** Tells the host's listener of the ad's start and end, on the main thread. */
	void onStateMessage(int what) {
		if (statusListener == null) {
			return;
		}
		if (what == 4) {
			statusListener.onAdStart();
		} else if (what == 6) {
			statusListener.onAdFinish();
			if (requestParams != null) {
				requestParams.onAdEnd();
			}
		} else if (what == 8) {
			statusListener.onAdStop();
		}
	}

	protected void onAdPaused() {
		LogUtils.info("adlog: ad paused");
	}

	/** The ad stopped: what shows of it goes away. */
	protected abstract void onStopAd();

	/** Plays an ad video in the host's player, which is paused or resumed with it. */
	protected static class AdPlayer {
		final AdRequestParams params;
		private String path;
		private AdPlayerListener listener;
		/**
		 * -1 means no saved position. pause sets it from the host player, and start or play clears
		 * it.
		 */
		private int pausedAt = -1;

		AdPlayer(AdRequestParams params) {
			this.params = params;
		}

		public void play(String path, AdPlayerListener listener) {
			this.path = path;
			this.listener = listener;
			pausedAt = -1;
			params.playAd(path, listener);
		}

		public void pause() {
			pausedAt = params.getVideoPosition();
			params.pauseVideo();
		}

		/** Goes on from where the ad was paused: the ad video is opened again and sought there. */
		public void start() {
			if (path != null) {
				int position = pausedAt;
				// Reopening the ad loses the position, so the saved one is sought afterwards. A
				// saved position of 0 or -1 starts from the beginning.
				params.playAd(path, listener);
				if (position > 0) {
					params.seekVideo(position);
				}
				pausedAt = -1;
			}
		}
	}
}
