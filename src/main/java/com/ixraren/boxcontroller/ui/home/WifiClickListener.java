/*
 * Opens the device list when the title is tapped, or shows a no-network toast when the network is
 * unavailable.
 */
package com.ixraren.boxcontroller.ui.home;

import android.view.View;

import com.ixraren.boxcontroller.util.ResourceHelper;

class WifiClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	WifiClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (!activity.coreService.isNetworkAvailable()) {
			activity.showToast(ResourceHelper.getString(activity, "nowifi"));
			return;
		}
		// popWindow is null until initCoreService has run.
		if (activity.popWindow != null) {
			activity.popWindow.showList(false);
		}
	}
}
