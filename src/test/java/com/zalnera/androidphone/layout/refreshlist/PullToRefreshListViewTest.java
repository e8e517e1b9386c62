/*
 * Tests PullToRefreshListView by feeding it synthetic touch gestures and by calling its helper's
 * onScroll directly. A Counting listener records each refresh and load-more callback. The first
 * test checks that a long pull fires exactly one refresh and that stopRefresh collapses the
 * header. It also checks that reaching the end fires load-more only once until stopLoadMore rearms
 * it. The second checks that a short pull, a disabled refresh or a load-more that was never
 * enabled fires nothing.
 */
package com.zalnera.androidphone.layout.refreshlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    /**
     * Plain counters that the tests read directly after each gesture or scroll.
     */
    static class Counting implements PullToRefreshListView.PullAndRefreshListViewListener {
        int refreshes;
        int loads;

        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }
    }

    private static PullToRefreshListView list(Counting listener) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setPullAndRefreshListViewListener(listener);
        // Setting the list as content attaches it to the activity's window before any gesture is
        // sent.
        activity.setContentView(list);
        return list;
    }

    private static void drag(PullToRefreshListView list, float toY) {
        long t = SystemClock.uptimeMillis();
        // All events share the timestamp t and x = 10, and the gesture starts at y = 0.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        // Moves go in 40 px steps up to toY. For toY = 120 that gives moves at 40, 80 and 120 and
        // then UP at 120; a toY below 40 sends no move at all.
        for (float y = 40; y <= toY; y += 40) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void pullPastTheHeaderRefreshesAndReachingTheEndLoadsMore() {
        Counting listener = new Counting();
        PullToRefreshListView list = list(listener);
        // The drag length is PULL_RATIO times the helper's threshold, tripled so that it clearly
        // passes the refresh point.
        drag(list, 3 * PullRefreshHelper.PULL_RATIO * list.helper.getThreshold());
        assertEquals(1, listener.refreshes);
        assertTrue(list.isRefreshing());
        list.stopRefresh();
        assertFalse(list.isRefreshing());
        assertEquals(0, list.helper.header.getVisibleHeight());

        list.setPullLoadEnable(true);
        int total = list.getAdapter().getCount();
        list.helper.onScroll(list, 0, total, total);
        // The second report that the last item is visible, with first item 0 and visible count
        // equal to the item count, comes while the first load is still running, so the count stays
        // at 1.
        list.helper.onScroll(list, 0, total, total);
        assertEquals(1, listener.loads);
        list.stopLoadMore();
        // After stopLoadMore, reaching the end again starts a second load.
        list.helper.onScroll(list, 0, total, total);
        assertEquals(2, listener.loads);
    }

    @Test
    public void shortPullsAndDisabledRefreshOrLoadDoNothing() {
        Counting listener = new Counting();
        PullToRefreshListView list = list(listener);
        // A single 40 px move stays short of the refresh point, so the header returns to height 0.
        drag(list, 40);
        assertEquals(0, listener.refreshes);
        assertEquals(0, list.helper.header.getVisibleHeight());
        list.setPullRefreshEnable(false);
        drag(list, 3 * PullRefreshHelper.PULL_RATIO * list.helper.getThreshold());
        assertEquals(0, listener.refreshes);
        int total = list.getAdapter().getCount();
        // Load-more was never enabled in this test, so reaching the end loads nothing.
        list.helper.onScroll(list, 0, total, total);
        assertEquals(0, listener.loads);
    }
}
