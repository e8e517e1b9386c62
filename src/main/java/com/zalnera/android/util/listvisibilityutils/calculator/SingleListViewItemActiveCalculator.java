/*
 * Picks which list item is active from what the ListView shows, telling the callback to deactivate
 * the old item before activating the new one. onScroll keeps the current item while enough of it
 * shows and otherwise re-picks among the visible rows; onScrollStateIdle always re-picks. The rect
 * field is reused across measurements, so all calls belong on the UI thread.
 */
package com.zalnera.android.util.listvisibilityutils.calculator;

import android.graphics.Rect;
import android.view.View;

import com.zalnera.android.util.listvisibilityutils.items.ListItem;
import com.zalnera.android.util.listvisibilityutils.scrollutils.ListViewItemPositionGetter;

import java.util.List;

/**
 * Keeps one item of a scrolling list active: the most visible one once scrolling stops, or
 * sooner when the active item scrolls mostly out of sight.
 */
public class SingleListViewItemActiveCalculator {

    public interface Callback<T extends ListItem> {
        void activateNewCurrentItem(T item, View itemView, int itemPosition);

        void deactivateCurrentItem(T item, View itemView, int itemPosition);
    }

    /** Below this share of its height in sight, the active item gives way while scrolling. */
    private static final int MIN_VISIBLE_PERCENT = 70;

    private final Callback<ListItem> callback;
    private final List<? extends ListItem> items;
    private final Rect rect = new Rect();
    /**
     * -1 means no item is active yet. activeView is the row that showed the item when it became
     * active.
     */
    private int activeIndex = -1;
    private View activeView;

    public SingleListViewItemActiveCalculator(Callback<ListItem> callback, List<? extends ListItem> items) {
        this.callback = callback;
        this.items = items;
    }

    public void onScroll(ListViewItemPositionGetter getter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        // For example, a 400 px row with 280 px in sight gives 70 and stays active. With 279 px in
        // sight it gives 69, and a new pick is made.
        if (activeView != null && activeIndex >= 0 && visibleOf(getter, activeIndex) >= MIN_VISIBLE_PERCENT) {
            return;
        }
        activateMostVisible(getter, firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
    }

    public void onScrollStateIdle(ListViewItemPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition) {
        activateMostVisible(getter, firstVisiblePosition, lastVisiblePosition);
    }

    private void activateMostVisible(ListViewItemPositionGetter getter, int first, int last) {
        int bestIndex = -1;
        int bestPercent = 0;
        View bestView = null;
        for (int position = first; position <= last; position++) {
            // Adapter positions count header rows, so the item index subtracts them, while the
            // child index is relative to the first visible row. Headers, footers and rows not laid
            // out are skipped.
            int index = position - getter.getHeaderViewsCount();
            View view = getter.getChildAt(position - getter.getFirstVisiblePosition());
            if (index < 0 || index >= items.size() || view == null) {
                continue;
            }
            int percent = visiblePercent(view);
            // The strict > keeps the upper row on ties, and a row with 0 percent in sight is never
            // picked.
            if (percent > bestPercent) {
                bestPercent = percent;
                bestIndex = index;
                bestView = view;
            }
        }
        // Nothing changes when no row is in sight, or when the same item in the same row wins
        // again. So the callbacks fire only on a real change.
        if (bestIndex < 0 || (bestIndex == activeIndex && bestView == activeView)) {
            return;
        }
        if (activeIndex >= 0 && activeIndex < items.size()) {
            callback.deactivateCurrentItem(items.get(activeIndex), activeView, activeIndex);
        }
        activeIndex = bestIndex;
        activeView = bestView;
        callback.activateNewCurrentItem(items.get(bestIndex), bestView, bestIndex);
    }

    /** How much of the item at index is in sight, 0 when its row is off screen. */
    private int visibleOf(ListViewItemPositionGetter getter, int index) {
        View view = getter.getChildAt(index + getter.getHeaderViewsCount() - getter.getFirstVisiblePosition());
        // The row now at the active item's position may be a different view; in that case the
        // active item counts as out of sight.
        return view == activeView ? visiblePercent(view) : 0;
    }

    private int visiblePercent(View view) {
        int height = view.getHeight();
        if (height <= 0 || !view.getLocalVisibleRect(rect)) {
            return 0;
        }
        return rect.height() * 100 / height;
    }
}
