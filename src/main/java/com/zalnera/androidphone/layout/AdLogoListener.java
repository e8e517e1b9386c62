/*
 * Positions the fragment's ad logo view each time the player reports a layout for it, using the
 * reported top and bottom bounds, and tells the player once that the logo has appeared.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.AdLogoCallback;

class AdLogoListener implements AdLogoCallback{
	final VideoPlayerFragment fragment;

	AdLogoListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onAdLogoLayout(int top, int bottom, boolean hasToggleView) {
		LogUtils.error("adLogo \uff0c \u5f00\u59cb\u663e\u793a\u7b2c\u4e09\u65b9\u6c34\u5370logo -- rotate: "
				+ hasToggleView);
		fragment.layoutAdLogo(fragment.adLogoView, top, bottom);

		// adLogoShown acts as a one-way latch: the first layout sets it and calls onAdLogoShown,
		// and later relayouts only reposition the view.
		if (!fragment.adLogoShown) {
			fragment.adLogoShown = true;
			fragment.videoPlayer.onAdLogoShown();
		}
	}
}
