package com.zalnera.androidphone.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalnera.androidphone.ui.category.HomeFragment;
import com.zalnera.androidphone.ui.category.VipFragment;
import com.zalnera.androidphone.ui.discover.DiscoverFragment;
import com.zalnera.androidphone.ui.live.LiveFragment;
import com.zalnera.androidphone.ui.usercenter.UserCenterFragment;

import com.zalnera.androidphone.RealTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MainScreenTest {

    @Test
    public void launcherStartShowsTheStartScreenThenMainScreenAndTheNotificationsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent redirect = new Intent(app, SettingsActivity.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, FirstActivity.class).putExtra("redirect", redirect).putExtra("startExtra", "push");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());

        ShadowLooper.idleMainLooper(FirstActivity.SHOW_TIME, TimeUnit.MILLISECONDS);
        java.util.Set<String> started = new java.util.HashSet<String>();
        started.add(shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        started.add(shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(started.contains(MainFragmentActivity.class.getName()));
        assertTrue(started.contains(SettingsActivity.class.getName()));
        assertTrue(first.isFinishing());
    }

    @Test
    public void mainScreenHasFiveTabsAndOpensTheOneAskedFor() {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = controller.get();
        assertEquals(5, main.tabHost.getTabWidget().getTabCount());
        assertEquals("home", main.getCurrentTabTag());
        assertTrue(fragment(main, "home") instanceof HomeFragment);

        String[] tags = {"sports", "vip", "find", "user"};
        Class<?>[] kinds = {LiveFragment.class, VipFragment.class, DiscoverFragment.class, UserCenterFragment.class};
        for (int i = 0; i < tags.length; i++) {
            main.tabHost.getTabWidget().getChildAt(i + 1).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tags[i], main.getCurrentTabTag());
            assertTrue(kinds[i].isInstance(fragment(main, tags[i])));
            assertTrue(fragment(main, tags[i]).isVisible());
        }
        assertTrue(fragment(main, "home").isDetached());
        // No casting device is known, so the cast entry stays hidden.
        assertEquals(View.GONE, main.dlnaEnterView.getVisibility());

        // An outside link asks for a tab by its tag; an unknown tag changes nothing.
        controller.newIntent(new Intent().putExtra("extra_key_selected_tab", "find"));
        assertEquals("find", main.getCurrentTabTag());
        controller.newIntent(new Intent().putExtra("extra_key_selected_tab", "nowhere"));
        assertEquals("find", main.getCurrentTabTag());
        // Turning the phone rebuilds the screen: the tab shown stays, and it alone is attached.
        main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals("find", main.getCurrentTabTag());
        assertFalse(fragment(main, "find").isDetached());
        assertTrue(fragment(main, "home") == null || fragment(main, "home").isDetached());
        main.tabHost.getTabWidget().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("home", main.getCurrentTabTag());
        assertFalse(fragment(main, "home").isDetached());
        assertTrue(fragment(main, "find").isDetached());
    }

    private static Fragment fragment(MainFragmentActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
