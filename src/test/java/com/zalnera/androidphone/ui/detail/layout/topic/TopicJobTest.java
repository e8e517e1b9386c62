package com.zalnera.androidphone.ui.detail.layout.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zalnera.android.data.database.VoteDatabase;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.androidphone.ui.detail.loader.VideoStatusLoader;
import com.zalnera.androidphone.ui.detail.model.item.PlaylistGroup;
import com.zalnera.androidphone.ui.detail.model.topic.PlaylistItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** Topics: a video's vote loads, holding an option's circle a full turn votes for it, and the shares show. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobTest {

    /**
     * Serves topics and counts votes; started in setUp and stopped in tearDown, so each test
     * starts from the seeded counts.
     */
    private final DetailTestSupport servers = new DetailTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start();
        // Red has 3 votes and Blue 1, so a vote for Red makes 4 of 5: shares of 80 and 20.
        servers.extras.addTopic("900", "{\"id\":\"t1\",\"type\":\"2\",\"content\":\"Who wins?\",\"options\":["
                + "{\"id\":\"a\",\"name\":\"Red\",\"voteCount\":\"3\"},{\"id\":\"b\",\"name\":\"Blue\",\"voteCount\":\"1\"}]}");
        // No votes yet, so the first vote alone decides the shares: 1 of 1 gives 100, the other
        // option 0.
        servers.extras.addTopic("901", "{\"id\":\"t2\",\"type\":\"2\",\"content\":\"Which song?\",\"options\":["
                + "{\"id\":\"c\",\"name\":\"Rain\",\"voteCount\":\"0\"},{\"id\":\"d\",\"name\":\"Sun\",\"voteCount\":\"0\"}]}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void holdingAnOptionVotesForIt() throws Exception {
        DramaTopicVoteView vote = voteViewOf("900");
        // Before voting, the turning circle shows and the result donut is hidden.
        assertEquals(View.VISIBLE, vote.anim1.getVisibility());
        assertEquals(View.GONE, vote.donut1.getVisibility());

        hold(vote.anim1);

        assertEquals(View.VISIBLE, vote.donut1.getVisibility());
        assertEquals("我已投票", vote.donut1.getBottomText());
        assertEquals(80, vote.donut1.getProgress());
        assertEquals(20, vote.donut2.getProgress());
        // The vote is also kept on the device, under user 7 and topic t1.
        assertEquals("a", VoteDatabase.getInstance(vote.getContext()).queryVote("7", "t1").optionId);
        DetailTestSupport.await(() -> servers.extras.votes("t1", "a") == 4);
    }

    @Test
    public void theFirstVoterSeesTheirOwnVoteInTheShares() throws Exception {
        DramaTopicVoteView vote = voteViewOf("901");

        hold(vote.anim2);

        assertEquals("1票", vote.donut2.getTopText());
        assertEquals(100, vote.donut2.getProgress());
        assertEquals(0, vote.donut1.getProgress());
        DetailTestSupport.await(() -> servers.extras.votes("t2", "d") == 1);
    }

    /** The vote of the video's first topic as loaded from the stand-in, shown to user 7. */
    private DramaTopicVoteView voteViewOf(String vid) throws Exception {
        final ArrayList<PlaylistGroup> loaded = new ArrayList<PlaylistGroup>();
        // The loader answers through the callback, so the test polls until a group has arrived.
        new VideoStatusLoader().load(vid, "1", loaded::add);
        DetailTestSupport.await(() -> !loaded.isEmpty());
        PlaylistItem topic = loaded.get(0).getPlaylists().get(0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DramaTopicVoteView vote = new DramaTopicVoteView(activity);
        activity.setContentView(vote);
        // User 7 is the id the first test later looks the stored vote up with.
        vote.bindTopic(7, topic);
        return vote;
    }

    /** Holds an option's circle until it has turned fully. */
    private static void hold(View circle) {
        // Only a press is sent and no release, so the finger stays down on the circle.
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advances the main looper's clock by 400 ms, so the circle can finish its turn and the
        // vote goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
