/*
 * A horizontally scrolling strip of tabs kept in step with a ViewPager. setViewPager takes over
 * the pager's page listener and builds the tabs from its adapter. Page changes then select and
 * centre the matching tab, and tab clicks move the pager. All three page events are passed on to
 * the listener set with setOnPageChangeListener. selectedIndex holds the selection, and rebuilding
 * the tabs keeps it.
 */
package com.zalnera.androidphone.utils.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tabs for the pages of a ViewPager, one a page with the page's title; the tab of the shown page
 * is selected, and a tap on a tab turns to its page. Tabs are at most maxTabWidth wide when they
 * do not all fit.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Set on each measure from the width given: 40% of it with more than two tabs, half of it with
     * two, and -1 with one or none. For example, 1080 px with three tabs gives 432.
     */
    int maxTabWidth;
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // The tab row may grow wider than this view, and the scroll view lets it be scrolled.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = tabLayout.getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        maxTabWidth = count > 2 ? (int) (width * 0.4f) : (count == 2 ? width / 2 : -1);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener already on the pager; pass that listener to
        // setOnPageChangeListener so it keeps hearing page events.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(this, getContext());
            tab.index = i;
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener(this));
            // A width of 0 with weight 1 shares the row equally among the tabs.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (selectedIndex >= count) {
            // Keeps the selection on an existing tab when the adapter has shrunk, and at 0 when it
            // is empty.
            selectedIndex = Math.max(count - 1, 0);
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        // The check stops a loop, because onPageSelected calls back here while the pager is
        // already on that page.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) {
                // Scrolls so the tab sits in the middle: a tab at left 900 and 300 wide, in a view
                // 1080 wide, gives 900 - 390 = 510.
                smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /** A tap on a tab turns the pager to the tab's page. */
    static final class TabClickListener implements View.OnClickListener {
        final TabPageIndicator indicator;

        TabClickListener(TabPageIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public void onClick(View view) {
            indicator.setCurrentItem(((TabView) view).getIndex());
        }
    }
}
