/*
 * Shows recommended long videos in a clipped, scaled view pager with a position counter, a
 * progress view and a tap-to-retry empty view. loadData shows progress and queues a
 * TheaterLoadTask on the thread pool. The task posts a state to TheaterMessageHandler, which
 * clears loading and calls updateState; on success it also fills the adapter, returns to page 0,
 * scales the page at child index 1 and updates the counter. The loading flag is shared with those
 * two classes and blocks a second load while one is running. The view tree is built once and
 * reused whenever the fragment's view is recreated.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.guessyoulike.adapter.TheaterPagerAdapter;
import com.zalnera.androidphone.ui.guessyoulike.view.ClipViewPager;
import com.zalnera.androidphone.ui.guessyoulike.view.ScalePageTransformer;
import com.zalnera.hebdai.xkj.androidphone.R;

public class PPTheaterMomentFragment extends Fragment {

	/**
	 * Captured in onCreate; the load task passes it to DataService.
	 */
	Context activity = null;
	
	ClipViewPager pager = null;
	TheaterPagerAdapter adapter = null;
	private View rootView;
	private View emptyView = null;
	private View progressView = null;
	private TextView countView;
	/**
	 * Set by TheaterLoadTask when it starts and cleared by TheaterMessageHandler. While it is
	 * true, loadData returns at once and updateState shows only the progress view.
	 */
	boolean loading = false;
	Handler handler = new TheaterMessageHandler(this);
	private ScalePageTransformer pageTransformer;
	
	/**
	 * state is one of TheaterMessageHandler's STATE_ codes; with loading false, any other value
	 * leaves the views unchanged.
	 */
	final void updateState(int state) {
		if (loading) {
			progressView.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			countView.setVisibility(View.GONE);
		} else {
			switch (state) {
			case TheaterMessageHandler.STATE_OK:
				progressView.setVisibility(View.GONE);
				pager.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				countView.setVisibility(View.VISIBLE);
				break;
			case TheaterMessageHandler.STATE_EMPTY:
			case TheaterMessageHandler.STATE_ERROR:
				progressView.setVisibility(View.GONE);
				pager.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				countView.setVisibility(View.GONE);
				break;
			}
		}
	}

	final void updateCountText() {
		// With no items the old text stays. Otherwise the counter is one-based, so the first of
		// five pages reads <1/5>.
		if (adapter.getCount() > 0) {
			StringBuilder countText = new StringBuilder();
			countText.append("<").append(pager.getCurrentItem() + 1).append("/").append(adapter.getCount()).append(">");
			countView.setText(countText.toString());
		}
	}
	
	final void loadData() {
		// 重复执行拦截
		if (loading) {
			return;
		}
		
		// Visibility is set directly here rather than through updateState, because loading stays
		// false until the task starts.
		progressView.setVisibility(View.VISIBLE);
		pager.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		
		ThreadPool.add(new TheaterLoadTask(this));
	}

	protected void transformVisiblePage() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			// The page at child index 1 is scaled by hand because the transformer does not run
			// until the first scroll. The pager makes no pages before it is attached to a window, so
			// a result that arrives earlier finds no page there.
			if (adapter.getCount() > 1 && pager.getChildAt(1) != null) {
				pageTransformer.transformPage(pager.getChildAt(1), 1);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree, adapter and listeners are built, and the first load started, only once;
		// later calls reuse rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pp_theater, container, false);
			pager = (ClipViewPager) rootView.findViewById(R.id.clip_view_pager);
			emptyView = rootView.findViewById(R.id.list_empty);
			emptyView.setOnClickListener(new TheaterRetryClickListener(this));
			progressView = rootView.findViewById(R.id.progress);
			countView = (TextView) rootView.findViewById(R.id.pp_item_count);
			rootView.findViewById(R.id.clip_view_pager_container).setOnTouchListener(new TheaterTouchListener(this));
			adapter = new TheaterPagerAdapter(getActivity());
			pager.setAdapter(adapter);
			pager.setOffscreenPageLimit(3);
			pageTransformer = new ScalePageTransformer();
			// true makes the pager draw its pages in reverse order.
			pager.setPageTransformer(true, pageTransformer);
			pager.setOnPageChangeListener(new TheaterPageChangeListener(this));
			loadData();
		}
		// A reused rootView may still be attached to the previous container, and a view can have
		// only one parent, so it is detached first.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

}
