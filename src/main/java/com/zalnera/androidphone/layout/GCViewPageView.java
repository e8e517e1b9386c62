/*
 * Builds its layout in code: a horizontal title row on top and a ViewPager filling the rest.
 * setPages rebuilds the titles, each with a PageClickListener that holds its index, and gives the
 * pager a GCPagerAdapter over the page views. The pager field is package-visible so those helper
 * classes can reach it.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The game centre's paged view: a row of page titles over a pager of the given views; a title
 * turns to its page.
 */
public class GCViewPageView extends LinearLayout {
    final ViewPager viewPager;
    private final LinearLayout titleRow;

    public GCViewPageView(Context context) {
        this(context, null);
    }

    public GCViewPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        // A ViewPager needs its own id to save and restore its state. generateViewId gives one
        // that does not clash with ids from the resources.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager take all the height left under the title row.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Shows the pages under the titles (one title a page). */
    public void setPages(List<View> pages, List<String> titles) {
        // Old titles are removed first, so calling setPages again does not stack rows. The titles
        // list sets the count, so it has to match the pages list.
        titleRow.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(titles.get(i));
            title.setPadding(0, 20, 0, 20);
            title.setOnClickListener(new PageClickListener(this, i));
            // Zero width with weight 1 gives each title an equal share of the row.
            titleRow.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        viewPager.setAdapter(new GCPagerAdapter(this, pages));
    }
}
