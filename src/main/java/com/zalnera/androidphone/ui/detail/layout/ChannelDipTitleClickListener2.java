/*
 * On click, builds a new Video that carries only a title and opens the view's single-movie
 * purchase flow for the captured CommentInfo, with false as the third argument.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.pay.CommentInfo;

/**
 * 点击标题的监听器
 *
 */
class ChannelDipTitleClickListener2 implements View.OnClickListener {

	final ChannelDetailDipView view;
	final CommentInfo item;
	final String title;
	final String defaultTitle;
	
	ChannelDipTitleClickListener2(ChannelDetailDipView view, CommentInfo item, String title, String defaultTitle) {
		this.view = view;
		this.item = item;
		this.title = title;
		this.defaultTitle = defaultTitle;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored when there is no CommentInfo or when it carries no info.
		if (item == null || item.getInfo() == null) {
			return;
		}
		Video video = new Video();
		// An empty title falls back to defaultTitle; a null title is not equal to "" and stays
		// null.
		video.setTitle("".equals(title) ? defaultTitle : title);
		view.openSingleMovieBuy(item, video, false);
	}

}
