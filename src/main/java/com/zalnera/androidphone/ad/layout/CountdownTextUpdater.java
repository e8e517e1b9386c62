/*
 * UI-thread task that writes the jump-ad label followed by a two-digit seconds count into the
 * pre-roll view's jump text.
 */
package com.zalnera.androidphone.ad.layout;

import com.zalnera.hebdai.xkj.androidphone.R;

class CountdownTextUpdater implements Runnable {
	
	final PreRollVastAdView view;
	final int               index;
	
	CountdownTextUpdater(final PreRollVastAdView view, final int index) {
		this.view = view;
		this.index = index;
	}
	
	@Override
	public void run() {
		// Single digits get a leading zero, so 7 shows as 07 while 12 stays 12.
		String sec = index < 10 ? "0" + index : index + "";
		view.jumpText.setText(view.appContext.getString(R.string.jump_ad) + " " + sec);
	}
}
