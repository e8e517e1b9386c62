package com.zalnera.androidphone.layout;

import static cn.com.zalrivik.venvy.msg.OverlayTestSupport.tag;
import static cn.com.zalrivik.venvy.msg.OverlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdsTesting;
import com.zalnera.android.ad.stub.AdServer;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.com.zalrivik.venvy.iva.IvaView;
import cn.com.zalrivik.venvy.msg.OverlayTestSupport;
import cn.com.zalrivik.venvy.msg.ShowTagLayout;
import cn.com.zalrivik.venvy.msg.VideoOverlayView;
import cn.com.zalrivik.venvy.net.HttpRequest;
import cn.com.zalrivik.venvy.stub.VenvyServiceStub;
import cn.com.zalrivik.venvy.view.CardTitleView;
import cn.com.zalrivik.venvy.view.LikeButton;

/**
 * The interactive overlay as the player joins it after its ad: an episode of the detail page and a live channel
 * play from the content stand-in, the overlay service stand-in names their videos and serves their tags, MQTT comes
 * from Moquette on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerOverlayJobTest {
	/** How the player names a video to the overlay service. */
	private static final String VIDEO = "$http://www.video.example$";
	private final DetailTestSupport servers = new DetailTestSupport();
	private AdServer ads;
	private VenvyServiceStub service;
	/**
	 * Episode 201 as the overlay service knows it; each test adds its own tags to it.
	 */
	private VenvyServiceStub.Video episode;

	@Before
	public void setUp() throws Exception {
		OverlayTestSupport.resetClickThrottle();
		servers.start();
		ads = new AdServer(0);
		ads.start();
		// The pre-roll's VAST text is read from a test resource and served for the video-plus ad
		// kind.
		try (InputStream in = getClass().getResourceAsStream("/ads/player-preroll.xml")) {
			ads.setVast(AdConstants.VIDEO_PLUS_AD, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		AdsTesting.pointHost("de.as.media.example", ads.base());
		RuntimeEnvironment.getApplication().getSharedPreferences(ConfigUtil.PREFS, 0).edit()
				.putString(ConfigUtil.KEY_PLAY_URLS, "127.0.0.1:" + servers.content.port()).commit();
		service = new VenvyServiceStub(0, "YOUR_VENVY_KEY", "com.zalnera.androidphone");
		HttpRequest.setServiceBase(service.baseUrl());
		// The video is named by VIDEO followed by the episode id, matching how the player names
		// it.
		episode = service.addVideo(VIDEO + "201", "v201", "c200", "p1");
		// Every data source reports a ten-minute duration (600000 ms), which is also the end time
		// the tags use.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		PlayerTesting.onWifi(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		service.stop();
		ads.stop();
		servers.stop();
	}

	/** The page's player, once its video surface is made as Android makes it when the view shows. */
	private static VideoPlayerFragment player(FragmentActivity page) {
		VideoPlayerFragment fragment = (VideoPlayerFragment) page.getSupportFragmentManager().findFragmentById(R.id.miniplayer);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(fragment.videoPlayer).getFakeSurfaceHolder();
		// The callbacks are iterated over a copy, so a callback that adds or removes holder
		// callbacks does not disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		return fragment;
	}

	/** Channel 200's detail page as the app opens it: its episode 201 plays. */
	private static VideoPlayerFragment playEpisode() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class);
		ChannelInfo detail = new ChannelInfo();
		detail.setVid(200);
		intent.putExtra("detail", detail);
		intent.putExtra("view_from", 26);
		return player(Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get());
	}

	/** The overlay's layers, once the player has joined the overlay to what plays. */
	private static ShowTagLayout tags(VideoPlayerFragment fragment) throws Exception {
		// Waits until the overlay view exists under jjController before its tag layer is read.
		waitFor(() -> DetailTestSupport.find(fragment.jjController, VideoOverlayView.class) != null);
		return DetailTestSupport.find(fragment.jjController, VideoOverlayView.class).getTagLayout();
	}

	/** The first tag's view, once it shows. */
	private static IvaView shownTag(VideoPlayerFragment fragment) throws Exception {
		ShowTagLayout layer = tags(fragment);
		waitFor(() -> DetailTestSupport.find(layer, IvaView.class) != null);
		return DetailTestSupport.find(layer, IvaView.class);
	}

	/** Draws the screen, then the tag stands at its point (a quarter across, half down) of the player. */
	private void assertAtItsPlace(VideoPlayerFragment fragment, IvaView tag, String id) throws Exception {
		View screen = fragment.getActivity().getWindow().getDecorView();
		// Draws the whole window once before any positions are read.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		View player = fragment.getView();
		int[] at = new int[2];
		int[] origin = new int[2];
		tag.getLocationInWindow(at);
		player.getLocationInWindow(origin);
		// A quarter across and half down the player. A 1080 by 608 player gives 270,304. This
		// point is compared with the tag's offset in the window and with the x,y the service
		// received in the tag's show event.
		int x = player.getWidth() / 4;
		int y = player.getHeight() / 2;
		assertEquals(x + "," + y, (at[0] - origin[0]) + "," + (at[1] - origin[1]));
		assertEquals(x + "," + y, service.requests().stream().filter(r -> "tag_show".equals(r.get("event"))
				&& id.equals(r.get("show"))).map(r -> r.get("x") + "," + r.get("y")).findFirst().get());
	}

	@Test
	public void tagsStandAtTheirPlaceInThePlayerInHalfAndFullScreen() throws Exception {
		// Tag a shows from the start, and tag b from 3000 ms; both last until the stream ends.
		episode.tag(tag("a", 1, "", 0, 1).put("end", 600000)).tag(tag("b", 1, "", 0, 1).put("start", 3000).put("end", 600000));
		VideoPlayerFragment fragment = playEpisode();
		assertAtItsPlace(fragment, shownTag(fragment), "a");

		// the phone is turned on its side: the page plays full screen
		PlayerTesting.turnOnItsSide();
		ShowTagLayout overlay = tags(fragment);
		// Both tags are present once b's start time has passed in full screen.
		waitFor(() -> overlay.getTagCount() == 2);
		ViewGroup layer = (ViewGroup) shownTag(fragment).getParent();
		assertTrue(fragment.getController().isFullScreen());
		assertEquals("the player has the whole screen", fragment.getResources().getDisplayMetrics().heightPixels,
				fragment.getView().getHeight());
		// The layer's second child is tag b.
		assertAtItsPlace(fragment, (IvaView) layer.getChildAt(1), "b");
	}

	@Test
	public void closingACardLetsTheEpisodePlayOn() throws Exception {
		episode.tag(tag("c", 1, "", 0, 1).put("end", 600000));
		VideoPlayerFragment fragment = playEpisode();
		IvaView tag = shownTag(fragment);
		// a tap during an ad goes to the ad; an ad that ends before the stream is found plays the episode once
		// more (ChannelAdListener), which would start it again under the card: a second for it
		long settled = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > settled && fragment.isPlaying() && !fragment.isAdPlaying());
		tag.getRollTip().performClick();
		ShowTagLayout layer = tags(fragment);
		waitFor(() -> layer.getCard() != null);
		// The opened card pauses the episode.
		assertFalse(fragment.isPlaying());
		// a tap beside the card closes its window
		layer.getChildAt(layer.getChildCount() - 1).performClick();
		assertFalse(layer.isCloudWindowOpen());
		waitFor(fragment::isPlaying);
	}

	@Test
	public void aCardsLikeIsCountedByTheService() throws Exception {
		// The tag object is kept so its card's extras can be read after the like.
		JSONObject tag = tag("d", 1, "", 0, 1).put("end", 600000);
		episode.tag(tag);
		VideoPlayerFragment fragment = playEpisode();
		shownTag(fragment).getRollTip().performClick();
		ShowTagLayout layer = tags(fragment);
		waitFor(() -> layer.getCard() != null);
		OverlayTestSupport.find(layer.getCard(), LikeButton.class, null).performClick();
		waitFor(() -> service.requests().stream().anyMatch(r -> "/api/like".equals(r.get("path"))));
		// Reads the same JSON object that was handed to the stub, so the check sees what the stub
		// recorded.
		JSONObject extra = tag.getJSONObject("card").getJSONArray("extras").getJSONObject(0);
		assertEquals("the next viewer's list counts it", "8", extra.getString("likeCount"));
	}

	@Test
	public void aLiveChannelShowsTheTagsAndChatPushedOverMqtt() throws Exception {
		// The live stream is registered under its own name, with the same channel id, c200, as the
		// episode.
		service.addVideo(VIDEO + "200", "live200", "c200", "p1");
		Server broker = new Server();
		// startBroker starts Moquette and gives the address the publisher connects to; messages
		// are kept in memory only.
		MqttClient publisher = new MqttClient(OverlayTestSupport.startBroker(broker), "test-publisher",
				new MemoryPersistence());
		publisher.connect();
		try {
			LiveProgram live = new LiveProgram();
			live.setId(200);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
			intent.putExtra("video", live);
			intent.putExtra("cid", "200");
			intent.putExtra("view_from", 2);
			VideoPlayerFragment fragment = player(Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get());
			ShowTagLayout layer = tags(fragment);
			// The test waits for the overlay's MQTT connection, because a non-retained QoS 0
			// message published before the subscription is never delivered.
			waitFor(() -> DetailTestSupport.find(fragment.jjController, VideoOverlayView.class).isMqttConnected());
			// A tag goes to the live video's topic and a chat message to the channel's topic; both
			// are QoS 0 and not retained.
			publisher.publish("videojj/live200", new JSONObject().put("type", "tag").put("msg", tag("l", 1, "", 0, 4).put("end", 600000))
					.toString().getBytes(StandardCharsets.UTF_8), 0, false);
			publisher.publish("videojj/channels/c200", new JSONObject().put("type", "chat")
					.put("msg", new JSONObject().put("_id", "m1").put("title", "hi")).toString().getBytes(StandardCharsets.UTF_8), 0, false);
			// One tag and one chat bubble show, and the bubble's card carries the chat title.
			waitFor(() -> layer.getTagCount() == 1 && layer.getBubbleCount() == 1);
			assertEquals("hi", DetailTestSupport.find(layer, CardTitleView.class).getCard().getTitle());
		} finally {
			// The publisher disconnects before the broker stops, and both happen even when an
			// assertion fails.
			publisher.disconnect();
			broker.stopServer();
		}
	}
}
