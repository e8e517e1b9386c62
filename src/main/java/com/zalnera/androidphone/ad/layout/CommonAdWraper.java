/*
 * Wraps one replaceable ad view and forwards every host call to it. The view is built from the
 * position id of the ad context passed to loadAd, so loadAd must come first. Until then show
 * returns false, isFinished reports true and the forwarding calls do nothing. A new view replaces
 * the old one only when the position changes or after release has nulled it. Otherwise the same
 * view is reused for each load, so its state carries over from one request to the next.
 */
package com.zalnera.androidphone.ad.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.player.AdRequestParams;
import com.zalnera.android.ad.player.AdStatusListener;
import com.zalnera.android.ad.vast.events.AdErrorCode;

/**
 * Holds the ad view of one ad position and passes the host's calls on to it: the pre-roll, the
 * pause, exit and corner image ads, or the exit dialog's and start screen's page ads. The view is
 * made for the position when an ad is loaded, and kept while the position stays the same.
 */
public class CommonAdWraper extends FrameLayout {
	/**
	 * Position of the current view. A constructor may preset it, but loadAd overwrites it on every
	 * call.
	 */
	private String positionId;
	private BaseAdView adView;
	/** Which ad of the position's list a new request starts from. */
	int adIndex;

	public CommonAdWraper(Context context) {
		super(context);
	}

	public CommonAdWraper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonAdWraper(Context context, String positionId) {
		super(context);
		this.positionId = positionId;
	}

	/** The view that shows the position's ads. */
	private BaseAdView createAdView(String position) {
		// Picks by exact string match in this order. Any position not listed, including null,
		// falls through to StartPageAdView. PAUSE, EXIT, CHANNEL_DETAIL and VIDEO_PLUS_AD all
		// share PauseVastAdView.
		if (AdConstants.PRE_ROLL.equals(position)) {
			return new PreRollVastAdView(getContext());
		}
		if (AdConstants.EXIT_PAGE.equals(position)) {
			return new ExitPageAdView(getContext());
		}
		if (AdConstants.PAUSE.equals(position) || AdConstants.EXIT.equals(position)
				|| AdConstants.CHANNEL_DETAIL.equals(position) || AdConstants.VIDEO_PLUS_AD.equals(position)) {
			return new PauseVastAdView(getContext());
		}
		return new StartPageAdView(getContext());
	}

	/**
	 * Gets the position's ad ready for the host; false when there is none to show now (the view
	 * is busy, or no position is known).
	 */
	public boolean loadAd(Activity activity, AdContext adContext, AdStatusListener statusListener,
			AdRequestParams requestParams) {
		if (adContext == null) {
			return false;
		}
		String position = adContext.getPositionId();
		// The view is rebuilt only when none exists or the position differs. removeAllViews runs
		// first so the wrapper keeps a single child: a switch from pre-roll to pause drops the
		// pre-roll view before the pause view is added at full size.
		if (adView == null || !position.equals(positionId)) {
			removeAllViews();
			adView = createAdView(position);
			addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		positionId = position;
		// Set on every load, so a reused view works with the activity of the latest call.
		adView.setActivity(activity);
		return adView.loadAd(adContext, statusListener, requestParams);
	}

	/** Starts showing the loaded ad. */
	public boolean show() {
		if (adView == null) {
			return false;
		}
		// The wrapper itself is made visible before starting, since setMode may have hidden it.
		setVisibility(VISIBLE);
		return adView.startAd();
	}

	public boolean isShowing() {
		return adView != null && adView.isShowing();
	}

	public boolean isFinished() {
		return adView == null || adView.isFinished();
	}

	public void pause() {
		if (adView != null) {
			adView.pauseAd();
		}
	}

	public void resume() {
		if (adView != null) {
			adView.resume();
		}
	}

	/** Back after the host was away: the ad plays its material again from where it was. */
	public void restore() {
		if (adView != null) {
			// lastStatus is forced to PLAYING before resumeAd(true), so the view resumes as if it
			// had been playing, whatever state it was left in.
			adView.lastStatus = com.zalnera.android.ad.vast.model.AdStatus.PLAYING;
			adView.resumeAd(true);
		}
	}

	public void stop(int errorCode) {
		if (adView != null) {
			adView.stopAd(errorCode);
		}
	}

	public void reset() {
		if (adView != null) {
			adView.reset();
		}
	}

	/** Ends the ad and drops its view. */
	public void release() {
		// Stops with the user-close code before the view is detached and nulled. The next loadAd
		// then builds a fresh view, even for the same position.
		stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
		removeAllViews();
		adView = null;
	}

	/** Shows or hides the ad space. */
	public void setMode(int visibility) {
		setVisibility(visibility);
	}

	/** Which ad of the list a new request starts from. */
	public void setAdIndex(int index) {
		adIndex = index;
	}

	/** A new request: the old ad is dropped so the position can be loaded again. */
	public void requestAd() {
		// Only resets the current view. The view object and its position stay, so the next loadAd
		// reuses it.
		reset();
	}
}
