/*
 * Click listener that flips the linear flag of the pre-roll's current ad. For video ads it also
 * copies the flag into remainingLoops and applies it with setAdMute.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastAdType;
import com.zalnera.android.util.LogUtils;

class PreRollMuteClickListener implements View.OnClickListener{
	
	final PreRollVastAdView preRollView;
	PreRollMuteClickListener(PreRollVastAdView view){
		this.preRollView = view;
	}
	
	@Override
	public void onClick(View v) {
		if(preRollView.adController != null){
			VastAd videoAd = preRollView.adController
					.getCurrentAd();
			if (videoAd != null) {
				// The flag is flipped for every ad type, but only a video ad has it pushed to the
				// view. Without a controller or current ad, nothing happens.
				videoAd.linear = !videoAd.linear;
				if (videoAd.adType == VastAdType.VIDEO) {
					preRollView.remainingLoops = videoAd.linear;
					LogUtils.info("adinfo: setadmute to " + videoAd.linear);
					preRollView.setAdMute(videoAd);
				}

			}
		}
	}
	
}
