/*
 * PagerAdapter base that reuses page views: destroyed pages go into a ViewRecycler scrap keyed by
 * view type. instantiateItem offers a scrapped view to the subclass's createView and adds the
 * result to the pager.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final ViewRecycler recycler;

	public RecyclingPagerAdapter() {
		this(new ViewRecycler());
	}

	RecyclingPagerAdapter(ViewRecycler viewRecycler) {
		this.recycler = viewRecycler;
		// getViewTypeCount is called here, before any subclass constructor body runs, so an
		// override must not depend on subclass fields; a count below 1 makes the recycler throw.
		viewRecycler.setViewTypeCount(getViewTypeCount());
	}

	public int getViewTypeCount() {
		return 1;
	}

	public abstract View createView(int position, View newConvertView,
			ViewGroup container);

	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object view) {
		View outView = (View) view;
		container.removeView(outView);
		int viewType = getItemViewType(position);

		// a view type of -1 is never recycled
		if (viewType != -1) {
			recycler.addScrapView(outView, position, viewType);
		}
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Obtain a view
		int viewType = getItemViewType(position);
		View view = null;

		if (viewType != -1) {
			view = recycler.obtainView(position, viewType);
		}
		
		// createView gets null when nothing was scrapped and must return a view either way; that
		// view is also the page key that isViewFromObject compares.
		view = createView(position, view, container);
		
		container.addView(view);
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Views are scrapped first so the pages rebuilt after the change can reuse them.
		recycler.markAllAsScrap();
		super.notifyDataSetChanged();
	}
}
