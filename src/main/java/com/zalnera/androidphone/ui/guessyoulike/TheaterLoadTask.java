/*
 * Runs the theater load in the background. It marks the fragment as loading, fetches recommended
 * long-video items and posts the outcome to the fragment's handler as a state code with the raw
 * result; the handler does the UI work.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.DetailDataResult;

class TheaterLoadTask implements Runnable {
	final PPTheaterMomentFragment fragment;

	TheaterLoadTask(PPTheaterMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loading = true;
		DataService ds = DataService.get(fragment.activity);
		DetailDataResult result = ds.getRecommendCateLongVideoItems(fragment.activity);
		int state = 0;
		// A null result or a null item list counts as an error and an empty list as empty; only a
		// non-empty list gives STATE_OK. The result object is sent in every case.
		if (result == null
				|| result.getItems() == null) {
			state = TheaterMessageHandler.STATE_ERROR;
		} else {
			if (result.getItems().isEmpty()) {
				state = TheaterMessageHandler.STATE_EMPTY;
			} else {
				state = TheaterMessageHandler.STATE_OK;
			}
		}
		fragment.handler.sendMessage(fragment.handler.obtainMessage(state, result));
	}
}
