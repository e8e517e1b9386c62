/*
 * Click listener that calls onSecondAction directly on the callback passed in at construction,
 * instead of reading the view's callback field.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

/**
 * 第二个按钮的点击监听器
 *
 */
class ChannelDipCallbackClickListener implements View.OnClickListener {
	
	final ChannelDetailDipView view;
	final ChannelDipCallback callback;
	
	ChannelDipCallbackClickListener(ChannelDetailDipView view, ChannelDipCallback callback) {
		this.view = view;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		// There is no null check, so the constructor must be given a non-null callback.
		this.callback.onSecondAction();
	}
	
}
