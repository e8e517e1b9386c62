/*
 * Only page selection matters. onPageSelected stores the position in the group view's currentPage
 * and invalidates the view so that it is redrawn with that value; scrolling and scroll-state
 * changes are ignored.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.support.v4.view.ViewPager;

/** The topic pager's dots follow the page shown. */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final LiveTopicGroupView view;

    PageChangeListener(LiveTopicGroupView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        view.currentPage = position;
        view.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
