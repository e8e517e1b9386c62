/*
 * Opens channel 301's live detail through LiveTestSupport or through a link, and drives its
 * expandable list, whose items the tests read at set positions: info at 0, today's and tomorrow's
 * schedules at 1 and 2, the reminder at 3, the gallery or replay at 4 and the comments at 6. Group
 * and child views are built straight from the adapter and clicked. Results are read from the
 * reservation database, the alarm and notification shadows, and the player fragment's play item.
 * Other tests turn the phone to check full-screen playback, and drawn renders the screen once the
 * comments have been requested.
 */
package com.zalnera.androidphone.ui.live;

import static com.zalnera.androidphone.ui.detail.DetailTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.DaySchedule;
import com.zalnera.android.data.model.ScheduleSection;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.Screens;
import com.zalnera.androidphone.layout.PlayerTesting;
import com.zalnera.androidphone.ui.live.item.AlarmItem;
import com.zalnera.androidphone.ui.live.item.GalleryItem;
import com.zalnera.androidphone.ui.live.item.ProgramItem;
import com.zalnera.androidphone.ui.live.item.ReplayItem;
import com.zalnera.androidphone.ui.live.item.VideoInfoItem;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.androidphone.utils.ActivityRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/** The live detail below the player: its info, schedule, reminders, gallery, replay, comments, and the stream. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveDetailJobTest {
    private LiveTestSupport servers;

    @Before
    public void setUp() throws Exception {
        servers = new LiveTestSupport();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private static View group(LiveDetailFragment fragment, int position) {
        // Builds the group's row straight from the adapter, without scrolling or layout, so a test
        // can click it.
        return fragment.listView.getExpandableListAdapter().getGroupView(position, true, null, fragment.listView);
    }

    /** Draws the screen as it shows once the comments have come. */
    private void drawn(LiveDetailFragment fragment) throws Exception {
        await(() -> servers.content.lastRequest("/api/v3/comments") != null);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        Screens.draw(fragment.getActivity().getWindow().getDecorView(), 720, 1280);
    }

    @Test
    public void showsTheInfoAndTheScheduleByDayFromTheProgrammeNotOver() throws Exception {
        final LiveDetailFragment fragment = LiveTestSupport.openChannel(false).detailFragment;
        await(() -> fragment.adapterItems.get(0) instanceof VideoInfoItem && fragment.adapterItems.get(2) instanceof ProgramItem);
        assertEquals("Channel Five", ((VideoInfoItem) fragment.adapterItems.get(0)).getVideo().getTitle());
        // Today's schedule keeps only Late Show, because Early ended at 00:00:01; the full day in
        // programList still holds both.
        DaySchedule today = ((ProgramItem) fragment.adapterItems.get(1)).getSchedule();
        assertEquals(servers.today, today.getDate());
        assertEquals(1, today.getSections().size());
        assertEquals("Late Show", today.getSections().get(0).getTitle());
        assertEquals("Morning", ((ProgramItem) fragment.adapterItems.get(2)).getSchedule().getSections().get(0).getTitle());
        assertEquals(2, fragment.programList.get(0).getSections().size());
        drawn(fragment);
        // With data shown, the empty layout stays hidden.
        assertFalse(fragment.emptyLayoutView.isShown());
    }

    @Test
    public void aProgrammeOverWhoseStartHasNoSecondsStillLetsTheScheduleShow() throws Exception {
        String today = servers.today;
        // Replaces the guide so that Early starts at 00:00 with no seconds; the test checks that
        // Late Show is still listed last.
        servers.content.load("{\"channels\":[{\"vid\":301,\"title\":\"Channel Five\",\"imgurl\":\"http://img/301.jpg\"}],\"programs\":["
                + "{\"day\":\"" + today + "\",\"channelId\":\"301\",\"title\":\"Early\",\"startTime\":\"" + today + " 00:00\",\"endTime\":\"" + today + " 00:00:01\"},"
                + "{\"day\":\"" + today + "\",\"channelId\":\"301\",\"title\":\"Late Show\",\"startTime\":\"" + today + " 23:59:58\",\"endTime\":\"" + today + " 23:59:59\"}]}");
        final LiveDetailFragment fragment = LiveTestSupport.openChannel(false).detailFragment;
        await(() -> fragment.adapterItems.get(1) instanceof ProgramItem);
        List<ScheduleSection> sections = ((ProgramItem) fragment.adapterItems.get(1)).getSchedule().getSections();
        assertEquals("Late Show", sections.get(sections.size() - 1).getTitle());
    }

    @Test
    public void theLiveThatALinkOpensShowsItsInfoGuideAndStream() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppLinkInfo link = new AppLinkInfo();
        link.link = "app://aph.video.example/v4/player/halfscreen?type=live&=301"; // the vid key is blank
        // Native links all take the router's first branch (blank keys); its live branch is reached directly.
        ReflectionHelpers.callStaticMethod(ActivityRouter.class, "openPlayerOrDetail", ClassParameter.from(Context.class, home),
                ClassParameter.from(AppLinkInfo.class, link), ClassParameter.from(int.class, 7), ClassParameter.from(int.class, 1));
        // Builds the activity from the intent the router started from the home activity.
        LiveDetailActivity activity = Robolectric.buildActivity(LiveDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final LiveDetailFragment fragment = activity.detailFragment;
        await(() -> fragment.adapterItems.get(0) instanceof VideoInfoItem && fragment.adapterItems.get(1) instanceof ProgramItem);
        assertEquals("Channel Five", ((VideoInfoItem) fragment.adapterItems.get(0)).getVideo().getTitle());
        // The player is handed the channel itself, id 301.
        assertEquals(301, activity.getPlayerFragment().getPlayItem().liveProgram.getId());
    }

    @Test
    public void booksAReminderWhoseAlarmOpensTheLiveDetail() throws Exception {
        final LiveDetailFragment fragment = LiveTestSupport.openChannel(false).detailFragment;
        await(() -> fragment.adapterItems.get(2) instanceof ProgramItem);
        ExpandableListAdapter adapter = fragment.listView.getExpandableListAdapter();
        // Child 0 of group 2 is tomorrow's Morning at 08:00; clicking it books a reminder, which
        // is stored in the reservation database and set as an alarm for that start.
        adapter.getChildView(2, 0, true, null, fragment.listView).performClick();
        Context context = RuntimeEnvironment.getApplication();
        String start = servers.tomorrow + " 08:00:00";
        assertTrue(new LiveReservationDatabase(context).isReserved("301", start));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires at the start time, parsed in the same format the guide uses.
        assertEquals(com.zalnera.android.network.ParseUtil.parseDate(start, "yyyy-MM-dd HH:mm:ss").getTime(),
                shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());

        // Group 3 is the reminder row; clicking it sets its state to 1 and books today's Late
        // Show, the programme not yet over.
        group(fragment, 3).performClick();
        assertEquals(1, ((AlarmItem) fragment.adapterItems.get(3)).getState());
        assertTrue(new LiveReservationDatabase(context).isReserved("301", servers.today + " 23:59:58"));

        // Delivers the saved intent of a scheduled alarm's pending intent to the receiver by hand,
        // in place of the alarm going off.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new LiveAlarmReceiver().onReceive(context, fired);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Tapping the notification opens LiveDetailActivity for channel 301.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LiveDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("301", open.getStringExtra("cid"));

        // Clicking the same child again cancels the booking.
        adapter.getChildView(2, 0, true, null, fragment.listView).performClick();
        assertFalse(new LiveReservationDatabase(context).isReserved("301", start));
    }

    @Test
    public void theGalleryListsItsVideosAndTheReplayPlaysTheLastProgrammeOver() throws Exception {
        // With the gallery, group 4 lists channel 100's two recorded videos; position 1 is Save,
        // vid 102.
        final LiveDetailActivity activity = LiveTestSupport.openChannel(true);
        final LiveDetailFragment fragment = activity.detailFragment;
        await(() -> fragment.adapterItems.get(4) instanceof GalleryItem);
        group(fragment, 4).performClick();
        // The click puts a ListView into the popup container as its first child.
        ListView list = (ListView) fragment.popupContainer.getChildAt(0);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        PlayItem played = activity.getPlayerFragment().getPlayItem();
        assertEquals(102, played.video.getVid());

        // Without a gallery, group 4 is the replay, which plays the last programme over: Early,
        // ending 00:00:01.
        final LiveDetailFragment plain = LiveTestSupport.openChannel(false).detailFragment;
        await(() -> plain.adapterItems.get(4) instanceof ReplayItem);
        group(plain, 4).performClick();
        PlayItem replay = ((LiveDetailActivity) plain.getActivity()).getPlayerFragment().getPlayItem();
        assertEquals("Early", replay.liveProgram.getTitle());
        assertEquals(servers.today + " 00:00:01", replay.liveProgram.endTime);
    }

    @Test
    public void showsTheCommentsOfTheLive() throws Exception {
        // Registers a user, logs in over HTTP for a token, and posts a comment to live_301, so the
        // comments group has one child to show.
        servers.content.register("amy", "pw");
        Bundle login = new Bundle();
        login.putString("username", "amy");
        login.putString("password", "pw");
        String token = new JSONObject(HttpUtils.httpPost("http://127.0.0.1:" + servers.content.port() + "/login", login)
                .getData()).getString("token");
        // The comment's form starts as a copy of the login fields and adds program, token and
        // content.
        Bundle comment = new Bundle(login);
        comment.putString("program", "live_301");
        comment.putString("token", token);
        comment.putString("content", "Great match");
        HttpUtils.httpPost("http://127.0.0.1:" + servers.content.port() + "/api/v3/comment", comment);

        final LiveDetailFragment fragment = LiveTestSupport.openChannel(false).detailFragment;
        final ExpandableListAdapter adapter = fragment.listView.getExpandableListAdapter();
        // Group 6 holds the comments; the test waits until the posted one has arrived.
        await(() -> adapter.getChildrenCount(6) == 1);
        assertEquals("Great match", ((com.zalnera.android.data.commentsv3.model.Comment) adapter.getChild(6, 0)).getContent());
        drawn(fragment);
    }

    @Test
    public void playsTheLiveStreamOnTheWholeScreenWhenTurned() {
        LiveDetailActivity activity = LiveTestSupport.openChannel(false);
        PlayItem item = activity.getPlayerFragment().getPlayItem();
        assertTrue(item.isLive());
        assertEquals(301, item.liveProgram.getId());

        // the phone is turned on its side: the stream plays on the whole screen
        PlayerTesting.turnOnItsSide();
        // Lets the posted layout changes run before the controller is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getPlayerFragment().getController().isFullScreen());
        // Full screen means the player's view is as tall as the display.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.getPlayerFragment().getView().getHeight());
    }

    @Test
    public void turningThePhoneWhileTheStreamPlaysShowsItOnTheWholeScreen() throws Exception {
        PlayerTesting.onWifi(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences(ConfigUtil.PREFS, 0).edit()
                .putString(ConfigUtil.KEY_PLAY_URLS, "127.0.0.1:" + servers.content.port()).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        LiveDetailActivity activity = LiveTestSupport.openChannel(false);
        PlayerTesting.surfaceShown(activity);
        // Shows the video surface, then waits until the player reports playing before the phone is
        // turned.
        PlayerTesting.await(() -> activity.getPlayerFragment().isPlaying());

        PlayerTesting.turnOnItsSide();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getPlayerFragment().getController().isFullScreen());
    }
}
