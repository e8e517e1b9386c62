/*
 * A ViewPager that applies its own page transformer and draws pages in their left-to-right order
 * on the strip. On each scroll step, every non-decor page gets its offset from the current scroll
 * measured in page widths, and the drawing order is recomputed by sorting children by their left
 * edges. handleTouch lets the pager process a touch and, on release, moves to the page that
 * getTargetItem picks from the touch x.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Comparator;

public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How a page looks at a distance from the pager's centre: 0 centred, -1 one page left, 1 right. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private PageTransformer pageTransformer;
    private boolean reverseDrawingOrder;

    /** The transformer runs on every page at each scroll step; reverse draws the leftmost page last. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.reverseDrawingOrder = reverseDrawingOrder;
        this.pageTransformer = transformer;
        setChildrenDrawingOrderEnabled(transformer != null);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // Width excludes padding, so with a width of 800, zero padding and scrollX 0, a page whose
        // left edge is at 800 gets position 1. Nothing runs until the pager is laid out.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (pageTransformer == null || width <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor) {
                pageTransformer.transformPage(child,
                        (float) (child.getLeft() - getScrollX() - getPaddingLeft()) / width);
            }
        }
    }

    /** Children are drawn in the order of their place on the strip, not of their adding. */
    @Override
    protected int getChildDrawingOrder(final int childCount, int i) {
        // Child indexes are sorted by left edge on every call, so draw slot i gets the i-th page
        // from the left, or from the right when reversed. Children added with left edges 800, 0
        // and 400 are drawn in the order 1, 2, 0.
        Integer[] order = new Integer[childCount];
        for (int k = 0; k < childCount; k++) {
            order[k] = k;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return getChildAt(a).getLeft() - getChildAt(b).getLeft();
            }
        });
        return order[reverseDrawingOrder ? childCount - 1 - i : i];
    }

    /**
     * Starts from the current item and steps back one page when x is less than the pager's
     * on-screen left, or forward one page when x is past that left plus the width.
     */
    private int getTargetItem(MotionEvent ev) {
        int position = getCurrentItem();

        int[] screenLoc = new int[2];
        this.getLocationOnScreen(screenLoc);

        int xPos = (int) ev.getX();
        if (xPos < screenLoc[0]) {
            position--;
        } else if (xPos > screenLoc[0] + getWidth()) {
            position++;
        }

        return position;
    }

    /**
     * Runs normal ViewPager touch handling first and returns its result. On ACTION_UP, a
     * non-negative target that differs from the current item is selected, and onPageScrolled is
     * called with zero offset so the transformer updates at once.
     */
    public boolean handleTouch(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            int nextPage = getTargetItem(ev);
            if (nextPage >= 0) {
                if (nextPage != getCurrentItem()) {
                    setCurrentItem(nextPage);
                    onPageScrolled(nextPage, 0, 0);
                }
            }
            break;
        }
        return ret;
    }

}
