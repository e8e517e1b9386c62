/*
 * On click, passes the captured video's vid to the view's openVip.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

import com.zalnera.android.data.model.Video;

/**
 * 视频点击监听器
 *
 */
class ChannelDipVideoClickListener implements View.OnClickListener {

	final ChannelDetailDipView view;
	final Video video;
	
	ChannelDipVideoClickListener(ChannelDetailDipView view, Video video) {
		this.view = view;
		this.video = video;
	}
	
	/**
	 * @param v 被点击的View
	 */
	@Override
	public void onClick(View v) {
		// The video must be non-null, because vid is read without a check.
		view.openVip(video.vid);
	}

}
