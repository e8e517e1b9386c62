/*
 * Shows the VAST ads before content, switching between image and video layout for each ad and
 * starting a countdown for each. Countdown ticks come from a timer task and reach the skip label
 * through uiHandler. Skip, click and playback events become messages on messageHandler. The
 * remainingLoops flag drives both the mute button image and the music stream, and is cleared again
 * when the ad stops.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The pre-roll: video (or image) ads before the content, with the seconds left, a skip that moves
 * to the next ad, a mute, and a VIP offer to watch without ads. A click on the ad opens its page.
 */
public class PreRollVastAdView extends VastAdView {
	/**
	 * Application context, used for the VIP check and the audio service.
	 */
	final Context appContext;
	final TextView jumpText;
	private final ImageView imageView;
	private final ImageView muteButton;
	/**
	 * Main-thread handler: countdown ticks arrive from the timer thread, and views may only be
	 * changed on the main thread.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/** Whether the current video ad plays muted, as the mute button set it. */
	boolean remainingLoops;

	public PreRollVastAdView(Context context) {
		super(context);
		appContext = context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.preroll_ad_view, this, true);
		jumpText = (TextView) findViewById(R.id.ad_jump_text);
		imageView = (ImageView) findViewById(R.id.ad_image);
		muteButton = (ImageView) findViewById(R.id.ad_mute);
		jumpText.setOnClickListener(new PreRollClickListener(this));
		muteButton.setOnClickListener(new PreRollMuteClickListener(this));
		findViewById(R.id.ad_vip).setOnClickListener(new VipClickListener(this));
		setOnClickListener(new VastAdClickListener(this));
		countListener = new PreRollCountListener(this);
		setVisibility(GONE);
	}

	/** Skip: the next ad of the pre-roll, or its end; a VIP may always skip. */
	void showNextAd() {
		// Skipping is allowed when there is no countdown at all, once canSkip reports the skip
		// time has passed, or for a VIP. Otherwise the click does nothing.
		if (countDownTask == null || countDownTask.canSkip() || AccountPreferences.isVip(appContext)) {
			messageHandler.sendMessage(messageHandler.obtainMessage(10, impressionId, 0, null));
		}
	}

	/** The ad's sound follows the mute button. */
	void setAdMute(VastAd ad) {
		// The button image follows remainingLoops. The stream is muted or unmuted only when both a
		// player and request params exist.
		muteButton.setImageResource(remainingLoops ? R.drawable.ad_sound_off : R.drawable.ad_sound_on);
		if (player != null && requestParams != null) {
			android.media.AudioManager audio = (android.media.AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			// setStreamMute acts on the device's whole music stream, not only this player;
			// onStopAd turns it off again.
			audio.setStreamMute(android.media.AudioManager.STREAM_MUSIC, remainingLoops);
		}
	}

	/** Shows the seconds left, on the UI thread. */
	void showCount(int seconds) {
		uiHandler.post(new CountdownTextUpdater(this, seconds));
	}

	@Override
	protected int getAdTotalLoop() {
		return 1;
	}

	@Override
	protected void onAdReady() {
		VastAd ad = adController == null ? null : adController.getCurrentAd();
		if (ad != null) {
			setAndStartCountDown(ad);
		}
	}

	@Override
	protected boolean onShowAd() {
		if (super.onShowAd()) {
			setVisibility(VISIBLE);
			VastAd ad = adController.getCurrentAd();
			// Image ads show the picture and hide the mute button. Any other type, or no current
			// ad, does the reverse.
			boolean image = ad != null && ad.adType == com.zalnera.android.ad.vast.model.VastAdType.IMAGE;
			imageView.setVisibility(image ? VISIBLE : GONE);
			muteButton.setVisibility(image ? GONE : VISIBLE);
			if (image && ad.localPath != null) {
				imageView.setImageBitmap(android.graphics.BitmapFactory.decodeFile(ad.localPath));
			}
			if (ad != null) {
				setAndStartCountDown(ad);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onAdStarted() {
		setVisibility(VISIBLE);
	}

	/** The ad was clicked: its page opens over the player, which waits. */
	@Override
	protected void onAdStopped() {
		VastAd ad = adController == null ? null : adController.getCurrentAd();
		if (ad != null && ad.clickUrl != null) {
			pauseAd();
			showWebAd(ad.clickUrl);
		}
	}

	@Override
	protected void onAdCompleted() {
		setVisibility(GONE);
	}

	@Override
	protected void onPlayError(int errorCode) {
		// Every player error is reported as PLAY_FAIL, whatever code the player gave.
		onVastAdFailed(AdErrorCode.PLAY_FAIL.getCode());
	}

	@Override
	protected void onStopAd() {
		setVisibility(GONE);
		// Clearing the flag before calling setAdMute unmutes the music stream, so muting does not
		// outlast the ad.
		if (remainingLoops) {
			remainingLoops = false;
			setAdMute(null);
		}
	}
}
