/*
 * Hides the download tips bar when its close button is tapped, using the same animated path as the
 * timer.
 */
package com.zalnera.androidphone.ui.discover;

import android.view.View;

class TipsCloseClickListener implements View.OnClickListener {
	
	TipsCloseClickListener(AppMarketActivity activity) {
		this.activity = activity;
	}
	final AppMarketActivity activity;

	@Override
	public void onClick(View v) {
		activity.setTipsVisibility(View.GONE);
	}

}
