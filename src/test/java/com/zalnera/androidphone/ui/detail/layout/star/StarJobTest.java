/*
 * Opens a channel's detail page against the DetailTestSupport stub servers and walks the star
 * flow. Tapping the star row's first entry places a StarDetailView in the popup, which requests
 * that star's detail and lists the star's works by group. Tapping a work starts a new detail
 * activity for its vid, and tapping the detail's title hides the popup. setUp starts fresh servers
 * for each test and tearDown stops them, so no port outlives its test.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.androidphone.layout.horizontallistview.HListView;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Stars on the detail page: a tapped star's detail comes over the page with its works by group, a
 * work opens its own page, and the star's title bar takes the detail away.
 */
@RunWith(RobolectricTestRunner.class)
public class StarJobTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own servers.
     */
    private final DetailTestSupport servers = new DetailTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void tappedStarShowsItsWorksAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class);
        intent.putExtra("detail", new ChannelInfo(100));
        intent.putExtra("view_from", 26);
        final ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        // The page builds the star row asynchronously, so the test waits until it exists.
        DetailTestSupport.await(() -> DetailTestSupport.find(activity.findViewById(R.id.serials_detail), DramaStarView.class) != null);
        DramaStarView stars = DetailTestSupport.find(activity.findViewById(R.id.serials_detail), DramaStarView.class);
        HListView starList = DetailTestSupport.find(stars, HListView.class);
        // The first star's cell is built straight from the adapter, without laying out the
        // horizontal list.
        View star = starList.getAdapter().getView(0, null, starList);
        assertEquals("Lan", ((TextView) star.findViewById(R.id.star_name)).getText().toString());
        star.performClick();

        final FrameLayout popup = (FrameLayout) activity.findViewById(R.id.popupview);
        // The star detail is the popup's first child.
        final StarDetailView panel = (StarDetailView) popup.getChildAt(0);
        DetailTestSupport.await(() -> DetailTestSupport.find(panel, StarPlayView.class) != null);
        // The detail request carries the tapped star's id, "st1".
        assertEquals("st1", servers.content.lastRequest("/star/detail.api").get("id"));
        StarPlayView works = DetailTestSupport.find(panel, StarPlayView.class);
        assertEquals(1, works.groups.size());
        assertEquals(3, works.groups.get(0).getType());
        assertEquals(1, works.listView.getHeaderViewsCount());
        ExpandableListView list = works.listView;
        // Child 0 of group 0 holds a horizontal row, and the work is that row's first cell.
        HListView row = DetailTestSupport.find(list.getExpandableListAdapter().getChildView(0, 0, true, null, list),
                HListView.class);
        View work = row.getAdapter().getView(0, null, row);
        assertEquals("River Town", ((TextView) work.findViewById(R.id.drama_name)).getText().toString());
        work.performClick();
        // Robolectric records the started intent instead of launching it, so the target and the
        // extra can be read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100L, ((ChannelInfo) next.getSerializableExtra("detail")).getVid());

        // The popup hides after a delay, so the looper is advanced in 100 ms steps, up to 10 times
        // (one second in all), until the popup is gone.
        panel.findViewById(R.id.title).performClick();
        for (int i = 0; i < 10 && popup.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, popup.getVisibility());
    }
}
