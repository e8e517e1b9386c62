package com.zalnera.androidphone.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.ad.AdsTesting;
import com.zalnera.android.data.DataTestSupport;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.stub.AppPageServer;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.sdk.MediaSDK;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player fragment in a host page, and on the detail page with the stand-ins: what it plays from an entry, codec, skip-start, screen modes, errors and their report, bullet comments and overlay. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentJobTest {
	/**
	 * A fresh FragmentActivity and a fresh hosted fragment are made before every test.
	 */
	private FragmentActivity activity;
	private VideoPlayerFragment fragment;

	/**
	 * Only openDetail starts these servers, so content stays null in tests that never open the
	 * detail page.
	 */
	private final DetailTestSupport servers = new DetailTestSupport();
	private ChannelDetailActivity page;
	private org.robolectric.android.controller.ActivityController<ChannelDetailActivity> pageController;

	@Before
	public void host() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = PlayerTesting.host(activity);
	}

	@After
	public void stopServers() throws InterruptedException {
		// the ad and play requests that this test's player made answer within it, not in the next test's views
		long settled = System.currentTimeMillis() + 300;
		PlayerTesting.await(() -> System.currentTimeMillis() > settled);
		// A null content means openDetail was never called, so there is nothing to stop.
		if (servers.content != null) {
			servers.stop();
		}
	}

	/** The detail page of the channel as a home cell opens it, with the stand-ins as the README sets them; its player. */
	private VideoPlayerFragment openDetail(long vid) throws Exception {
		// The servers start before the page does, so the page's first requests reach them.
		servers.start();
		pageController = PlayerTesting.detailPage(vid);
		page = pageController.get();
		return PlayerTesting.player(page);
	}

	@Test
	public void historyOrPushEntryOpensThePlayerActivity() {
		android.content.Intent entry = new android.content.Intent(RuntimeEnvironment.getApplication(),
				com.zalnera.androidphone.ui.VideoPlayerFragmentActivity.class);
		entry.setData(android.net.Uri.parse("file:///sdcard/Movies/clip.mp4"));
		com.zalnera.androidphone.ui.VideoPlayerFragmentActivity player = Robolectric
				.buildActivity(com.zalnera.androidphone.ui.VideoPlayerFragmentActivity.class, entry).setup().get();
		VideoPlayerFragment opened = (VideoPlayerFragment) player.getSupportFragmentManager()
				.findFragmentById(R.id.player_activity_container);
		assertTrue(opened.getPlayItem().isLocal());
		assertTrue(opened.getController().isFullScreen());
	}

	@Test
	public void codecChosenInSettingsPicksTheEngine() {
		com.zalnera.androidphone.ui.SettingsCodecActivity settings = Robolectric
				.buildActivity(com.zalnera.androidphone.ui.SettingsCodecActivity.class).setup().get();
		// The codec is read when a stream opens, so each choice is followed by an open before its
		// engine class is checked.
		settings.findViewById(R.id.setting_play_soft_layout).performClick();
		fragment.videoPlayer.openWithPosition(android.net.Uri.parse("http://127.0.0.1:1/a.mp4"), 0);
		assertSame(com.zalnera.player.ZalneRaPlayerImpl.class, fragment.videoPlayer.playerClass);
		settings.findViewById(R.id.setting_play_hard_layout).performClick();
		fragment.videoPlayer.openWithPosition(android.net.Uri.parse("http://127.0.0.1:1/a.mp4"), 0);
		assertNull(fragment.videoPlayer.playerClass);
	}

	@Test
	public void detailPageEpisodePlaysThroughTheStandInsPastTheOpening() throws Exception {
		VideoPlayerFragment player = openDetail(100);
		PlayerTesting.await(() -> player.videoPlayer.isPlaying());
		assertEquals("101", servers.content.lastRequest("/boxplay.api").get("vid"));
		assertTrue(player.videoPlayer.getVideoUrl().startsWith("http://127.0.0.1:" + MediaSDK.getPort("http") + "/play?"));
		// A delta of 1000 ms allows for playback moving on after the seek.
		assertEquals("seeks to the opening's end, then plays on", 20000, player.videoPlayer.getCurrentPosition(), 1000);
		assertEquals("no loading spinner over the picture", View.GONE, player.loadingView.getVisibility());
	}

	@Test
	public void episodeThatPlayedIsReportedAsSucceededOnceAnotherIsChosen() throws Exception {
		VideoPlayerFragment player = openDetail(100);
		// The wait lasts at least one second and ends only while the episode is playing, so a
		// replay after the ad has already happened.
		long settled = System.currentTimeMillis() + 1000;
		PlayerTesting.await(() -> System.currentTimeMillis() > settled && player.videoPlayer.isPlaying());
		// The second episode of the channel the player holds. Choosing it through the page's
		// listener ends episode 101, which triggers its report.
		Video second = ((ChannelDetail) player.getPlayItem().channelInfo).getVideos().get(1);
		page.getChannelListener().onVideoPlay(null, second);
		// Polls until the last report is for episode 101 and says it played. An earlier report for
		// another state does not end the wait.
		PlayerTesting.await(() -> {
			java.util.Map<String, String> report = servers.content.lastRequest("/report");
			return report != null && "101".equals(report.get("videoId")) && "true".equals(report.get("playSuccess"));
		});
		assertEquals("no error for the episode that played", "0", servers.content.lastRequest("/report").get("errorCode"));
	}

	@Test
	public void historyEntryResumesWhereTheEpisodeWasLeft() throws Exception {
		VideoPlayerFragment player = openDetail(100);
		// an ad that ends before the stream is found plays the episode once more (ChannelAdListener): a second for it
		long settled = System.currentTimeMillis() + 1000;
		PlayerTesting.await(() -> System.currentTimeMillis() > settled && player.videoPlayer.isPlaying());
		// Seeks to 302 s. The check at the end expects 297 s, which is 302000 − 5000.
		player.videoPlayer.seekTo(302000, false);
		PlayerTesting.await(() -> player.videoPlayer.getCurrentPosition() >= 302000);
		// back leaves the page, which stops the player
		page.onBackPressed();
		// the user centre's history list, and a tap on its entry
		com.zalnera.androidphone.ui.usercenter.data.ClickHandler.openHistoryItem(com.zalnera.androidphone.ui.usercenter.data.DataFiller
				.getWatchHistory(activity, 5).get(0), activity);
		// The intent that the history tap started from the host activity is opened as a new detail
		// page.
		ChannelDetailActivity again = PlayerTesting.openDetail(shadowOf(activity).getNextStartedActivity());
		VideoPlayerFragment resumed = PlayerTesting.player(again);
		PlayerTesting.await(() -> resumed.videoPlayer.isPlaying());
		assertEquals("resumes 5 s before where it was left", 297000, resumed.videoPlayer.getCurrentPosition(), 1000);
	}

	/** The texts of the player's toasts so far (a text view in each toast's own view). */
	private static java.util.List<String> toastsShown() {
		// Only toasts whose view is a ViewGroup are read, and their first child is taken as the
		// text view. Toasts with any other view are skipped.
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (toast.getView() instanceof android.view.ViewGroup) {
				texts.add(((TextView) ((android.view.ViewGroup) toast.getView()).getChildAt(0)).getText().toString());
			}
		}
		return texts;
	}

	/** A channel of episodes 101, 102, ... on Wi-Fi, the first one set to play. */
	private void setEpisodes(int count) {
		// Episodes get vid 100 + i, so a count of 2 gives 101 and 102 with titles "Episode 1" and
		// "Episode 2".
		PlayerTesting.onWifi(activity);
		ChannelDetail channel = new ChannelDetail(100);
		for (int i = 1; i <= count; i++) {
			Video video = new Video();
			video.vid = 100 + i;
			video.title = "Episode " + i;
			channel.videoList.add(video);
		}
		fragment.setVideo(channel, channel.videoList.get(0), 7, null);
	}

	/** The engine opens a ten-minute stream (sound only: no surface here) and plays it. */
	private void playTenMinutes() {
		// Sound only, because there is no video surface in this host.
		fragment.videoPlayer.setAudioMode(true);
		android.net.Uri uri = android.net.Uri.parse("http://127.0.0.1:1/ten-minutes.mp4");
		// The ten-minute duration (600000 ms) is registered for this exact data source before
		// opening, so the shadow player knows it when it prepares.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(600000, 0));
		fragment.videoPlayer.openWithPosition(uri, 0);
		// Runs the queued prepare and start so that the stream is playing when this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user drags the player's seek bar (0..max of the duration) to the position and lets go. */
	private static void dragSeekBarTo(VideoPlayerFragment player, long position) {
		android.widget.SeekBar bar = (android.widget.SeekBar) player.rootView.findViewById(R.id.player_seekbar);
		android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// Dragging is bracketed by start and stop tracking, so the seek happens when the thumb is
		// let go, as with a real drag.
		drag.onStartTrackingTouch(bar);
		// Progress is position scaled to the bar. With a max of 1000, 300000 ms of a 600000 ms
		// stream gives 500. The product is a long, so it does not overflow an int.
		bar.setProgress((int) (bar.getMax() * position / player.videoPlayer.getDuration()));
		drag.onStopTrackingTouch(bar);
	}

	@Test
	public void playButtonPausesAndSeekBarSeeks() {
		setEpisodes(1);
		playTenMinutes();
		assertTrue(fragment.videoPlayer.isPlaying());
		View play = fragment.rootView.findViewById(R.id.player_play);
		play.performClick();
		assertFalse(fragment.videoPlayer.isPlaying());
		play.performClick();
		assertTrue(fragment.videoPlayer.isPlaying());

		dragSeekBarTo(fragment, 300000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300000, fragment.videoPlayer.getCurrentPosition(), 1000);
	}

	@Test
	public void episodeChosenFromTheListPlays() {
		setEpisodes(2);
		// Full controller mode comes first, so the episode-select button is active.
		fragment.setControllerMode(ControllerMode.FULL);
		fragment.rootView.findViewById(R.id.player_select).performClick();
		// The panel is the first child of the dialog's content view, and the episode list is the
		// panel's last child.
		android.view.ViewGroup panel = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog
				.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		android.widget.ListView list = (android.widget.ListView) panel.getChildAt(panel.getChildCount() - 1);
		// Position 1 is the second episode, vid 102.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(102, fragment.getPlayItem().video.vid);
	}

	@Test
	public void freeQualitySwitchesAndVipQualityAsksToPay() {
		setEpisodes(1);
		com.zalnera.android.data.model.PlayInfo info = new com.zalnera.android.data.model.PlayInfo();
		// Only ft 0 and ft 2 are made, because of the step of 2. ft 2 is marked VIP and ft 0 is
		// free.
		for (int ft = 0; ft <= 2; ft += 2) {
			com.zalnera.android.data.model.Stream stream = new com.zalnera.android.data.model.Stream();
			stream.ft = ft;
			stream.vipType = ft == 2 ? 1 : 0;
			info.primaryStreams.put(ft, stream);
		}
		fragment.videoPlayer.playInfo = info;
		fragment.setControllerMode(ControllerMode.FULL);
		View quality = fragment.rootView.findViewById(R.id.player_quality);
		quality.performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ft_2).performClick();
		assertEquals(1, fragment.videoPlayer.getCurrentQuality());
		// The VIP stream does not become the current quality. Its pay layout shows instead, and
		// the buy button opens VipActivity.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.vip_layout).getVisibility());
		dialog.findViewById(R.id.vip_buy).performClick();
		assertEquals(com.zalnera.androidphone.ui.usercenter.vip.VipActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		quality.performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ft_0).performClick();
		assertEquals(0, fragment.videoPlayer.getCurrentQuality());
		// Switching to a free quality also stores ft 0 as the last quality used for downloads.
		assertEquals(0, com.zalnera.androidphone.ui.download.DownloadHelper2.getLastFt(activity));
	}

	@Test
	public void upwardDragOnTheLeftBrightensAndOnTheRightShowsTheVolumeWhileItLasts() {
		setEpisodes(1);
		playTenMinutes();
		View volumeBox = fragment.rootView.findViewById(R.id.player_volume_brightness);
		assertEquals("no box over the picture as it plays", View.GONE, volumeBox.getVisibility());
		// A 400 by 300 touch area: x = 300 is in the right half and x = 100 in the left half. Each
		// drag from y = 250 to y = 100 covers 150 px, half the height.
		fragment.touchView.layout(0, 0, 400, 300);
		long t = android.os.SystemClock.uptimeMillis();
		fragment.touchView.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 250, 0));
		fragment.touchView.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 300, 100, 0));
		assertEquals(View.VISIBLE, volumeBox.getVisibility());
		assertTrue(((TextView) volumeBox).getText().toString().endsWith("%"));
		fragment.touchView.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 300, 100, 0));
		// The volume box shows only while the finger is down.
		assertEquals("gone with the drag", View.GONE, volumeBox.getVisibility());

		fragment.touchView.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 250, 0));
		fragment.touchView.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
		fragment.touchView.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
		// Brightness starts at 0.5 and rises by the dragged fraction, 150 / 300 = 0.5, giving 1.0.
		assertEquals("from half (the system's) up by half the height", 1f,
				activity.getWindow().getAttributes().screenBrightness, 0.01f);
	}

	@Test
	public void fullScreenButtonFillsTheScreenAndBackReturnsToHalf() throws Exception {
		VideoPlayerFragment player = openDetail(100);
		PlayerTesting.await(() -> player.videoPlayer.isPlaying());
		player.rootView.findViewById(R.id.player_halffull).performClick();
		assertTrue(player.getController().isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.findViewById(R.id.video_layout).getLayoutParams().height);
		// Idling lets layout run, so the real height can be compared with the screen height.
		shadowOf(Looper.getMainLooper()).idle(); // laid out as shown: the video has the whole screen
		assertEquals(page.getResources().getDisplayMetrics().heightPixels, page.findViewById(R.id.video_layout).getHeight());
		// then the display turns: the same page stays, in full screen
		RuntimeEnvironment.setQualifiers("+land");
		pageController.configurationChange();
		assertSame(page, pageController.get());
		assertTrue(player.getController().isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
		// In full screen, back only leaves full screen and returns to portrait; the page does not
		// finish.
		page.onBackPressed();
		assertFalse(page.isFinishing());
		assertFalse(player.getController().isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
	}

	@Test
	public void nothingToPlayShowsTheErrorWithItsCode() throws Exception {
		VideoPlayerFragment player = openDetail(400);
		PlayerTesting.await(() -> player.tipLayout.getVisibility() == View.VISIBLE);
		assertEquals(page.getString(R.string.player_error_code, 4224), player.tipText.getText().toString());
		assertEquals(View.VISIBLE, player.rootView.findViewById(R.id.player_retry).getVisibility());
		assertEquals(View.VISIBLE, player.rootView.findViewById(R.id.player_error_report).getVisibility());
	}

	@Test
	public void errorReportReachesTheFeedbackServer() throws Exception {
		// This test has its own content server, started here and always stopped in finally, apart
		// from the detail servers.
		ContentServer server = DataTestSupport.start(RuntimeEnvironment.getApplication());
		try {
			ChannelDetail channel = new ChannelDetail(100);
			channel.title = "Drama";
			Video video = new Video();
			video.vid = 101;
			fragment.setVideo(channel, video, 7, null);
			fragment.showErrorCode(412);
			View report = fragment.rootView.findViewById(R.id.player_error_report);
			// The report button hides once it is tapped.
			report.performClick();
			assertEquals(View.GONE, report.getVisibility());
			// Waits for the confirmation toast, which shows that the feedback request has
			// completed.
			AdsTesting.waitFor(() -> toastsShown().contains("反馈已收到，故障排查中"));
			assertEquals("491", server.lastRequest("/feedback/add").get("errorcode"));
			// The detail text ends with "+" and the video id.
			assertTrue(server.lastRequest("/feedback/add").get("detail").endsWith("+101"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void bulletCommentsShowTheSwitchHidesThemAndASignedInUserSendsOne() throws Exception {
		AppPageServer comments = new AppPageServer(0);
		comments.start();
		try {
			// Comment times count tenths of a second, so 215 is 21.5 s.
			comments.addDanmu("vod_101", "flood tonight", 215, 0);
			VideoPlayerFragment player = openDetail(100);
			AdsTesting.pointHost("api.comments.example", comments.base());
			AdsTesting.pointHost("send.comments.example", comments.base());
			// Stored sign-in details, so the send dialog can post a comment.
			page.getSharedPreferences(AccountPreferences.PREFS, android.content.Context.MODE_PRIVATE).edit()
					.putBoolean("login", true).putString("username", "ann").putString("token", "t1").commit();
			PlayerTesting.await(() -> player.videoPlayer.isPlaying());
			player.rootView.findViewById(R.id.player_halffull).performClick();
			// in full screen the comments of the time played are fetched as it moves on
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
			PlayerTesting.await(() -> comments.asked().contains("vod_101@20"));
			assertTrue(player.danmuView.isShowing() && player.danmuView.getController().isStarted());

			// dragged on to 183 s, the comments' clock goes with the video: the one at 186.9 s is drawn at its time
			comments.addDanmu("vod_101", "past the seek", 1869, 0);
			dragSeekBarTo(player, 183000);
			// The drawer sits in a private field of DanmuController and is read by reflection to
			// see which comments were drawn.
			java.lang.reflect.Field renderer = com.zalnera.androidphone.danmuv2.controller.DanmuController.class.getDeclaredField("renderer");
			renderer.setAccessible(true);
			View danmu = (View) player.danmuView.getDanmuView();
			// An off-screen 1080 by 540 canvas, which the comment view is drawn into on each poll.
			android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 540, android.graphics.Bitmap.Config.ARGB_8888));
			PlayerTesting.await(() -> {
				// an ad that ends before the stream is found opens the stream once more (ChannelAdListener); when
				// that stream reaches the player after the seek, it starts again at its history point: drag again
				if (player.videoPlayer.getCurrentPosition() < 180000) {
					dragSeekBarTo(player, 183000);
				}
				danmu.draw(canvas);
				try {
					com.zalnera.androidphone.danmuv2.draw.DanmuDrawer drawer = (com.zalnera.androidphone.danmuv2.draw.DanmuDrawer) renderer.get(player.danmuView.getController());
					// Ends the wait once the comment at 186.9 s is among those drawn.
					return drawer.getShown().stream().anyMatch(item -> "past the seek".equals(item.getText()));
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			});

			// The comment switch hides the comment view.
			player.rootView.findViewById(R.id.player_danmubtn).performClick();
			assertFalse(player.danmuView.isShowing());

			player.rootView.findViewById(R.id.player_danmu_send).performClick();
			android.app.Dialog reply = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			((TextView) reply.findViewById(R.id.reply_edit)).setText("so much rain");
			// The position is taken just before sending and compared with play_point in tenths,
			// with a tolerance of 10 (one second). For example, 183000 ms gives 1830.
			long sentAt = player.videoPlayer.getCurrentPosition();
			reply.findViewById(R.id.replybtn).performClick();
			// Three comments: the two added by the test, then the one that was sent.
			PlayerTesting.await(() -> comments.danmuOf("vod_101").size() == 3);
			assertEquals("so much rain", comments.danmuOf("vod_101").get(2).getString("content"));
			assertEquals("kept at the time played, in tenths of a second", sentAt / 100.0,
					comments.danmuOf("vod_101").get(2).getLong("play_point"), 10);
		} finally {
			comments.stop();
		}
	}

	@Test
	public void overlayIsJoinedToThePlayer() {
		assertNotNull(fragment.jjController);
		assertEquals(1, ((FrameLayout) fragment.rootView.findViewById(R.id.player_jj_container)).getChildCount());
		// A provider over a fragment that has not played reports position 0 and no cloud tag.
		PlayerStateProvider provider = new PlayerStateProvider(fragment);
		assertEquals(0, provider.getCurrentPosition());
		assertFalse(provider.isCloudTagAvailable());
	}
}
