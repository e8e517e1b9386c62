/*
 * Relays ad status callbacks to a ChannelTextureView. When an ad finishes, it records the ad-end
 * stage mark. It then resumes the stored video URL from lastSerial, or releases the player if no
 * URL is stored, and reports the pre-roll closed with true. Ad start and stop show or hide the ad
 * overlay through the state listener.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.net.Uri;

import com.zalnera.android.ad.player.AdStatusListener;
import com.zalnera.android.util.LogUtils;

class AdFinishListener extends AdStatusListener {

	final ChannelTextureView view;

	AdFinishListener(ChannelTextureView view) {
		this.view = view;
	}

	@Override
	public void onAdFinish() {


		LogUtils.error("adlog: onAdfinish");

		view.timesRecorder.mark(com.zalnera.android.data.stage.StageEvent.AD_END);

		if (view.videoUrl == null) {
			LogUtils.error("adlog: ~~~no url play again");
			view.releasePlayer(false);
		} else {
			LogUtils.error("adlog: play video:" + view.videoUrl);
			view.playUriFromPosition(Uri.parse(view.videoUrl), view.lastSerial);
		}

		if (view.stateChangeListener != null)
			view.stateChangeListener.onPreRollClosed(true);
	}

	@Override
	public void onAdStart() {
		if (view.stateChangeListener != null) {
			view.stateChangeListener.onShowAdOverlay();
		}
	}

	@Override
	public void onAdStop() {
		if (view.stateChangeListener != null)
			view.stateChangeListener.onHideAdOverlay();
	}
}
