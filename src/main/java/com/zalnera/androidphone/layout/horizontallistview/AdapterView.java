/*
 * Keeps its own item-click listener in place of the platform one, and dispatches taps to it
 * through performItemClick, which subclasses such as HListView call with the tapped child, its
 * position and its id.
 */
package com.zalnera.androidphone.layout.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

/**
 * Base of the horizontal lists: an adapter view that tells its own item-click listener of taps.
 */
public abstract class AdapterView<T extends Adapter> extends android.widget.AdapterView<T> {

    /**
     * The setter does not call super, so the platform class's own getOnItemClickListener never
     * sees this listener.
     */
    private OnItemClickListener itemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /** Tells the listener of a tap on the item at position; true when there is a listener. */
    public boolean performItemClick(View view, int position, long id) {
        if (itemClickListener == null) {
            return false;
        }
        if (view != null) {
            // A null view skips the accessibility event, but the listener is still called.
            view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
        itemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
