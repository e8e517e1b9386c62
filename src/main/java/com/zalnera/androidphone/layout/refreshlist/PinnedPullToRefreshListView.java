/*
 * Draws a copy of the current section's header row over the top of the list once that header row
 * has scrolled out of view. After each normal draw, dispatchDraw asks findPinnedPosition for the
 * nearest pinned row at or above the first visible row. It rebinds a cached view through the
 * adapter only when that position changes, then draws it at the padded top. A data set observer on
 * the set adapter clears the cached position, so the next draw binds the view again.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * A PullToRefreshListView whose adapter marks some rows as section headers (isItemPinned): the
 * section header of the first visible row stays drawn at the top while its section scrolls.
 */
public class PinnedPullToRefreshListView extends PullToRefreshListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemPinned(int position);
    }

    /**
     * Cached overlay view, passed back as the convertView on each rebind; pinnedPosition is the
     * adapter position it was last bound to, and -1 forces a rebind on the next draw.
     */
    private View pinnedView;
    private int pinnedPosition = -1;
    private ListAdapter observedAdapter;

    private final DataSetObserver pinnedObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    public PinnedPullToRefreshListView(Context context) {
        this(context, null);
    }

    public PinnedPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so changes in a replaced adapter
        // no longer reset the cache.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(pinnedObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (observedAdapter != null) {
            observedAdapter.registerDataSetObserver(pinnedObserver);
        }
        pinnedPosition = -1;
    }

    /** The adapter position of the section header above the first visible row, or -1. */
    public int findPinnedPosition() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        PinnedSectionListAdapter pinned = findPinnedAdapter();
        if (pinned == null) {
            return -1;
        }
        // Subtracting header views turns a list position into an inner adapter position. With one
        // header view and first visible 5 this gives 4. While the pull header itself is on screen
        // it gives -1, so the loop never runs and -1 comes back.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // Capping the start at count - 1 keeps the index inside the adapter when the first visible
        // row is a footer; the scan then walks upward to the nearest pinned row.
        for (int i = Math.min(first, pinned.getCount() - 1); i >= 0; i--) {
            if (pinned.isItemPinned(i)) {
                return i;
            }
        }
        return -1;
    }

    private PinnedSectionListAdapter findPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter in a WrapperListAdapter when it has header or footer views,
        // and this list always has the pull header, so the inner adapter is the one checked for
        // isItemPinned.
        if (adapter instanceof android.widget.WrapperListAdapter) {
            adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int position = findPinnedPosition();
        // No overlay when there is no section, or when the section header row is still the first
        // visible row. For example, a header at 3 draws nothing while the first row is 3, and is
        // pinned once the first row is 4 or later.
        if (position < 0 || getFirstVisiblePosition() - getHeaderViewsCount() <= position) {
            return;
        }
        PinnedSectionListAdapter adapter = findPinnedAdapter();
        // Rebinding and measuring only on a position change keeps getView out of most frames; the
        // width is exactly the padded list width, the height whatever the view asks for.
        if (position != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(position, pinnedView, this);
            pinnedPosition = position;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        // Drawn after super.dispatchDraw so it covers the rows; save and restore keep the
        // translate out of the rest of the canvas.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
