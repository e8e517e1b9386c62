package com.zalnera.androidphone.ui.detail.layout.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.StarItem;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Stars: a tapped star's detail comes over the page with its works by group; its title bar closes it. */
@RunWith(RobolectricTestRunner.class)
public class StarJobTest {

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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<View> shown = new ArrayList<View>();
        final ArrayList<View> closed = new ArrayList<View>();
        DramaStarView stars = new DramaStarView(activity, new DetailTestSupport.Panels(shown, closed));
        StarItem star = new StarItem();
        star.id = "st1";
        star.name = "Lan";
        ArrayList<StarItem> list = new ArrayList<StarItem>();
        list.add(star);
        ChannelDetail detail = new ChannelDetail();
        detail.setType("2");
        stars.setData(list, detail);

        new DramaStarAdapter(stars).getView(0, null, new FrameLayout(activity)).performClick();

        assertEquals(1, shown.size());
        final StarDetailView panel = (StarDetailView) shown.get(0);
        DetailTestSupport.await(() -> DetailTestSupport.find(panel, StarPlayView.class) != null);
        StarPlayView works = DetailTestSupport.find(panel, StarPlayView.class);
        assertEquals(1, works.groups.size());
        assertEquals(3, works.groups.get(0).getType());
        assertEquals("River Town", works.groups.get(0).getItems().get(0).title);
        assertEquals(1, works.listView.getHeaderViewsCount());

        panel.onClick(panel.findViewById(com.zalnera.hebdai.xkj.androidphone.R.id.title));
        assertSame(panel, closed.get(0));
        assertTrue(stars.starType == 1);
    }
}
