/*
 * Pager adapter over a fixed list of already-built views, where page N is the view at index N.
 * Pages are added to the pager when instantiated and removed when destroyed, and the view itself
 * serves as the page key. Page state is neither saved nor restored.
 */
package com.zalnera.androidphone.layout;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class GCPagerAdapter extends PagerAdapter
{
	final GCViewPageView owner;
	
	public List<View> views;

	public GCPagerAdapter(GCViewPageView owner, List views)
	{
		this.owner = owner;
		this.views = views;
	}

	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) this.views.get(position));
	}

	public void finishUpdate(View container)
	{
	}

	public int getCount()
	{
		return this.views.size();
	}

	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView((View) this.views.get(position), 0);
		return this.views.get(position);
	}

	public boolean isViewFromObject(View view, Object object)
	{
		// Holds because instantiateItem returns the view itself as the key.
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

	public Parcelable saveState()
	{
		return null;
	}

	public void startUpdate(View container)
	{
	}
}
