/*
 * Receives load outcomes from TheaterLoadTask on the handler's looper and applies them to the
 * fragment's views. The three constants are the message what codes.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.model.DetailDataResult;

class TheaterMessageHandler extends Handler {
	final PPTheaterMomentFragment fragment;
	static final int STATE_OK = 4096;
	static final int STATE_ERROR = 4097;
	static final int STATE_EMPTY = 4098;

	TheaterMessageHandler(PPTheaterMomentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Results that arrive after the fragment is detached or while the activity is finishing
		// are dropped before any view is touched.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}
		// loading is cleared before updateState, otherwise updateState would keep showing only the
		// progress view.
		fragment.loading = false;
		fragment.updateState(msg.what);
		switch (msg.what) {
		case STATE_OK:
			if (msg.obj != null && msg.obj instanceof DetailDataResult) {
				DetailDataResult result = (DetailDataResult) msg.obj;
				fragment.adapter.addItems(result.getItems());
				// The pager returns to page 0 before the counter is computed, so after a success
				// the counter reads <1/n>.
				fragment.pager.setCurrentItem(0);
				fragment.transformVisiblePage();
				fragment.updateCountText();
			}
			break;
		case STATE_ERROR:
		case STATE_EMPTY:
			break;
		}
	}
}
