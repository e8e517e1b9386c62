/*
 * Drives a page ad through messageHandler, whose messages go to a PageAdEventHandler for this
 * view. startAd makes a fresh loader that starts the exit-ad load for the impression. downloadAd
 * asks the loader for the bundle's material, and subclasses show it through onShowAd, onAdReady
 * and onAdEnd. Every message carries impressionId. A click pauses the ad and opens its click
 * address in a web view slid over the activity's content.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.handler.AdHandler;
import com.zalnera.android.ad.vast.PageAd;
import com.zalnera.android.ad.vast.VastTracker;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.androidphone.ad.vast.AdPlayManager;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

/**
 * A page ad (the start screen's or the exit dialog's): one ad bundle, fetched for the position,
 * its material downloaded, then shown; its events are reported by the bundle's tracking
 * addresses. A click opens its page, slid over the screen.
 */
public abstract class PageAdView extends BaseAdView {
	final AdHandler messageHandler = new AdHandler(new PageAdEventHandler(this));
	PageAd pageAd;
	/** The first answer of the material download counts; later ones are dropped. */
	boolean downloaded;
	/** The ad's page is slid over the screen. */
	boolean slideShown;
	private AdPlayManager loader;
	private int playCount;

	public PageAdView(Context context) {
		super(context);
	}

	@Override
	public boolean startAd() {
		if (super.startAd()) {
			// Cleared on each start, so the first download answer of the new load counts again. A
			// new loader is made for every start rather than reused.
			downloaded = false;
			loader = new AdPlayManager(context, adContext, messageHandler);
			loader.startExitAdLoad(impressionId);
			return true;
		}
		return false;
	}

	/** Fetches the bundle's material; the answer is message 2 or 3. */
	void downloadAd() {
		AdBundle bundle = pageAd == null ? null : pageAd.getAd();
		// If the ad or bundle is missing, or the item list is empty, message 3 is sent at once and
		// the loader is not called.
		if (bundle == null || bundle.getItems() == null || bundle.getItems().isEmpty()) {
			messageHandler.sendMessage(messageHandler.obtainMessage(3, impressionId, 0, null));
			return;
		}
		loader.prepareAdMaterial(impressionId, bundle, true);
	}

	/** The ad's page opens over the activity's content. */
	void onAdClicked() {
		AdBundle bundle = pageAd == null ? null : pageAd.getAd();
		VastAd info = bundle == null ? null : bundle.getMonitorInfo();
		// Nothing happens without a click address or an activity to host the page. The ad is
		// paused only when the content view is found.
		if (info == null || info.clickUrl == null || activity == null) {
			return;
		}
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content != null) {
			pauseAd();
			new AdWebView(context).load(info.clickUrl, new PageAdSlideAnimator(this, content));
		}
	}

	/** The ad showed to its end. */
	void onAdCompleted() {
		onAdEnd();
	}

	/** Reports the event to the bundle's tracking addresses. */
	void reportTrackingUrls(String event) {
		AdBundle bundle = pageAd == null ? null : pageAd.getAd();
		if (bundle == null) {
			return;
		}
		List<String> urls = bundle.getTrackingUrls(event);
		if (urls != null) {
			// playCount counts only those start events that have tracking addresses; a start
			// without any leaves it unchanged.
			if ("start".equals(event)) {
				playCount++;
			}
			for (String url : urls) {
				// The last argument marks click reports apart from all other events.
				VastTracker.track(context, null, url, bundle.getId(), "click".equals(event));
			}
		}
	}

	void resetPlayCount() {
		playCount = 0;
	}

	int getPlayCount() {
		return playCount;
	}

	/** Shows the downloaded image at path; shown is false when the file cannot be read. */
	protected boolean showLocalAd(String path, boolean immediately) {
		View image = findViewById(R.id.ad_image);
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// Returns false when the layout has no ImageView with that id or the file does not decode,
		// as with a missing path. With immediately false the bitmap is still set, but the view's
		// visibility is left as it is.
		if (!(image instanceof ImageView) || bitmap == null) {
			return false;
		}
		((ImageView) image).setImageBitmap(bitmap);
		if (immediately) {
			image.setVisibility(VISIBLE);
		}
		return true;
	}

	protected abstract int getAdTotalLoop();

	/** The material is ready to show. */
	protected abstract void onAdReady();

	/** The ad is over: its host closes it. */
	protected abstract void onAdEnd();
}
