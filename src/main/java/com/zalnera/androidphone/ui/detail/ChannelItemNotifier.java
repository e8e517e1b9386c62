/*
 * Passes one VideoItem to every registered listener in the order they were added. The list is
 * created on the first addListener call, so notifying before any registration does nothing. Adding
 * a listener twice makes it run twice.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.VideoItem;

import java.util.ArrayList;

public class ChannelItemNotifier {
	private ArrayList<ChannelItemListener> listeners;

	public void notifyListeners(VideoItem item) {
		if (listeners != null) {
			for (ChannelItemListener l : listeners) {
				l.onChanged(item);
			}
		}
	}

	public void addListener(ChannelItemListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<ChannelItemListener>();
		}
		if (listeners != null) {
			listeners.add(listener);
		}
	}
}
