/*
 * Lays out adapter items from left to right, building on each layout pass only the children that
 * reach into view. firstPosition and firstOffset are the whole scroll state: the scroll calls
 * change them and request layout, and layoutChildren then recycles every child into scrap and
 * rebuilds from them with fill. obtainView hands the newest scrap view to the adapter as its
 * convert view, so views measured in onMeasure or pullPreviousItems are reused. The checked state
 * is a single position, applied to each child as it is built.
 */
package com.zalnera.androidphone.layout.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A list that lays its adapter's items out from left to right and scrolls sideways. Only the
 * items in view are built (recycled views are handed back to the adapter); dividers of the given
 * width lie between them; in single-choice mode one item is checked.
 */
public class HListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final DataSetObserver observer = new HListDataObserver(this);
    /**
     * Views not laid out, offered back to the adapter. recycleChildren, onMeasure and
     * pullPreviousItems fill it, obtainView takes from its end, and a new adapter clears it.
     */
    private final ArrayList<View> scrap = new ArrayList<View>();
    private final GestureDetector gestureDetector;
    private Drawable divider;
    private int dividerWidth = 0;
    private Drawable selector;
    private int cacheColorHint = 0;
    private int choiceMode = AbsListView.CHOICE_MODE_NONE;
    private int checkedPosition = INVALID_POSITION;
    /** Adapter position of the first child, and that child's left edge from the left padding. */
    int firstPosition = 0;
    int firstOffset = 0;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new HListGestureListener(this));
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this view. Scrap is cleared because its views came from
        // that adapter, and the scroll and the check start over.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        scrap.clear();
        removeAllViewsInLayout();
        firstPosition = 0;
        firstOffset = 0;
        checkedPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getSelectedView() {
        // Only a checked item that is laid out is returned; one scrolled out of view gives null.
        int index = checkedPosition - firstPosition;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    /** Puts the item at position at the left edge. */
    @Override
    public void setSelection(int position) {
        // Clamped to 0..count-1: with 5 items, 9 becomes 4; with no items, min(9, -1) gives -1 and
        // max lifts it to 0.
        firstPosition = Math.max(0, Math.min(position, getCount() - 1));
        firstOffset = 0;
        requestLayout();
    }

    public void smoothScrollToPositionFromLeft(int position, int offset, int duration) {
        // setSelection clears the offset, so the offset is set after it; the next layout places
        // position offset pixels from the left padding.
        setSelection(position);
        firstOffset = offset;
        requestLayout();
    }

    public void scrollByItems(int count) {
        // Relative to the current first item and clamped by setSelection, which also drops any
        // partial offset.
        setSelection(firstPosition + count);
    }

    public void scrollOneItem(int direction) {
        scrollByItems(direction < 0 ? -1 : 1);
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        invalidate();
    }

    public void setDividerWidth(int width) {
        this.dividerWidth = width;
        requestLayout();
    }

    public void setSelector(Drawable selector) {
        this.selector = selector;
    }

    public Drawable getSelector() {
        return selector;
    }

    public void setCacheColorHint(int color) {
        this.cacheColorHint = color;
    }

    public int getCacheColorHint() {
        return cacheColorHint;
    }

    public void setChoiceMode(int mode) {
        this.choiceMode = mode;
        if (mode == AbsListView.CHOICE_MODE_NONE) {
            clearChoices();
        }
    }

    public void setItemChecked(int position, boolean checked) {
        // Ignored in none mode; unchecking a position other than the checked one changes nothing.
        if (choiceMode == AbsListView.CHOICE_MODE_NONE) {
            return;
        }
        if (checked) {
            checkedPosition = position;
        } else if (checkedPosition == position) {
            checkedPosition = INVALID_POSITION;
        }
        refreshChecked();
    }

    public boolean isItemChecked(int position) {
        return position != INVALID_POSITION && position == checkedPosition;
    }

    public int getCheckedItemPosition() {
        return checkedPosition;
    }

    public void clearChoices() {
        checkedPosition = INVALID_POSITION;
        refreshChecked();
    }

    private void refreshChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            setChildChecked(getChildAt(i), firstPosition + i);
        }
    }

    private void setChildChecked(View child, int position) {
        // Children that are not Checkable still get the activated state, so a background that
        // reacts to activation can mark them.
        boolean checked = isItemChecked(position);
        if (child instanceof Checkable) {
            ((Checkable) child).setChecked(checked);
        }
        child.setActivated(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the parent does not fix the height, the child at the first position sets it: a 120
        // px child with 10 px top and bottom padding gives 140, capped at the AT_MOST size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getCount() > 0) {
            View child = obtainView(Math.min(firstPosition, getCount() - 1));
            measureChild2(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            scrap.add(child);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private View obtainView(int position) {
        // The adapter may reuse the offered view or return a new one. Callers reach this only when
        // the count is above zero, so the adapter is set.
        View convert = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        View child = adapter.getView(position, convert, this);
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return child;
    }

    private void measureChild2(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Height left after padding in this view's last measure; when it is not positive, a
        // match-parent child is measured unspecified.
        int available = Math.max(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), 0);
        // Only a positive width is exact, so wrap-content and match-parent children are both
        // measured at their content width.
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && available > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutChildren();
    }

    /** Builds the children in view from firstPosition and firstOffset, keeping them in bounds. */
    void layoutChildren() {
        recycleChildren();
        int count = getCount();
        if (count == 0) {
            firstPosition = 0;
            firstOffset = 0;
            return;
        }
        firstPosition = Math.max(0, Math.min(firstPosition, count - 1));
        if (firstPosition == 0 && firstOffset > 0) {
            firstOffset = 0;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        fill(width, count);
        // No gap may show after the last item while earlier items are out of view.
        int gap = width - (getChildAt(getChildCount() - 1).getRight() - getPaddingLeft());
        // Example: width 500, items 200 wide, divider 10, three items, first item 1 at -50. Items
        // 1 and 2 end at 360, which leaves a gap of 140. The offset becomes 90, item 0 is pulled
        // in at 90 - 210 = -120, and the refill ends item 2 at exactly 500. A list shorter than
        // the view keeps its gap.
        if (firstPosition + getChildCount() == count && gap > 0 && (firstPosition > 0 || firstOffset < 0)) {
            firstOffset += gap;
            pullPreviousItems();
            recycleChildren();
            fill(width, count);
        }
    }

    private void recycleChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            scrap.add(getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    /** While the first item starts right of the edge, the item before it becomes the first. */
    private void pullPreviousItems() {
        // Each pulled item is measured to find its width, then returned to scrap for the refill.
        // At position 0 any remaining positive offset is dropped, so the list cannot be dragged
        // past its start.
        while (firstOffset > 0 && firstPosition > 0) {
            View prev = obtainView(firstPosition - 1);
            measureChild2(prev);
            scrap.add(prev);
            firstPosition--;
            firstOffset -= prev.getMeasuredWidth() + dividerWidth;
        }
        if (firstPosition == 0 && firstOffset > 0) {
            firstOffset = 0;
        }
    }

    private void fill(int width, int count) {
        int x = firstOffset;
        int top = getPaddingTop();
        // The first position is always built, even past width, so a non-empty list has at least
        // one child for layoutChildren to read. Building stops once the next left edge reaches
        // width, so the last child may be cut off.
        for (int position = firstPosition; position < count && (x < width || position == firstPosition); position++) {
            View child = obtainView(position);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            measureChild2(child);
            int l = getPaddingLeft() + x;
            child.layout(l, top, l + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Set by position on every build, because a recycled view may still carry another
            // item's state.
            setChildChecked(child, position);
            x += child.getMeasuredWidth() + dividerWidth;
        }
    }

    /** Moves the items by dx pixels (positive moves them right). */
    void scrollItems(int dx) {
        int oldFirst = firstPosition;
        firstOffset += dx;
        pullPreviousItems();
        // Items that leave on the left stop being the first.
        int i = firstPosition - oldFirst;
        // i indexes the child that is now first; after earlier items are pulled in it is negative
        // and nothing is dropped. Example: offset 0, child 200 wide, divider 10, dx -250: -250 +
        // 210 = -40, so child 0 is dropped and the next one becomes first at -40. The last child
        // is never dropped here.
        while (i >= 0 && i < getChildCount() - 1 && firstOffset + getChildAt(i).getWidth() + dividerWidth <= 0) {
            firstOffset += getChildAt(i).getWidth() + dividerWidth;
            firstPosition++;
            i++;
        }
        layoutChildren();
        invalidate();
    }

    /** The item under x,y (view coordinates), or INVALID_POSITION. */
    public int pointToPosition(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    /** A tap on the item at position: checks it in single-choice mode and tells the listener. */
    void onItemTapped(int position) {
        if (position == INVALID_POSITION) {
            return;
        }
        if (choiceMode == AbsListView.CHOICE_MODE_SINGLE) {
            setItemChecked(position, true);
        }
        View child = getChildAt(position - firstPosition);
        performItemClick(child, position, adapter.getItemId(position));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets every event first; super receives only the events the detector did not
        // handle.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider == null || dividerWidth <= 0) {
            return;
        }
        // Each divider fills the dividerWidth gap to the right of a child, over that child's
        // height; none is drawn after the last child.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
            divider.draw(canvas);
        }
    }

    void onDataChanged() {
        // A checked position beyond the new count is dropped; the next layout rebuilds every child
        // from the adapter.
        if (checkedPosition >= getCount()) {
            checkedPosition = INVALID_POSITION;
        }
        requestLayout();
        invalidate();
    }
}
