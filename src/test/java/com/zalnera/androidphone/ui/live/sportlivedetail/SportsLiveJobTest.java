/*
 * Drives the sports live detail fragment end to end under Robolectric. Each test calls open(),
 * which puts a competition JSON on the sports server, opens the page, waits until data has loaded
 * or the empty view shows, and draws the window. The test then checks the cover mask, the adapter
 * rows, the current video and the channel key. The competition status chooses the phase: 0 is
 * before the match, 1 is on air and 2 is after it. payType, quiz topics and pushed messages vary
 * it further. setUp builds a fresh LiveTestSupport for every test and tearDown stops it, so
 * competitions, topics and votes never carry over between tests.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import static com.zalnera.androidphone.ui.detail.DetailTestSupport.await;
import static com.zalnera.androidphone.ui.detail.DetailTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.database.VoteDatabase;
import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.androidphone.Screens;
import com.zalnera.androidphone.layout.PlayerTesting;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;
import com.zalnera.androidphone.ui.live.LiveTestSupport;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveRankingView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveSeasonView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveTitbitView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveTopicGroupView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.LiveVideoMaskView;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.MessagePreviewer;
import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.androidphone.utils.ActivityRouter;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The sports live page of competition 42 before, during and after the match, paid, and its quiz. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SportsLiveJobTest {
    /**
     * Spliced into every competition object. It holds a host team with a link, a guest without
     * one, a single live stream with channelId 501, and a commentator tied to that stream. The
     * on-air test expects stream 501 to become the current video.
     */
    private static final String TEAMS = "\"host\":{\"id\":1,\"name\":\"Reds\",\"link\":\"http://team.example/1\"},"
            + "\"guest\":{\"id\":2,\"name\":\"Blues\"},\"lives\":[{\"channelId\":501,\"title\":\"Main\"}],"
            + "\"commentators\":[{\"name\":\"Li\",\"liveId\":501}]";
    /**
     * A battle-info module with a 2:1 score and a ranking module whose only table has three rows.
     * The tests expect these as adapter rows, with the report at position 0 and the ranking at
     * position 1, and expect the ranking view to hold three children in R.id.tables.
     */
    private static final String MODULES = "{\"template\":\"t_battle_info\",\"homeScore\":2,\"guestScore\":1},"
            + "{\"template\":\"t_ranking\",\"title\":\"Table\",\"groups\":[{\"name\":\"League\",\"type\":1,\"tables\":"
            + "[{\"name\":\"A\",\"rows\":[{\"rank\":\"1\",\"team\":{\"name\":\"Reds\"},\"wins\":\"3\"},{\"rank\":\"2\","
            + "\"team\":{\"name\":\"Blues\"}},{\"rank\":\"3\",\"team\":{\"name\":\"Greens\"}}]}]}]}";
    /**
     * Reassigned in setUp, so each test gets its own servers.
     */
    private LiveTestSupport servers;

    @Before
    public void setUp() throws Exception {
        servers = new LiveTestSupport();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * The payload is {"competition":{id 42, title, channelTitle, TEAMS, extra}, "modules":[...]}.
     * So competition must be bare comma-joinable JSON members without braces, and modules a
     * comma-joined list of objects.
     */
    private SportsLiveDetailFragment open(String competition, String modules) throws Exception {
        servers.sports.putCompetition("{\"competition\":{\"id\":42,\"title\":\"Final\",\"channelTitle\":\"Cup\","
                + TEAMS + "," + competition + "},\"modules\":[" + modules + "]}");
        final SportsLiveDetailFragment fragment = LiveTestSupport.openCompetition();
        // Either outcome ends the wait, so a failed load still returns a fragment rather than
        // hanging.
        await(() -> fragment.dataLoaded || fragment.emptyView.getVisibility() == View.VISIBLE);
        // Gives the window a 720x1280 size and draws it before any view is inspected.
        Screens.draw(fragment.getActivity().getWindow().getDecorView(), 720, 1280);
        return fragment;
    }

    /**
     * Searches the whole decor view, not just the fragment; the on-air test expects no mask to be
     * found at all.
     */
    private static LiveVideoMaskView mask(SportsLiveDetailFragment fragment) {
        return find(fragment.getActivity().getWindow().getDecorView(), LiveVideoMaskView.class);
    }

    @Test
    public void beforeTheMatchTheCoverCountsDownAndTheReportAndModulesShow() throws Exception {
        // A t_mask module asks for a countdown of 7,200,000 ms, which is exactly 2 hours, and
        // carries support counts of 3 for the host and 5 for the guest.
        SportsLiveDetailFragment fragment = open("\"status\":0,\"voteEnabled\":true", "{\"template\":\"t_mask\","
                + "\"showCountdown\":true,\"countdownMillis\":7200000,\"score\":{\"homeSupport\":3,\"guestSupport\":5}},"
                + MODULES);
        LiveVideoMaskView mask = mask(fragment);
        assertEquals(View.VISIBLE, mask.findViewById(R.id.battle).getVisibility());
        String left = ((TextView) mask.findViewById(R.id.countdowntimer)).getText().toString();
        // The timer may have ticked before it is read, so either the full 02:00:00 or any 01:59:xx
        // value passes.
        assertTrue(left, left.equals("02:00:00") || left.startsWith("01:59:"));
        // The right-hand number on the cover is the guest support count of 5, not a match score.
        assertEquals("5", ((TextView) mask.findViewById(R.id.rightscore)).getText().toString());
        // Three modules give only two rows (battle info and ranking), so the t_mask module never
        // becomes a list row.
        assertEquals(2, fragment.adapter.getCount());
        LiveSeasonView report = (LiveSeasonView) fragment.adapter.getView(0, null, fragment.listView);
        // Before kick-off the score is INVISIBLE rather than GONE, even though the battle module
        // carries 2:1.
        assertEquals(View.INVISIBLE, report.findViewById(R.id.score).getVisibility());
        // The commentator line is a label prefix followed by the commentator name from TEAMS.
        assertEquals("解说：Li", ((TextView) report.findViewById(R.id.commentator)).getText().toString());
        LiveRankingView ranking = (LiveRankingView) fragment.adapter.getView(1, null, fragment.listView);
        assertEquals(3, ((android.view.ViewGroup) ranking.findViewById(R.id.tables)).getChildCount());
        // Nothing plays before the match, so no current video exists.
        assertNull(fragment.getCurrentVideo());
    }

    @Test
    public void onAirTheCoverGoesTheFirstStreamPlaysAndTheChatGreets() throws Exception {
        SportsLiveDetailFragment fragment = open("\"status\":1", MODULES);
        // On air the cover is removed entirely.
        assertNull(mask(fragment));
        PlayItem item = fragment.getCurrentVideo();
        // The first entry of lives, channelId 501, becomes the live program, and the channel key
        // is that id as text.
        assertEquals(501, item.liveProgram.getVid());
        assertEquals("501", fragment.getChannelKey());
        LiveSeasonView report = (LiveSeasonView) fragment.adapter.getView(0, null, fragment.listView);
        // On air the score from the battle module shows as "2:1".
        assertEquals("2:1", ((TextView) report.findViewById(R.id.score)).getText().toString());
        MessagePreviewer chat = (MessagePreviewer) fragment.getView().findViewById(R.id.msgpreviewer);
        assertEquals(View.VISIBLE, chat.getVisibility());
        final android.widget.ViewSwitcher switcher = (android.widget.ViewSwitcher) chat.findViewById(R.id.viewer);
        // The chat preview fills its message asynchronously, so the test waits for non-empty text
        // before comparing it with the default greeting string.
        await(() -> ((TextView) switcher.getCurrentView().findViewById(R.id.message)).getText().length() > 0);
        assertEquals(chat.getContext().getString(R.string.live_chatpreviewer_default),
                ((TextView) switcher.getCurrentView().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void afterTheMatchTheClipsPlayFromTheFirst() throws Exception {
        SportsLiveDetailFragment fragment = open("\"status\":2", "{\"template\":\"t_titbit\",\"items\":"
                + "[{\"vid\":101,\"title\":\"Goal\"},{\"vid\":102,\"title\":\"Save\"}]}");
        // After the match the first clip, vid 101, plays without any click.
        assertEquals(101, fragment.getCurrentVideo().video.getVid());
        LiveTitbitView clips = (LiveTitbitView) fragment.adapter.getView(0, null, fragment.listView);
        // Clicking position 1 selects the second clip, vid 102.
        clips.performItemClick(null, 1, 1);
        assertEquals(102, fragment.getCurrentVideo().video.getVid());
        // After the match the key is the competition id 42 prefixed with "c", whereas on air it
        // was the stream id "501".
        assertEquals("c42", fragment.getChannelKey());
    }

    @Test
    public void aPaidMatchKeepsItsPayLayerAndOpensItsPage() throws Exception {
        // A paid match that is on air with payType 1 and a payUrl.
        SportsLiveDetailFragment fragment = open("\"status\":1,\"payType\":1,\"payUrl\":\"http://pay.example/42\"", MODULES);
        LiveVideoMaskView mask = mask(fragment);
        assertEquals(View.VISIBLE, mask.findViewById(R.id.pay_layer).getVisibility());
        // The pay layer stays over the player and no video is started even though the status is on
        // air.
        assertNull(fragment.getCurrentVideo());
        mask.findViewById(R.id.pay_btn).performClick();
        // Robolectric records started intents instead of launching them. The pay button opens
        // CategoryWebActivity with a ChannelType in "_type" whose url is the payUrl.
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(CategoryWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://pay.example/42", ((ChannelType) opened.getSerializableExtra("_type")).url);
    }

    @Test
    public void aQuizVoteAsksForLoginThenCountsOnTheServer() throws Exception {
        // Added before open, so the topic for competition 42 is served with the page. Each of the
        // two options starts with 1 vote.
        servers.sports.addTopic("42", "{\"id\":9,\"title\":\"Who scores\",\"options\":"
                + "[{\"id\":91,\"name\":\"Reds\",\"votes\":1},{\"id\":92,\"name\":\"Blues\",\"votes\":1}]}");
        final SportsLiveDetailFragment fragment = open("\"status\":0", MODULES);
        // The topic row arrives after the first load, raising the count from 2 to 3 and taking
        // position 1.
        await(() -> fragment.adapter.getCount() == 3);
        LiveTopicGroupView topics = (LiveTopicGroupView) fragment.adapter.getView(1, null, fragment.listView);
        // A height spec of 0 equals MeasureSpec UNSPECIFIED with size 0, so the group is measured
        // at exactly 720 px wide and free height before its children are reached.
        topics.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        // Child 0 is the first topic; its child 1 holds the options, and that group's child 0 is
        // the Reds option, id 91.
        View option = ((android.view.ViewGroup) topics.getChildAt(0)).getChildAt(1);
        View reds = ((android.view.ViewGroup) option).getChildAt(0);
        // While logged out, a vote click only opens LoginActivity.
        reds.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same click stores option 91 for topic 9 locally and raises the
        // server count for 91 from 1 to 2.
        LiveTestSupport.logIn(fragment.getActivity(), "amy");
        reds.performClick();
        assertEquals(91, VoteDatabase.getInstance(fragment.getActivity()).getVotedOptionId(9));
        await(() -> servers.sports.votes("9", "91") == 2);
    }

    @Test
    public void anUnknownMatchShowsTheLoadFailure() throws Exception {
        // No competition was put on the server, so the load fails and the empty view shows
        // detail_load_fail.
        SportsLiveDetailFragment fragment = LiveTestSupport.openCompetition();
        await(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(fragment.getString(R.string.detail_load_fail),
                ((TextView) fragment.emptyView.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aSportsLinkWithoutItsMatchStaysOpenWhenThePhoneTurns() throws Exception {
        // A bare activity that serves only as the Context the router starts from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppLinkInfo link = new AppLinkInfo();
        link.link = "app://aph.video.example/v4/player/halfscreen?activity=sports";
        // The link names the sports activity but carries no competition id. The reflective call
        // must list parameter types matching openPlayerOrDetail's signature exactly.
        ReflectionHelpers.callStaticMethod(ActivityRouter.class, "openPlayerOrDetail", ClassParameter.from(Context.class, home),
                ClassParameter.from(AppLinkInfo.class, link), ClassParameter.from(int.class, 7), ClassParameter.from(int.class, 1));
        // The intent the router started is used to build the real detail activity.
        LiveDetailActivity activity = Robolectric.buildActivity(LiveDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        PlayerTesting.turnOnItsSide();
        // Idling the main looper lets work posted by the rotation run before the player is
        // checked; it must stay out of full screen.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getPlayerFragment().getController().isFullScreen());
    }

    @Test
    public void pushedScoresAndModulesUpdateThePage() throws Exception {
        final SportsLiveDetailFragment fragment = open("\"status\":1", MODULES);
        // A score push carrying 3:1 replaces the 2:1 from the battle module.
        fragment.handlePush("{\"template\":\"t_live_competition_schedule_score_1\",\"items\":[{\"homeScore\":3,\"guestScore\":1}]}");
        // A prediction push for a template the page never loaded; the test expects no t_prediction
        // entry in dataMap afterwards.
        fragment.handlePush("{\"template\":\"t_prediction\",\"options\":[{\"title\":\"Reds win\"}]}");
        fragment.handlePush("{\"template\":\"t_ranking\",\"title\":\"New table\",\"groups\":[]}");
        // Pushes are handled asynchronously, so the test waits for the last push, the ranking
        // title, before checking the effects of the others.
        await(() -> "New table".equals(fragment.dataMap.get("t_ranking").title));
        LiveSeasonView report = (LiveSeasonView) fragment.adapter.getView(0, null, fragment.listView);
        assertEquals("3:1", ((TextView) report.findViewById(R.id.score)).getText().toString());
        // The score push also marks the competition as updated.
        assertTrue(fragment.dataManager.getCompetition().scoreUpdated);
        assertNull(fragment.dataMap.get("t_prediction"));
    }
}
