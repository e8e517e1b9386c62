/*
 * Forwards a click to the view's current callback as onFirstAction; the callback is read at click
 * time, so a null callback makes the click do nothing.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

/**
 * 第一个按钮的点击监听器
 *
 */
class ChannelDipRefreshListener implements View.OnClickListener {

	final ChannelDetailDipView view;
	
	ChannelDipRefreshListener(ChannelDetailDipView view) {
		this.view = view;
	}
	
	/**
	 * 点击后的回调处理
	 */
	@Override
	public void onClick(View v) {
		if (view.callback != null) {
			view.callback.onFirstAction();
		}
	}

}
