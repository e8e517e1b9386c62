/*
 * Starts a device-list refresh when the refresh button or the empty text is tapped. The refreshing
 * flag blocks repeat taps until refreshDevices clears it. The rotate animation is loaded once and
 * reused, the empty text shows a loading message, and a new thread schedules the reload.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.zalnera.hebdai.xkj.androidphone.R;

class DmcRefreshListener implements View.OnClickListener {

	final DmcSelectDialog dialog;
	
	DmcRefreshListener(DmcSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.refreshing) {
			return;
		}
		
		dialog.refreshing = true;
		
		if (dialog.refreshAnimation == null) {
			dialog.refreshAnimation = AnimationUtils.loadAnimation(
					dialog.context, R.anim.refresh_rotate);
			dialog.refreshAnimation.setInterpolator(new LinearInterpolator());
		}				
		dialog.refreshButton.startAnimation(dialog.refreshAnimation);
		dialog.emptyView.setText(dialog.context.getText(R.string.detail_loading_dlna_devices));
		new Thread(new DmcRefreshDelayTask(this)).start();
	}
}
