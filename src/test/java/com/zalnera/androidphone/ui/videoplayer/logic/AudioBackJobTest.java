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
import android.widget.FrameLayout;

import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sound in the background: the notification shows with its service, and its close lets the player go. */
@RunWith(RobolectricTestRunner.class)
public class AudioBackJobTest {

	@Test
	public void notificationShowsAndCloseReleasesThePlayer() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		container.setId(R.id.player_root);
		activity.setContentView(container);
		VideoPlayerFragment fragment = new VideoPlayerFragment();
		activity.getSupportFragmentManager().beginTransaction().add(R.id.player_root, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();

		AudioBackManager manager = AudioBackManager.getInstance();
		manager.setFragment(fragment);
		assertTrue(manager.showNotification(fragment, activity, "Song", true));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals(AudioBackService.class.getName(),
				shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		assertFalse(manager.showNotification(new VideoPlayerFragment(), activity, "Other", true));

		new AudioBackPlayReceiver().onReceive(activity, new Intent("com.zalnera.androidphone.playclose"));
		assertNull(manager.getFragment());
		assertEquals(0, shadowOf(nm).size());
		assertFalse(manager.isNotificationShown());
	}
}
