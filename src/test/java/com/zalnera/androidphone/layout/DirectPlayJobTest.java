/*
 * Checks that the values set on the player fragment before playWith reach the player and the play
 * item. The flag becomes the player's vvid, the channel type becomes its ft, the search params set
 * the channel's searchId, and playWith's stream and number fill the play item. It then checks that
 * play() opens that same stream address.
 */
package com.zalnera.androidphone.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.network.ServerHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A detail page's direct play: the stream it resolved itself is handed to the player, which opens it. */
@RunWith(RobolectricTestRunner.class)
public class DirectPlayJobTest {

	@Test
	public void resolvedStreamIsHandedToThePlayer() {
		// The app context is set before any code reads it, and the shared host preference points
		// every host at a local address.
		ContextHolder.appContext = RuntimeEnvironment.getApplication();
		RuntimeEnvironment.getApplication().getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
				.putString(ServerHosts.ANY_HOST, "http://127.0.0.1:1").commit();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		VideoPlayerFragment fragment = PlayerTesting.host(activity);
		ChannelDetail channel = new ChannelDetail(100);
		Video video = new Video();
		video.vid = 101;
		fragment.setVideo(channel, video, 7, null);

		Uri stream = Uri.parse("http://127.0.0.1:1/play/101.m3u8");
		fragment.setFlag("vv-1");
		fragment.applyChannelType(2);
		// The last argument, 3, ends up as the channel's searchId "3", as checked below.
		fragment.setSearchParams("55", "", 3);
		fragment.setPlayUri(stream);
		fragment.setLoadStartTime(System.currentTimeMillis());
		fragment.setAdapterFlagB(true);
		// The final 9 becomes both the play item's type, as the text "9", and the fragment's
		// fromId.
		fragment.playWith(stream, System.currentTimeMillis(), 9);

		assertEquals("vv-1", fragment.videoPlayer.getVvid());
		assertEquals(2, fragment.videoPlayer.getFt());
		assertEquals("3", channel.searchId);
		assertSame(stream, fragment.getPlayItem().uri);
		assertSame(video, fragment.getPlayItem().video);
		assertEquals("9", fragment.getPlayItem().type);
		assertEquals(9, fragment.fromId);
		// A stream given by an http Uri is not a local play item.
		assertFalse(fragment.getPlayItem().isLocal());

		// The play opens the resolved address at once, kept for after the pre-roll here.
		fragment.videoPlayer.play();
		assertEquals(stream.toString(), fragment.videoPlayer.getVideoUrl());
	}
}
