/*
 * Drives the phone player fragment through whole ad flows against a local ad server, which answers
 * each position with a VAST document read from test resources. Setup hosts the fragment in a plain
 * activity, gives media a duration by its source, and fires the video surface's creation by hand.
 * Each test then starts an episode or opens a detail page and waits for the ad view's status. The
 * pre-roll countdown is run by the test itself after its timer is cancelled, and idling the main
 * looper moves time on for posted work and animations.
 */
package com.zalnera.androidphone.ad.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdsTesting;
import com.zalnera.android.ad.stub.AdServer;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.android.util.AdUtils;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.androidphone.layout.PlayerTesting;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The ads in the player as it plays an episode: the pre-roll with its countdown and skip, a click on it, the pause ad;
 * and the detail page's corner ad. The VAST comes from the ad stand-in; the countdown's timer thread is taken over by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerAdsJobTest {
	private AdServer server;
	/**
	 * The content and detail servers, started only by detailServers; stop checks its content field
	 * to know whether they ran.
	 */
	private final DetailTestSupport servers = new DetailTestSupport();
	private FragmentActivity activity;
	private VideoPlayerFragment fragment;
	private ChannelVideoView player;
	/**
	 * The content stream. The media info provider compares each data source with it to tell the
	 * content from the ad's media.
	 */
	private static final Uri STREAM = Uri.parse("http://127.0.0.1:1/play/101.mp4");

	@Before
	public void host() throws Exception {
		// Port 0 leaves the choice of port to the system; base() reports the address that hosts
		// are pointed at.
		server = new AdServer(0);
		server.start();
		// Hosts looked up under the any-host key now resolve to the ad server, so ad requests
		// reach it.
		AdsTesting.pointHost(ServerHosts.ANY_HOST, server.base());
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// the ad's video is three seconds long, the content ten minutes
		DataSource content = DataSource.toDataSource(activity, STREAM);
		// The content reports 600000 ms and every other source 3000 ms, so a later duration shows
		// which of the two the player holds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(content) ? 600000 : 3000, 0));
		PlayerTesting.onWifi(activity);
		fragment = PlayerTesting.host(activity);
		// the video surface that Android makes when the view shows
		player = (ChannelVideoView) fragment.getView().findViewById(R.id.player_video_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player).getFakeSurfaceHolder();
		// The callbacks are copied first, so a callback that adds or removes callbacks while
		// handling surfaceCreated cannot disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
	}

	@After
	public void stop() {
		server.stop();
		// Only tests that called detailServers started these servers.
		if (servers.content != null) {
			servers.stop();
		}
	}

	/** The content stand-ins as the README sets them; the ad hosts at the ad stand-in, which answers the position with an image ad. */
	private void detailServers(String position) throws Exception {
		servers.start();
		server.setVast(position, vast("player-pause.xml"));
		// The position is answered with the pause document, an image ad, and the ad media host
		// goes to the same server.
		AdsTesting.pointHost("de.as.media.example", server.base());
	}

	private static String vast(String name) throws Exception {
		// Reads the whole resource as UTF-8. A missing name gives a null stream, which fails the
		// test on the read.
		try (InputStream in = PlayerAdsJobTest.class.getResourceAsStream("/ads/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The stand-in was asked for the position's ads. */
	private boolean asked(String position) {
		// Matches any recorded VAST request whose path carries the position as its pos parameter;
		// click and media requests are ignored.
		return server.requests().stream().anyMatch(r -> r.startsWith("/delivery/vast/") && r.contains("pos=" + position));
	}

	/** A detail page's episode, its stream already found, starts to play. */
	private void play() {
		ChannelDetail channel = new ChannelDetail(100);
		Video video = new Video();
		video.vid = 101;
		channel.videoList.add(video);
		fragment.setVideo(channel, video, 7, null);
		fragment.setPlayUri(STREAM);
		fragment.setAdapterFlagB(true);
		fragment.playWith(STREAM, System.currentTimeMillis(), 9);
		fragment.startPlay();
	}

	/** The position's ad view: the player's ad layout holds the pre-roll's, pause's and exit's wrappers. */
	private VastAdView adView(int wrapper) {
		ViewGroup ads = (ViewGroup) fragment.getView().findViewById(R.id.player_ad_layout);
		// Index 0 is the pre-roll wrapper and index 1 the pause wrapper; each wrapper's first
		// child is its ad view.
		return (VastAdView) ((ViewGroup) ads.getChildAt(wrapper)).getChildAt(0);
	}

	/** The pre-roll, asked of the stand-in, plays; from then on its countdown ticks are the test's (the timer's are stopped). */
	private PreRollVastAdView preRollPlaying() throws Exception {
		server.setVast(AdConstants.PRE_ROLL, vast("player-preroll.xml"));
		play();
		PreRollVastAdView ad = (PreRollVastAdView) adView(0);
		// The test waits for PLAYING and then cancels the timer's task, so from here only
		// tickSecond moves the countdown. The idle runs anything the timer had already posted.
		AdsTesting.waitFor(() -> ad.getStatus() == AdStatus.PLAYING);
		ad.countDownTask.cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(asked(AdConstants.PRE_ROLL));
		return ad;
	}

	/** A second of the countdown. */
	private static void tickSecond(VastAdView ad) {
		// Ten runs make one second of the countdown: after one call the label drops from 03 to 02.
		for (int i = 0; i < 10; i++) {
			ad.countDownTask.run();
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void preRollCountsDownThenSkipLetsTheContentPlay() throws Exception {
		PreRollVastAdView ad = preRollPlaying();
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue("the content waits", player.isAdPlaying());
		// The skip label ends in the remaining seconds as two digits, so a three-second ad starts
		// at 03.
		assertEquals("跳过广告 03", ad.jumpText.getText().toString());
		ad.jumpText.performClick();
		ShadowLooper.idleMainLooper();
		// A click while the label shows 03 is ignored, and the ad keeps PLAYING.
		assertEquals("not skippable in its first second", AdStatus.PLAYING, ad.getStatus());

		tickSecond(ad);
		assertEquals("跳过广告 02", ad.jumpText.getText().toString());
		ad.jumpText.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(AdStatus.STOP, ad.getStatus());
		assertEquals(View.GONE, ad.getVisibility());
		assertFalse(player.isAdPlaying());
		// Two seconds of looper time let the content prepare and start. Its 600000 ms duration,
		// against the ad's 3000, shows the player now holds the content.
		idleFor(2);
		assertTrue(player.isPlaying());
		assertEquals("the content plays", 600000, player.getDuration());
	}

	@Test
	public void clickOpensTheLandingPageOverThePlayerAndIsTracked() throws Exception {
		PreRollVastAdView ad = preRollPlaying();
		ad.performClick();
		ShadowLooper.idleMainLooper();
		// The click is reported to the ad server in the background, so the test waits until the
		// tracking path arrives.
		AdsTesting.waitFor(() -> server.requests().contains("/click/p1"));
		ViewGroup page = (ViewGroup) activity.findViewById(R.id.player_root);
		// The landing page is added as the last child of the player's root, so it sits over the
		// player.
		AdWebView web = (AdWebView) page.getChildAt(page.getChildCount() - 1);
		assertEquals("http://shop.example/juice", shadowOf(web.webView).getLastLoadedUrl());
		// The link opens inside the app, so no activity is started for it.
		assertNull("no other app or page is started", shadowOf(activity).getNextStartedActivity());
		assertEquals("the ad waits under its page", AdStatus.PAUSE, ad.getStatus());

		((ViewGroup) web.titleBar).getChildAt(0).performClick();
		// One second lets the page's closing slide finish before the page is removed from its
		// parent.
		idleFor(1);
		assertNull("its close slides the page away", web.getParent());
		assertEquals("and the ad goes on", AdStatus.PLAYING, ad.getStatus());
	}

	@Test
	public void pauseOnTheDetailPageShowsTheStoredPauseImageAndItsCloseHidesIt() throws Exception {
		detailServers(AdConstants.PAUSE);
		ChannelDetailActivity page = PlayerTesting.openDetail(100);
		// This player is the one inside a real detail page, so the fields set in host are
		// replaced.
		fragment = PlayerTesting.player(page);
		player = (ChannelVideoView) fragment.getView().findViewById(R.id.player_video_view);
		PlayerTesting.await(() -> player.isPlaying());
		View playButton = fragment.getView().findViewById(R.id.player_play);
		playButton.performClick();
		VastAdView ad = adView(1);
		// the first pause asks for the ad and fetches its image; an image ad shows from its stored file
		AdsTesting.waitFor(() -> ad.adController != null
				&& AdUtils.hadLocalAdMaterial(activity, ad.adController.getCurrentAd()));
		// Resume, then pause again. The second pause finds the image already stored and plays the
		// ad from it.
		playButton.performClick();
		PlayerTesting.await(() -> player.isPlaying());
		playButton.performClick();
		AdsTesting.waitFor(() -> ad.getStatus() == AdStatus.PLAYING);
		assertTrue(asked(AdConstants.PAUSE));
		View decor = page.getWindow().getDecorView();
		// The decor view is measured, laid out and drawn at 720x1280 by hand, so the ad gets a
		// real size and isShown and getWidth reflect it.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)));
		assertTrue("on the screen", ad.isShown() && ad.getWidth() > 0);
		assertNotNull(((ImageView) ad.findViewById(R.id.ad_image)).getDrawable());

		ad.findViewById(R.id.ad_close).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ad.isShown());
		assertFalse(ad.isShowing());
		// Closing the pause ad hides it and does not resume the content.
		assertFalse("the content stays paused", player.isPlaying());
	}

	@Test
	public void detailPageCornerAdShowsFromItsStoredImage() throws Exception {
		detailServers(AdConstants.CHANNEL_DETAIL);
		// The first page only fetches and stores the corner ad's image; a second page opened
		// afterwards shows it.
		VastAdView first = openDetail();
		AdsTesting.waitFor(() -> first.adController != null
				&& AdUtils.hadLocalAdMaterial(activity, first.adController.getCurrentAd()));
		VastAdView corner = openDetail();
		AdsTesting.waitFor(() -> corner.getStatus() == AdStatus.PLAYING);
		assertEquals(View.VISIBLE, corner.getVisibility());
		assertTrue(asked(AdConstants.CHANNEL_DETAIL));
		// The image request shows the picture came through the ad media host that points at this
		// server.
		assertTrue("its image came from the ad server", server.requests().contains("/media/q1.png"));
	}

	/** A detail page opened as the app opens it; its corner ad's view. */
	private VastAdView openDetail() throws Exception {
		Intent intent = new Intent(activity, ChannelDetailActivity.class);
		ChannelInfo detail = new ChannelInfo();
		detail.setVid(100);
		intent.putExtra("detail", detail);
		ChannelDetailActivity page = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
		VastAdView[] corner = new VastAdView[1];
		// A lambda cannot assign a local, so the view found is kept in a one-element array. The
		// search repeats until the page has built its corner ad view.
		AdsTesting.waitFor(() -> (corner[0] = adAt(page.getWindow().getDecorView(), AdConstants.CHANNEL_DETAIL)) != null);
		return corner[0];
	}

	private static VastAdView adAt(View view, String position) {
		// Depth-first search of the view tree that returns the first ad view, in child order,
		// whose position matches, or null if none does.
		if (view instanceof VastAdView && position.equals(((VastAdView) view).getPositionId())) {
			return (VastAdView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			VastAdView found = adAt(((ViewGroup) view).getChildAt(i), position);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void idleFor(int seconds) {
		// Moves the main looper's clock forward, running every task and animation frame due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
