/*
 * Shows recommended short videos in a pull-to-refresh list in which the most visible item plays.
 * loadShortVideos checks the network and queues a WonderfulLoadTask. On success,
 * WonderfulMessageHandler builds the adapter and activeCalculator, and WonderfulScrollListener and
 * WonderfulScrollIdleTask then feed scroll positions to that calculator. These classes share the
 * loadingData and refreshing flags, the adapter and the calculator as package fields. The activity
 * drives playback through the public pause, resume, start, stop and auto-play methods.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;

import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.listvisibilityutils.calculator.SingleListViewItemActiveCalculator;
import com.zalnera.android.util.listvisibilityutils.scrollutils.ListViewItemPositionGetter;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.ui.guessyoulike.adapter.WonderfullAdapter;
import com.zalnera.hebdai.xkj.androidphone.R;

public class WonderfulMomentFragment extends Fragment {

	private View rootView;
	Context activity = null;
	PullToRefreshListView listView;
	View emptyView;
	View progressBar;
	ListViewItemPositionGetter positionGetter;
	SingleListViewItemActiveCalculator activeCalculator;
	boolean loadingData = false;
	boolean refreshing = false;
	WonderfullAdapter adapter = null;
	/**
	 * Latest scroll state reported by WonderfulScrollListener; it is handed to the calculator on
	 * each scroll.
	 */
	int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	Handler handler = new WonderfulMessageHandler(this);
	/**
	 * Kept so that resumePlayback restarts playback only while auto-play is on.
	 */
	private boolean autoPlayEnabled = true;

	/**
	 * Every state value leads to the same steps: end any refresh, clear loadingData, hide
	 * progress, and show the empty view with no adapter when nothing has loaded.
	 */
	void showState(int state) {
		if (refreshing) {
			listView.stopRefresh();
			refreshing = false;
		}
		loadingData = false;
		progressBar.setVisibility(View.GONE);
		// A list that already has items is left as it is, so a failed refresh keeps the old items.
		if (adapter == null || adapter.getCount() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setAdapter(null);
		}
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * With no items there is nothing to check; the message handler sets activeCalculator together
	 * with the adapter.
	 */
	final void scheduleActiveCheck() {
		if (adapter != null && adapter.getCount() > 0) {
			listView.post(new WonderfulScrollIdleTask(this));
		}
	}

	protected void loadShortVideos() {
		// A load already in flight makes this a no-op. The flag is set here on the calling thread,
		// before the task is queued.
		if (loadingData) {
			return;
		}
		// With no network nothing is queued and the empty state is shown at once.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			showState(WonderfulMessageHandler.STATE_NETWORK_ERROR);
		} else {
			loadingData = true;
			ThreadPool.add(new WonderfulLoadTask(this));
		}
	}

	/**
	 * Also passed to an existing adapter; a value set before the adapter exists only affects
	 * resumePlayback.
	 */
	public void setAutoPlay(boolean enabled) {
		autoPlayEnabled = enabled;
		if (adapter != null) {
			adapter.setActive(enabled);
		}
	}

	public void pausePlayback() {
		if (adapter != null) {
			adapter.stopPlayback();
		}
	}

	public void resumePlayback() {
		// The active-item check is rescheduled even when auto-play is off.
		scheduleActiveCheck();
		if (adapter != null && autoPlayEnabled) {
			adapter.resumePlayback();
		}
	}

	public void stopPlayback() {
		if (adapter != null) {
			adapter.stopPlayback();
		}
	}

	public void startPlayback() {
		if (adapter != null) {
			adapter.resumePlayback();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// activity is refreshed on every call, unlike rootView.
		activity = getActivity();

		// Views, listeners and the first load are set up only once; a recreated view reuses
		// rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_wonderful_moment,
					container, false);
			listView = (PullToRefreshListView) rootView
					.findViewById(R.id.wonderfull_listview);
			listView.setPullRefreshEnable(true);
			listView.setPullAndRefreshListViewListener(new WonderfulRefreshListener(this));
			emptyView = rootView.findViewById(R.id.listview_empty).findViewById(
					R.id.empty);
			progressBar = rootView.findViewById(R.id.live_progress_bar);
			progressBar.setVisibility(View.VISIBLE);
			loadShortVideos();

			// positionGetter and the scroll listener are set after the load is queued. The result
			// comes back through the handler's looper, so it cannot be applied before this method
			// returns.
			positionGetter = new ListViewItemPositionGetter(listView);
			listView.setOnScrollListener(new WonderfulScrollListener(this));
		}
		// A reused rootView may still have a parent from the previous container, so it is detached
		// before being returned.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.pausePlayback();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
