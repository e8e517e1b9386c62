/*
 * Runs the short-video load in the background. It fetches recommended short-video items and posts
 * to the fragment's handler either a failure code or a success code carrying the result.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.DetailDataResult;

class WonderfulLoadTask implements Runnable {
	final WonderfulMomentFragment fragment;

	WonderfulLoadTask(WonderfulMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		DataService ds = DataService.get(fragment.activity);
		DetailDataResult result = ds.getRecommendCateShortVideoItems(fragment.activity);
		// A null result, a null list and an empty list all map to STATE_LOAD_FAILED, which carries
		// no payload.
		if (result == null
				|| result.getItems() == null
				|| result.getItems().size() <= 0) {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(WonderfulMessageHandler.STATE_LOAD_FAILED));
		} else {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(WonderfulMessageHandler.STATE_SUCCESS, result));
		}
	}
}
