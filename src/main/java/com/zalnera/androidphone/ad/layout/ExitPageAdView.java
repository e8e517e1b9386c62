/*
 * Shows the first downloaded image of a page ad in a layout with a close button. The view starts
 * hidden and becomes visible only once the image is shown. Preparing adds message 4 to the base
 * flow. Showing reports onAdLoaded, or sends a missing or unreadable image into the failure path.
 * Closing also goes through that path, with the user-close code. The listener is optional, and
 * every call checks it for null.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.view.LayoutInflater;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The exit dialog's image ad, with a close button. Its listener hears whether it loaded and when
 * the user closed it.
 */
public class ExitPageAdView extends PageAdView {

	/** Told of the exit ad. */
	public interface OnAdStatusListener {
		void onAdLoaded();

		void onAdLoadFail();

		void onClose();
	}

	private OnAdStatusListener adStatusListener;

	public ExitPageAdView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.exit_ad_view, this, true);
		findViewById(R.id.ad_image).setOnClickListener(new ExitAdClickListener(this, false));
		findViewById(R.id.ad_close).setOnClickListener(new ExitAdClickListener(this, true));
		setVisibility(GONE);
	}

	public void setOnAdStatusListener(OnAdStatusListener listener) {
		this.adStatusListener = listener;
	}

	@Override
	protected boolean onPrepareAd() {
		if (super.onPrepareAd()) {
			messageHandler.sendMessage(messageHandler.obtainMessage(4, impressionId, 0, null));
			return true;
		}
		return false;
	}

	@Override
	protected boolean onShowAd() {
		if (super.onShowAd()) {
			AdBundle bundle = pageAd.getAd();
			// Only the first item's file is used. A null bundle or an empty item list gives null,
			// and so the PLAY_FAIL path.
			AdItem item = bundle == null || bundle.getItems().isEmpty() ? null : bundle.getItems().get(0);
			if (item != null && showLocalAd(item.getFilePath(), true)) {
				setVisibility(VISIBLE);
				if (adStatusListener != null) {
					adStatusListener.onAdLoaded();
				}
			} else {
				onVastAdFailed(AdErrorCode.PLAY_FAIL.getCode());
			}
			return true;
		}
		return false;
	}

	/** The user closed the ad. */
	void close() {
		onVastAdFailed(AdErrorCode.OTHER_USER_CLOSE.getCode());
		if (adStatusListener != null) {
			adStatusListener.onClose();
		}
	}

	@Override
	protected boolean onVastAdFailed(int errorCode) {
		// Visibility is read before super runs, whatever super then does to it. A failure while
		// the ad is already visible, such as a close, therefore does not also report onAdLoadFail;
		// only failures before the image showed do.
		boolean showing = getVisibility() == VISIBLE;
		if (super.onVastAdFailed(errorCode)) {
			if (!showing && adStatusListener != null) {
				adStatusListener.onAdLoadFail();
			}
			return true;
		}
		return false;
	}

	@Override
	protected int getAdTotalLoop() {
		return 1;
	}

	@Override
	protected void onAdReady() {
		setVisibility(VISIBLE);
	}

	@Override
	protected void onAdEnd() {
		setVisibility(GONE);
	}

	@Override
	protected void onStopAd() {
		setVisibility(GONE);
	}
}
