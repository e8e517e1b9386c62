/*
 * Applies short-video load results on the handler's looper. On success it builds a fresh adapter
 * and list visibility calculator over the items and schedules the first active-item check; on
 * failure it shows the empty state. In both cases the pull-to-refresh indicator is stopped and the
 * refreshing flag is cleared.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.util.listvisibilityutils.calculator.SingleListViewItemActiveCalculator;
import com.zalnera.androidphone.ui.guessyoulike.adapter.WonderfullAdapter;
import com.zalnera.androidphone.ui.guessyoulike.view.RecommendPlayView;

import java.util.List;

class WonderfulMessageHandler extends Handler {
	final WonderfulMomentFragment fragment;
	/**
	 * WonderfulLoadTask sends only SUCCESS and LOAD_FAILED; NETWORK_ERROR and NO_CONTENT are
	 * passed to showState.
	 */
	static final int STATE_SUCCESS = 0;
	static final int STATE_LOAD_FAILED = 1;
	static final int STATE_NETWORK_ERROR = 2;
	static final int STATE_NO_CONTENT = 3;

	WonderfulMessageHandler(WonderfulMomentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}
		switch (msg.what) {
		case STATE_SUCCESS:
			fragment.loadingData = false;
			fragment.emptyView.setVisibility(View.GONE);
			fragment.progressBar.setVisibility(View.GONE);
			if (msg.obj != null && msg.obj instanceof DetailDataResult) {
				DetailDataResult result = (DetailDataResult) msg.obj;
				List<RelatedItem> items = result.getItems();
				// Each success replaces the adapter and the calculator instead of updating them,
				// so a refresh starts from a new list.
				fragment.adapter = new WonderfullAdapter(fragment.activity);
				fragment.adapter.setData(items, new RecommendPlayView(fragment.activity));
				fragment.listView.setAdapter(fragment.adapter);
				// The calculator and the adapter are built from the same items list, so the
				// positions the calculator reports match adapter rows.
				fragment.activeCalculator = new SingleListViewItemActiveCalculator(new ActiveItemCallback(this), items);
				// The check is posted to the list view instead of run now, so it runs after the
				// current message.
				fragment.scheduleActiveCheck();
			}
			break;
		case STATE_LOAD_FAILED:
			fragment.showState(STATE_NO_CONTENT);
			break;
		}
		// This line covers both outcomes; the early return for a detached fragment skips it.
		fragment.listView.stopRefresh();
		fragment.refreshing = false;
	}
}
