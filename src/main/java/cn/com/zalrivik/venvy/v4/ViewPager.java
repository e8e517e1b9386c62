/*
 * Lays every page out side by side, one page width each, and shows one page by scrolling the whole
 * group to currentItem times its width. setAdapter creates all pages up front and keeps their keys
 * in position order, and layout uses those keys to find each child's slot. A horizontal drag past
 * the slop is taken from the children and becomes a one-page step through setCurrentItem.
 * initViewPager must run before touches, or the slop stays 0.
 */
package cn.com.zalrivik.venvy.v4;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages side by side, one shown at a time; a horizontal swipe longer than the touch slop turns
 * to the next or the previous page, and the listener hears of each new page.
 */
public class ViewPager extends ViewGroup {
    private PageAdapter adapter;
    /**
     * The keys from instantiateItem, indexed by page position; their size is the page count the
     * pager works with.
     */
    private final List<Object> keys = new ArrayList<>();
    private PageSelectedListener listener;
    private int currentItem;
    private int touchSlop;
    /**
     * The x of the last down event. It is set in both touch methods, because a child may have
     * taken the down event.
     */
    private float downX;

    public ViewPager(Context context) {
        super(context);
    }

    /** Readies the pager for touch: its slop, and focus so that it may take key events. */
    public void initViewPager() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
    }

    /** Replaces the pages with the adapter's, showing the first. */
    public void setAdapter(PageAdapter newAdapter) {
        if (adapter != null) {
            for (int i = 0; i < keys.size(); i++) {
                // The old pages are destroyed through the old adapter before it is replaced.
                adapter.destroyItem(this, i);
            }
        }
        keys.clear();
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Every page is created here; none is created later while scrolling.
                keys.add(adapter.instantiateItem(this, i));
            }
        }
        requestLayout();
    }

    public PageAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(PageSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows page item (kept within the pages); the listener hears when the page changes. */
    public void setCurrentItem(int item) {
        int count = keys.size();
        if (count == 0) {
            return;
        }
        // Clamped to the pages: asking for 5 with 3 pages gives 2, and asking for -1 gives 0.
        int target = Math.max(0, Math.min(item, count - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        // Before the first layout getWidth is 0, so this scrolls to 0; onLayout scrolls again with
        // the real width.
        scrollTo(currentItem * getWidth(), 0);
        // The listener is told only of a change, so selecting the page already shown is silent.
        if (changed && listener != null) {
            listener.onPageSelected(currentItem);
        }
    }

    private int pageIndexOf(View child) {
        for (int i = 0; i < keys.size(); i++) {
            // A child that matches no key gets -1, and onLayout places it as page 0.
            if (adapter.isViewFromObject(child, keys.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the given sizes whatever the spec mode, and measures each page to exactly that
        // size.
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = pageIndexOf(child);
            // In a 400 px wide pager, page 2 spans 800 to 1200.
            int left = Math.max(index, 0) * width;
            child.layout(left, 0, left + width, b - t);
        }
        // Scrolling again keeps the current page in view after the width changes.
        scrollTo(currentItem * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Only a move past the slop is taken from the children; after that, the pager's
        // onTouchEvent receives the rest of the gesture.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    // A leftward drag (negative dx) goes to the next page. At either end
                    // setCurrentItem clamps the step, so nothing changes.
                    setCurrentItem(dx < 0 ? currentItem + 1 : currentItem - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
