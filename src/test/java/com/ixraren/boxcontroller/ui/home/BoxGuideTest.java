/*
 * Tests the first run. InitialActivity finds no stored app_version, stores "2.1" and starts
 * GuideActivity. The guide's three-page ViewPager leads to MainActivity, which shows a one-time
 * hint until it is clicked. Each screen is built by hand from the intent Robolectric recorded,
 * after checking which class that intent targets.
 */
package com.ixraren.boxcontroller.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.ixraren.boxcontroller.ui.initial.GuideActivity;
import com.ixraren.boxcontroller.ui.initial.InitialActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The first run: the guide pages, then the remote with its one-time hint. */
@RunWith(RobolectricTestRunner.class)
public class BoxGuideTest extends BoxRemoteBase {

	@Test
	public void firstRunShowsTheGuideWhoseLastPageEntersTheRemote() throws Exception {
		// launch(true) leaves app_version unstored, so InitialActivity takes the first-run path.
		Intent next = launch(true);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2.1", app.getSharedPreferences(InitialActivity.class.getName(), 0)
				.getString("app_version", null));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guid_pages);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps straight to the last of the three pages, without animation. idle then lets the
		// pager lay that page out.
		pager.setCurrentItem(2, false);
		idle();
		View image = pager.findViewById(R.id.image_guide);
		// A touch at half the image's height must leave the guide open. Only the touch at 90% of
		// the height finishes it.
		touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() * 0.5f);
		assertFalse(guide.isFinishing());
		touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() * 0.9f);
		assertTrue(guide.isFinishing());
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		// Stored in the inherited main field so stopAll tears this activity down.
		main = Robolectric.buildActivity(MainActivity.class, home).setup();
		View hint = main.get().findViewById(R.id.user_guide);
		assertEquals(View.VISIBLE, hint.getVisibility());
		hint.performClick();
		assertEquals(View.GONE, hint.getVisibility());
	}

	@Test
	public void splashTurnedBeforeItsDelayOpensTheGuideOnce() throws Exception {
		// versionName "2.1" with no stored app_version makes this a first run.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
		ActivityController<InitialActivity> splash = Robolectric.buildActivity(InitialActivity.class).setup();
		// recreate runs the splash through destroy and create again before its delay ends. The
		// checks below require that exactly one guide start results.
		splash.recreate();
		await(splash.get()::isFinishing, 10000);
		// Leaves 300 ms of real time for a late second start to be recorded before the check that
		// there is none.
		Thread.sleep(300);
		assertEquals(GuideActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A second call returning null shows that only one activity was started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
