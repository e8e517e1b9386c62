/*
 * Receives push messages and keeps only live danmu payloads. Each payload is parsed into the
 * shared danmu cache, drawn by the live danmu controller when the screen state allows it, and
 * handed to the fragment's danmu listener.
 */
package com.zalnera.androidphone.layout;

import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.DanmuCache;
import com.zalnera.androidphone.danmu.data.Danmu;
import com.zalnera.androidphone.danmu.data.DanmuParser;
import com.zalnera.androidphone.push.PushMessageListener;
import com.zalnera.androidphone.push.PushMessageType;

class DanmuDataListener implements PushMessageListener {
	final VideoPlayerFragment fragment;

	DanmuDataListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onMessage(PushMessageType type, String data) {
		// Nothing happens when the fragment has no activity, the message type is not DANME_LIVE,
		// or the payload is null or empty.
		if (fragment.activity == null || type != PushMessageType.DANME_LIVE || TextUtils.isEmpty(data))
			return;
		try {
			Danmu danmu = DanmuParser.parse(data);
			// Every parsed danmu is cached, even when the checks below keep it off screen.
			DanmuCache.getInstance(fragment.getActivity()).add(danmu, true);
			// Drawing needs a live stream, a player, a full-screen controller, a live controller
			// and a non-empty danmu list.
			if (fragment.isLiveStream() && fragment.videoPlayer != null && fragment.mediaController != null &&
					fragment.mediaController.isFullScreen() && fragment.liveDanmuController != null && danmu != null &&
					danmu.list != null && danmu.list.size() > 0) {
				fragment.liveDanmuController.addDanmu(danmu);
			}
			if(fragment.danmuListener != null) {
				fragment.danmuListener.onDanmu(danmu);
			}
		} catch (Exception e) {
			LogUtils.error("janedoe danmu data is error" + e);
		}
	}
	
}
