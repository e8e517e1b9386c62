/*
 * Single-method callback that ChannelItemNotifier calls with a VideoItem.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.VideoItem;

public interface ChannelItemListener {
	void onChanged(VideoItem item);
}
