/*
 * Click handler that switches the owner's view pager to the page index fixed at construction.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class PageClickListener implements View.OnClickListener
{
	final GCViewPageView pageView;
	private int page = 0;
	
	public PageClickListener(GCViewPageView pageView, int page)
	{
		this.pageView = pageView;
		this.page = page;
	}
	
	public void onClick(View v)
	{
		pageView.viewPager.setCurrentItem(page);
	}
}
