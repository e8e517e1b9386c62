/*
 * Shows a VAST image ad. It is hidden when built and when ready, and appears only in onShowAd once
 * the current ad's local image is decoded; then its countdown starts, and the ticks go to a
 * listener that shows nothing. A click opens the ad's page through onAdStopped. Errors and missing
 * images go to the failure path.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.model.VastAd;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * An image ad over the paused video (also the player's exit ad and the detail page's corner ad):
 * it shows while its time lasts or until closed; a click opens its page.
 */
public class PauseVastAdView extends VastAdView {
	private final ImageView imageView;

	public PauseVastAdView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pause_ad_view, this, true);
		imageView = (ImageView) findViewById(R.id.ad_image);
		imageView.setOnClickListener(new PauseAdClickListener(this));
		findViewById(R.id.ad_close).setOnClickListener(new PauseAdCloseClickListener(this));
		countListener = new PauseCountListener();
		setVisibility(GONE);
	}

	@Override
	protected int getAdTotalLoop() {
		return 1;
	}

	@Override
	protected void onAdReady() {
		// Stays hidden when ready; becoming visible waits for onShowAd, which has the image.
		setVisibility(GONE);
	}

	@Override
	protected boolean onShowAd() {
		if (super.onShowAd()) {
			VastAd ad = adController.getCurrentAd();
			// A current ad without a local file goes to PLAY_FAIL instead of showing an empty
			// image.
			if (ad != null && ad.localPath != null) {
				imageView.setImageBitmap(BitmapFactory.decodeFile(ad.localPath));
				setVisibility(VISIBLE);
				setAndStartCountDown(ad);
			} else {
				onVastAdFailed(AdErrorCode.PLAY_FAIL.getCode());
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onAdStarted() {
		setVisibility(VISIBLE);
	}

	/** Clicked: the ad's page opens. */
	@Override
	protected void onAdStopped() {
		VastAd ad = adController == null ? null : adController.getCurrentAd();
		if (ad != null && ad.clickUrl != null) {
			showWebAd(ad.clickUrl);
		}
	}

	@Override
	protected void onAdCompleted() {
		setVisibility(GONE);
	}

	@Override
	protected void onPlayError(int errorCode) {
		// Unlike the pre-roll, the player's own error code is passed on unchanged.
		onVastAdFailed(errorCode);
	}

	@Override
	protected void onStopAd() {
		setVisibility(GONE);
	}

	/** The image ad has no countdown on screen. */
	static class PauseCountListener implements AdCountListener {
		@Override
		public void onCountChanged(int count) {
			// nothing shows the count of an image ad
		}
	}
}
