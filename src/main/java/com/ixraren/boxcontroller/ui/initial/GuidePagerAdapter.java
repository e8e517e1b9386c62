/*
 * Serves the activity's prebuilt guideViews to the ViewPager by position, adding a page to the
 * container when it is needed and removing it when it is dropped.
 */
package com.ixraren.boxcontroller.ui.initial;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity guideActivity;

	GuidePagerAdapter(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(guideActivity.guideViews.get(position));
	}

	@Override
	public int getCount() {
		// Follows the list size, so the list must be filled before the adapter is set.
		return guideActivity.guideViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		container.addView(guideActivity.guideViews.get(position));
		return guideActivity.guideViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
