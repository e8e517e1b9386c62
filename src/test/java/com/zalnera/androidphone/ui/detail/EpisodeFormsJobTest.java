/*
 * Builds ChannelDetailAdapter directly in a bare activity, without servers, to check how episode
 * rows render and react. The adapter helper gives it a one-item list of the chosen DetailItem
 * type. It also gives a Panels listener that appends both shown and closed panels to one list, and
 * a click listener that records played videos. episodes makes numbered or titled videos with vids
 * counted from 1. The tests open the paged all-episodes grid and play a cell, and check a
 * twenty-item title window set by start and end indices. They also check VirtualSelectDialog's
 * callback for a pick and for a cancel.
 */
package com.zalnera.androidphone.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zalnera.android.data.model.CategoryInfo;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.ui.detail.dialog.VirtualSelectDialog;
import com.zalnera.androidphone.ui.detail.layout.serials.DramaSerialsDetailView;
import com.zalnera.androidphone.ui.detail.layout.serials.SerialsNumDramaView;
import com.zalnera.androidphone.ui.detail.layout.serials.SerialsTextDarmaView;
import com.zalnera.androidphone.ui.detail.model.item.DetailItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Episode lists: numbers in a row with all of them in a paged grid, titles, the variety window, the site list. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeFormsJobTest {

    /**
     * Shown and closed panels share this list, so index 0 is the first panel opened and index 1 is
     * whatever was closed next.
     */
    private final ArrayList<View> panels = new ArrayList<View>();
    /**
     * Both onVideoPlay and onVideoClick append here, so either path counts as a play.
     */
    private final ArrayList<Video> played = new ArrayList<Video>();

    @Test
    public void numberedSeriesShowsAllEpisodesInAPagedGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The item type and layout passed here must yield a SerialsNumDramaView row at group 0, as
        // the next assertion checks; the 45 episodes have plain number titles.
        ChannelDetailAdapter adapter = adapter(activity, episodes(45, false), 13, 1);
        View row = adapter.getGroupView(0, true, null, new FrameLayout(activity));
        assertNotNull(DetailTestSupport.find(row, SerialsNumDramaView.class));

        // The show-all image hands the full grid panel to the listener's onViewPressed, so it
        // lands at index 0 of panels.
        row.findViewById(R.id.show_all_image).performClick();
        DramaSerialsDetailView panel = (DramaSerialsDetailView) panels.get(0);
        GridView grid = DetailTestSupport.find(panel, GridView.class);
        assertEquals(45, grid.getAdapter().getCount());
        LinearLayout tabs = (LinearLayout) panel.findViewById(R.id.subset_nav_radioGroup);
        // The 45 episodes split into two tabs; the second reads 31-45, which leaves the first 30
        // to the first tab.
        assertEquals(2, tabs.getChildCount());
        assertEquals("31-45", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());

        // Cell 7 is the eighth episode, whose vid is 8 because episodes numbers vids from 1.
        View cell = grid.getAdapter().getView(7, null, grid);
        cell.findViewById(R.id.text).performClick();
        assertEquals(8L, played.get(0).vid);
        panel.findViewById(R.id.close).performClick();
        // Closing goes through onViewReleased, which appends the same panel to the shared list at
        // index 1.
        assertSame(panel, panels.get(1));
    }

    @Test
    public void varietyShowsItsWindowOfTwentyByTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelDetailAdapter adapter = adapter(activity, episodes(30, true), 4, 4);
        // Start 10 and end 29 are zero-based and inclusive, so the row shows 29 - 10 + 1 = 20
        // items, the first being the episode at index 10, titled day 11.
        adapter.setStartIndex(10);
        adapter.setEndIndex(29);
        SerialsTextDarmaView row = DetailTestSupport.find(adapter.getGroupView(0, true, null,
                new FrameLayout(activity)), SerialsTextDarmaView.class);
        ListAdapter cells = ((com.zalnera.androidphone.layout.horizontallistview.HListView)
                row.findViewById(R.id.horizontal_listview)).getAdapter();
        assertEquals(20, cells.getCount());
        assertEquals("Show of day 11", ((VideoItem) cells.getItem(0)).getTitle());
    }

    @Test
    public void siteListReportsTheChosenSiteOrNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CategoryInfo> sites = new ArrayList<CategoryInfo>();
        for (int i = 1; i <= 2; i++) {
            CategoryInfo site = new CategoryInfo();
            site.code = i;
            site.title = "Site " + i;
            sites.add(site);
        }
        final ArrayList<CategoryInfo> chosen = new ArrayList<CategoryInfo>();
        // chosen::add collects each value the dialog reports, including null.
        VirtualSelectDialog dialog = new VirtualSelectDialog(activity, sites, 1, chosen::add);
        dialog.show();
        android.widget.ListView list = (android.widget.ListView) dialog.findViewById(R.id.list);
        // Position 1 is the second site, so the callback receives Site 2.
        list.performItemClick(null, 1, 1);
        assertEquals("Site 2", chosen.get(0).title);
        // The dialog is shown again after the pick; cancel reports null, which becomes the second
        // entry.
        dialog.show();
        dialog.findViewById(R.id.cancel).performClick();
        assertNull(chosen.get(1));
    }

    /**
     * type becomes the single DetailItem at group 0 and also sets the detail's type string, "4"
     * for 4 and "2" for anything else; videos.get(0) is passed as the current video, so the list
     * must not be empty.
     */
    private ChannelDetailAdapter adapter(Activity activity, ArrayList<VideoItem> videos, int type, int layout) {
        ChannelDetail detail = new ChannelDetail(100);
        detail.setTitle("River Town");
        detail.setType(type == 4 ? "4" : "2");
        ArrayList<DetailItem> items = new ArrayList<DetailItem>();
        items.add(new DetailItem(type));
        VideoClickListener play = new VideoClickListener() {
            public void onAction() { }
            public void onVideoPlay(View view, Video video) { played.add(video); }
            public void onVideoClick(Video video) { played.add(video); }
        };
        ChannelDetailAdapter adapter = new ChannelDetailAdapter(activity, detail, videos, items,
                new DetailTestSupport.Panels(panels, panels), play, videos.get(0), null, null, null);
        adapter.setDetailType(layout);
        return adapter;
    }

    private static ArrayList<VideoItem> episodes(int count, boolean variety) {
        ArrayList<VideoItem> list = new ArrayList<VideoItem>();
        for (int i = 1; i <= count; i++) {
            Video v = new Video();
            v.vid = i;
            v.title = variety ? "Show of day " + i : String.valueOf(i);
            // Each VideoItem gets the zero-based position i - 1, so vid 8 sits at index 7.
            list.add(new VideoItem(v, i - 1));
        }
        return list;
    }
}
