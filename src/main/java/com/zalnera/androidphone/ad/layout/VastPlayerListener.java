/*
 * Turns player engine callbacks into messages for the VAST view's handler: completion becomes 9,
 * error 10 and prepared 4, each tagged with the current impression id. VastEventHandler then
 * applies its impression and status checks before acting.
 */
package com.zalnera.androidphone.ad.layout;

import com.zalnera.android.ad.player.AdPlayerListener;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.events.VastBipRequest;
import com.zalnera.android.util.LogUtils;
import com.zalnera.player.PlayerEngine;

class VastPlayerListener extends AdPlayerListener {

	final VastAdView view;
	VastPlayerListener(VastAdView view){
		this.view = view;
	}
	
	@Override
	public void onCompletion(PlayerEngine playerEngine) {
		// arg2 1 marks a player completion, which VastEventHandler skips for image ads.
		view.messageHandler.sendMessage(view.messageHandler
				.obtainMessage(9, view.impressionId, 1, null));
	}

	@Override
	public boolean onError(PlayerEngine playerEngine, int what, int extra) {
		
		// The error request carries PLAY_FAIL and the player's what and extra codes as msg.obj, so
		// case 10 can merge them.
		VastBipRequest bipRequest = (VastBipRequest) view.createAdRequest(true);
		bipRequest.setErrorCode(AdErrorCode.PLAY_FAIL.getCode());
		bipRequest.logError("what: " + what + " extra: " + extra);
		
		view.messageHandler.sendMessage(view.messageHandler
				.obtainMessage(10, view.impressionId, 0, bipRequest));
		
		return true;
	}

	@Override
	public void onPrepared(PlayerEngine playerEngine) {
		// Prepared is forwarded only while status is PREPAREING. The count listener is then given
		// the last play count.
		if (view.status == AdStatus.PREPAREING) {
			LogUtils.info("adlog: vast ad on prepared");
			view.messageHandler.sendMessage(view.messageHandler
					.obtainMessage(4, view.impressionId, 0, null));
			view.countListener.onCountChanged(view.lastPlayCount);
		} else {
			LogUtils.info("adlog: vast ad on prepared fails, wrong adstatus: "
					+ view.status.name());
		}
	}

}
