/*
 * Holds the BuyInfo and LiveProgram captured when the listener is built and, on click, passes both
 * unchanged to the view's openLiveMovieBuy.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.buy.BuyInfo;

/**
 * 直播内容点击监听器
 *
 */
class ChannelDipItemClickListener implements View.OnClickListener {

	final ChannelDetailDipView view;
	final BuyInfo item;
	final LiveProgram model;
	
	ChannelDipItemClickListener(ChannelDetailDipView view, BuyInfo item, LiveProgram model) {
		this.view = view;
		this.item = item;
		this.model = model;
	}
	
	@Override
	public void onClick(View v) {
		this.view.openLiveMovieBuy(this.item, this.model);
	}
	
}
