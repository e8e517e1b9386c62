/*
 * Builds ad wrappers and ad views straight in a bare activity, with no server, and checks three
 * things: which view each position gets, the statuses a view moves through, and the countdown task
 * run by hand instead of by its timer. Each test builds its own activity, so nothing carries over
 * between tests.
 */
package com.zalnera.androidphone.ad.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.player.AdStatusListener;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.ad.vast.model.VastAdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The player's ads: each position gets its view, the countdown runs down, and closing tells the host. */
@RunWith(RobolectricTestRunner.class)
public class AdJobTest {

	@Test
	public void positionsGetTheirViewsAndTheStatusMachineHolds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonAdWraper preRoll = new CommonAdWraper(activity, AdConstants.PRE_ROLL);
		// A wrapper for the pre-roll position fills itself with a pre-roll view, and one for the
		// channel detail position with the pause view. loadAd returns true on the first load.
		assertTrue(preRoll.loadAd(activity, new AdContext(AdConstants.PRE_ROLL), null, null));
		assertTrue(preRoll.getChildAt(0) instanceof PreRollVastAdView);
		CommonAdWraper corner = new CommonAdWraper(activity, AdConstants.CHANNEL_DETAIL);
		assertTrue(corner.loadAd(activity, new AdContext(AdConstants.CHANNEL_DETAIL), null, null));
		assertTrue(corner.getChildAt(0) instanceof PauseVastAdView);

		PreRollVastAdView view = (PreRollVastAdView) preRoll.getChildAt(0);
		assertEquals(AdStatus.INITED, view.getStatus());
		// Freshly inited and with no ad fetched, the view refuses to show. The same wrapper also
		// refuses a second load.
		assertFalse(view.onShowAd());
		assertFalse(preRoll.loadAd(activity, new AdContext(AdConstants.PRE_ROLL), null, null));
	}

	@Test
	public void countdownRunsDownAndUserCloseEndsTheAd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array, so the anonymous listener can set a flag that the test reads
		// afterwards.
		final boolean[] finished = new boolean[1];
		PauseVastAdView view = new PauseVastAdView(activity);
		view.loadAd(new AdContext(AdConstants.PAUSE), new AdStatusListener() {
			@Override
			public void onAdFinish() {
				finished[0] = true;
			}
		}, null);
		// startAd moves the view from INITED to REQUESTING.
		assertTrue(view.startAd());
		assertEquals(AdStatus.REQUESTING, view.getStatus());

		VastCountDownTask task = new VastCountDownTask(view);
		task.leftTime = 3;
		task.totalTime = 3;
		task.adType = VastAdType.VIDEO;
		// Fifteen runs lower leftTime from 3 only to 2. This matches the player test's tickSecond,
		// where ten runs make one second, so the five extra runs are not enough for a second step.
		for (int i = 0; i < 15; i++) {
			task.run();
		}
		assertEquals(2, task.leftTime);
		task.skipMode = true;
		task.skipTime = 1;
		// With one of the three seconds gone and a skip time of 1, the task allows a skip.
		assertTrue(task.canSkip());

		assertTrue(view.stopAd(AdErrorCode.OTHER_USER_CLOSE.getCode()));
		// The finish callback comes through the main looper, so it runs only once the looper is
		// idled.
		ShadowLooper.idleMainLooper();
		assertTrue(finished[0]);
		// a close ends the ad under its error code; the Vast view's isFinished tells of its landing page
		assertEquals(AdStatus.ERROR, view.getStatus());
	}
}
