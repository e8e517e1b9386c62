/*
 * Drives ChannelDetailActivity against the local content and extras servers that DetailTestSupport
 * starts before each test and stops after it. openDetail builds the activity from an intent
 * carrying a ChannelInfo and waits until the serial fragment and its adapter exist. Every
 * assertion then reads views that the adapter inflates on demand through getGroupView. The tests
 * check the title row built from the loaded catalogue and the numbered episode row. They also
 * check that handing an episode to the channel listener moves both the serial list and the player
 * to it.
 */
package com.zalnera.androidphone.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.detail.layout.serials.SerialsNumDramaView;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The detail page opened as ActivityRouter opens it: it loads the channel from the content
 * stand-in and shows its title, its episodes and the player; a chosen episode goes to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailJobTest {

    /**
     * A new helper for each test instance; start must run before any activity is built, because it
     * writes the servers' ports into the app's host preferences.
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
    public void detailLoadsAndAChosenEpisodeGoesToThePlayer() throws Exception {
        ChannelInfo detail = new ChannelInfo();
        detail.setVid(100);
        ChannelDetailActivity activity = openDetail(detail);
        assertNotNull(activity.findViewById(R.id.miniplayer));
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());

        ChannelDetailAdapter adapter = activity.serialFragment.adapter;
        // Group views are built on request with a fresh parent rather than taken from a laid-out
        // list; group 2 is where this channel's title header is found, and its title comes from
        // the catalogue loaded in start.
        View header = adapter.getGroupView(2, true, null, new FrameLayout(activity));
        assertEquals("River Town", ((TextView) header.findViewById(R.id.title)).getText().toString());
        assertNotNull(DetailTestSupport.find(adapter.getGroupView(3, true, null, new FrameLayout(activity)),
                SerialsNumDramaView.class));

        // Index 1 is the second loaded episode; the assertions expect its vid to be 102, so both
        // the serial fragment's current video and the player's item must follow this one listener
        // call.
        Video second = activity.channelDetail.getVideos().get(1);
        activity.getChannelListener().onVideoPlay(null, second);
        assertEquals(102L, activity.serialFragment.getCurrentVideo().getVid());
        assertEquals(102L, activity.playerFragment.getPlayItem().video.getVid());
    }

    @Test
    public void aSiteWithNoVideosFallsBackToTheChannelsOwnDetail() throws Exception {
        ChannelInfo detail = new ChannelInfo();
        detail.setVid(100);
        // Setting a site id makes the page look up that site's episodes; the header title must
        // still come from the channel's own detail.
        detail.setSiteid(300);
        ChannelDetailActivity activity = openDetail(detail);
        View header = activity.serialFragment.adapter.getGroupView(2, true, null, new FrameLayout(activity));
        assertEquals("River Town", ((TextView) header.findViewById(R.id.title)).getText().toString());
    }

    /** The detail page opened from a list for the channel, once its episodes are loaded. */
    private static ChannelDetailActivity openDetail(ChannelInfo detail) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class);
        intent.putExtra("detail", detail);
        // The extras are passed as the router passes them; the test reads nothing back from them.
        intent.putExtra("view_from", 26);
        intent.putExtra("show_player", 2);
        final ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent)
                .setup().get();
        // setup() returns before the background load finishes, so the wait pumps the main looper
        // until both the fragment and its adapter exist, and callers then read them without null
        // checks.
        DetailTestSupport.await(() -> activity.serialFragment != null && activity.serialFragment.adapter != null);
        return activity;
    }
}
