/*
 * On click, converts the captured BuyInfo's id string to a long with ParseUtil.parseLong and hands
 * it to the view's openVip.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

import com.zalnera.android.data.model.buy.BuyInfo;
import com.zalnera.android.network.ParseUtil;

/**
 * ID点击监听器
 *
 */
class ChannelDipIdClickListener implements View.OnClickListener {

	final BuyInfo item;
	final ChannelDetailDipView view;
	
	ChannelDipIdClickListener(ChannelDetailDipView view, BuyInfo item) {
		this.view = view;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// The id is read when the click happens, not when the listener is built.
		this.view.openVip(ParseUtil.parseLong(this.item.getId(), 0));
	}

}
