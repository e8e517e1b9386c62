/*
 * Forwards a click to the owning ChannelDetailDipView's callback as onClose, and does nothing when
 * no callback is set.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

/**
 * 关闭面板监听器
 *
 */
class ChannelDipActionListener implements View.OnClickListener {

	final ChannelDetailDipView view;
	
	ChannelDipActionListener(ChannelDetailDipView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		// The callback field is read at click time, so a callback set after this listener is
		// attached is still used.
		if (view.callback != null) {
			view.callback.onClose();
		}
	}

}
