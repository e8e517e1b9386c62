/*
 * Exercises AudioBackManager and AudioBackPlayReceiver with a VideoPlayerFragment hosted by
 * PlayerTesting. The manager singleton holds the fragment whose sound plays in the background.
 * showNotification posts the notification and starts AudioBackService, and the receiver's close
 * and next intents act on the held fragment. The second test runs local detail servers so that the
 * next episode's stream request can be observed.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.PlayerTesting;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sound in the background: the notification shows with its service, its next plays on, and its close lets the player go. */
@RunWith(RobolectricTestRunner.class)
public class AudioBackJobTest {

	@Test
	public void notificationShowsAndCloseReleasesThePlayer() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		VideoPlayerFragment fragment = PlayerTesting.host(activity);

		AudioBackManager manager = AudioBackManager.getInstance();
		// The manager is a singleton, so the fragment set here stays held until the close intent
		// clears it.
		manager.setFragment(fragment);
		// Showing the notification for the held fragment succeeds, posts one notification and
		// starts the service.
		assertTrue(manager.showNotification(fragment, activity, "Song", true));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals(AudioBackService.class.getName(),
				shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		// Another fragment, one the manager does not hold, is refused while the notification is
		// up.
		assertFalse(manager.showNotification(new VideoPlayerFragment(), activity, "Other", true));

		// The close action empties the held fragment, cancels the notification and clears the
		// shown flag.
		new AudioBackPlayReceiver().onReceive(activity, new Intent("com.zalnera.androidphone.playclose"));
		assertNull(manager.getFragment());
		assertEquals(0, shadowOf(nm).size());
		assertFalse(manager.isNotificationShown());
	}

	@Test
	public void notificationNextPlaysTheNextEpisode() throws Exception {
		DetailTestSupport servers = new DetailTestSupport();
		servers.start();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PlayerTesting.onWifi(activity);
		VideoPlayerFragment fragment = PlayerTesting.host(activity);
		// Channel 100 gets videos 101 and 102, and playback starts at the first of them.
		ChannelDetail channel = new ChannelDetail(100);
		for (int vid = 101; vid <= 102; vid++) {
			Video video = new Video();
			video.vid = vid;
			channel.videoList.add(video);
		}
		fragment.setVideo(channel, channel.videoList.get(0), 7, null);
		// The next action works on the fragment the manager holds, so that fragment must be set
		// before the broadcast.
		AudioBackManager.getInstance().setFragment(fragment);

		// After next, the play item moves to vid 102 at once. Its stream is then requested from
		// the content server's /boxplay.api with vid 102.
		new AudioBackPlayReceiver().onReceive(activity, new Intent("com.zalnera.androidphone.playnext"));
		assertEquals(102, fragment.getPlayItem().video.vid);
		// its stream is asked of the play server on this machine (the request ends within the test)
		PlayerTesting.await(() -> servers.content.lastRequest("/boxplay.api") != null
				&& "102".equals(servers.content.lastRequest("/boxplay.api").get("vid")) && fragment.isPlayingBoxPlay());
		// The servers are stopped at the end of the test because they were started in the test,
		// not in a setup method.
		servers.stop();
	}
}
