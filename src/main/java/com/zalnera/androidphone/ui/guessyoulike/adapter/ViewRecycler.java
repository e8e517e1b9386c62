package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds detached pager views per view type, keyed by the position they last showed, so they can be
 * reused.
 */
public class ViewRecycler {

    /**
     * Only these initializers assign the active arrays, so their length stays 0. markAllAsScrap
     * then moves nothing, and trimScrap empties every scrap heap.
     */
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    private SparseArray<View> defaultScrap;
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;

    public ViewRecycler() {
    }

    /**
     * This prefers the view last used for the same position. Otherwise it takes the one with the
     * largest key, because SparseArray keeps keys sorted ascending.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            // Otherwise just pick the last one
            int index = size - 1;
            View view = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return view;
        } else {
            return null;
        }
    }

    /**
     * Drops scrap views beyond the number of active views.
     */
    private void trimScrap() {
        final int activeLength = activeViews.length;
        final int scrapHeapSize = viewTypeCount;
        SparseArray<View>[] scrapViews = this.scrapViews;

        for (int i = 0; i < scrapHeapSize; i++) {
            SparseArray<View> scrap = scrapViews[i];
            int scrapSize = scrap.size();
            // For example, 5 scrap views and 2 active views remove 3, from the highest keys down.
            int extras = scrapSize - activeLength;
            scrapSize--;
            for (int j = 0; j < extras; j++) {
                scrap.remove(scrap.keyAt(scrapSize--));
            }
        }
    }

    /**
     * Get the view corresponding to the specified position. The view will be
     * removed from the internal scrap list if it is found.
     * 
     * @return a view previously used to display the specified position or null
     */
    View obtainView(int position, int viewType) {
        // Reuse a view, if we can
        View result = null;

        // With a single type, viewType is ignored. With several types, an out-of-range type yields
        // null, so the caller inflates.
        if (viewTypeCount == 1) {
            result = retrieveFromScrap(defaultScrap, position);
        } else if (viewType >= 0 && viewType < scrapViews.length) {
            result = retrieveFromScrap(scrapViews[viewType], position);
        }

        return result;
    }

    /**
     * Moves all active views into the scrap heap of their view type.
     */
    void markAllAsScrap() {
        final View[] views = activeViews;
        final int count = views.length;
        final int[] types = activeViewTypes;

        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = this.defaultScrap;

        for (int i = count - 1; i >= 0; i--) {
            final View victim = views[i];
            if (victim != null) {
                final int whichScrap = types[i];

                views[i] = null;
                types[i] = -1;

                if (!isValidViewType(whichScrap)) {
                    // Do not move views that claim a type
                    // we are not prepared to handle.
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }

                // Keyed by the index in activeViews, not by adapter position.
                scrapViews.put(i, victim);

                // setAccessibilityDelegate exists from API 14. Clearing it keeps a reused view
                // from carrying the old delegate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrap();
    }

    /**
     * Sets the type count for the number of types of views that will be
     * reported.
     */
    public void setViewTypeCount(int typeCount) {
        // At least one type is required, because slot 0 becomes defaultScrap. Calling this again
        // discards all existing scrap.
        if (typeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapViews = (SparseArray<View>[]) new SparseArray[typeCount];
        for (int i = 0; i < typeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        viewTypeCount = typeCount;
        defaultScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * This replaces any scrap already stored for the position. With several types, viewType must
     * be within 0 to count-1.
     */
    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            defaultScrap.put(position, scrap);
        } else {
            scrapViews[viewType].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }
}
