/*
 * ListView that routes touches and scroll callbacks through a PullRefreshHelper made in its
 * constructor. The constructor attaches the helper's header, the first setAdapter attaches its
 * footer, and helper-consumed touches skip normal scrolling.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh at its top and load-more at its end (see PullRefreshHelper).
 */
public class PullToRefreshListView extends ListView implements PullRefreshList {

    /**
     * Adds nothing to RefreshListener, so either type can be passed to
     * setPullAndRefreshListViewListener.
     */
    public interface PullAndRefreshListViewListener extends RefreshListener {
    }

    final PullRefreshHelper helper;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PullRefreshHelper(this);
        // The header is not selectable and goes in before any adapter is set.
        addHeaderView(helper.header, null, false);
        super.setOnScrollListener(helper);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // This check keeps repeated setAdapter calls from adding a second footer.
        if (getFooterViewsCount() == 0) {
            addFooterView(helper.footer, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only the helper is registered with the list; this listener is fed by it after its
        // load-more check.
        helper.scrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A true result from the helper means the event was a pull or release and the list must
        // not scroll for it.
        if (helper.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public PullRefreshHelper helper() {
        return helper;
    }
}
