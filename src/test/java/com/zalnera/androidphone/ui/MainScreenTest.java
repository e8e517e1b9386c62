/*
 * Drives the launcher start screen and the five-tab main screen under Robolectric, with
 * RealTabHost and its Spec registered as shadows for every test in the class. Each test builds its
 * activities through Robolectric controllers and advances the main looper by hand, so posted work
 * such as the start screen's timer or a tab switch runs only at the idle calls. The two discover
 * tests point the content host preference at a local AppPageServer before the activity is built.
 * They then poll with App18TestSupport.await until the fragment's asynchronous load has reached
 * its views. The server is stopped in finally, so it stops even when an assertion fails.
 */
package com.zalnera.androidphone.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.App18TestSupport;
import com.zalnera.androidphone.layout.template.views.DiscoverTemplate;
import com.zalnera.androidphone.stub.AppPageServer;
import com.zalnera.androidphone.ui.category.HomeFragment;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.androidphone.ui.category.VipFragment;
import com.zalnera.androidphone.ui.discover.DiscoverFragment;
import com.zalnera.androidphone.ui.live.LiveFragment;
import com.zalnera.androidphone.ui.usercenter.UserCenterFragment;

import com.zalnera.androidphone.RealTabHost;
import com.zalnera.hebdai.xkj.androidphone.R;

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

    // The launch intent carries a redirect to the detail screen and a startExtra. Right after
    // setup nothing has been started and the start screen is still open, so the hand-off waits for
    // the timer and does not happen during creation.
    @Test
    public void launcherStartShowsTheStartScreenThenMainScreenAndTheNotificationsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent redirect = new Intent(app, ChannelDetailActivity.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, FirstActivity.class).putExtra("redirect", redirect).putExtra("startExtra", "push");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());

        // Advancing the main looper by exactly FirstActivity.SHOW_TIME lets the delayed step run.
        // Both the main screen and the redirect target must then have been started, in either
        // order, which is why their class names are gathered in a set before checking.
        ShadowLooper.idleMainLooper(FirstActivity.SHOW_TIME, TimeUnit.MILLISECONDS);
        java.util.Set<String> started = new java.util.HashSet<String>();
        started.add(shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        started.add(shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(started.contains(MainFragmentActivity.class.getName()));
        assertTrue(started.contains(ChannelDetailActivity.class.getName()));
        // The start screen finishes once it has started both screens.
        assertTrue(first.isFinishing());
    }

    @Test
    public void mainScreenHasFiveTabsAndOpensTheOneAskedFor() {
        // setup() takes the activity through create, start, resume and visible, so the tab host is
        // built and the home tab is showing before the first assertion.
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = controller.get();
        assertEquals(5, main.tabHost.getTabWidget().getTabCount());
        assertEquals("home", main.getCurrentTabTag());
        assertTrue(fragment(main, "home") instanceof HomeFragment);

        // Tab order is home, sports, vip, find, user. Clicking child i + 1 of the tab widget must
        // select tags[i] and show an instance of kinds[i]; for example, i = 2 clicks child 3 and
        // expects find with a DiscoverFragment.
        String[] tags = {"sports", "vip", "find", "user"};
        Class<?>[] kinds = {LiveFragment.class, VipFragment.class, DiscoverFragment.class, UserCenterFragment.class};
        for (int i = 0; i < tags.length; i++) {
            main.tabHost.getTabWidget().getChildAt(i + 1).performClick();
            // The looper is idled so any work the click posted has run before the tag and fragment
            // are checked.
            ShadowLooper.idleMainLooper();
            assertEquals(tags[i], main.getCurrentTabTag());
            assertTrue(kinds[i].isInstance(fragment(main, tags[i])));
            assertTrue(fragment(main, tags[i]).isVisible());
        }
        // After every other tab has been visited, home's fragment is still found by its tag but is
        // detached, so switching back can reattach it.
        assertTrue(fragment(main, "home").isDetached());
        // No casting device is known, so the cast entry stays hidden.
        assertEquals(View.GONE, main.dlnaEnterView.getVisibility());

        // An outside link asks for a tab by its tag; an unknown tag changes nothing.
        controller.newIntent(new Intent().putExtra("extra_key_selected_tab", "find"));
        // newIntent delivers the extra to the running activity, and the tag it names becomes the
        // current tab.
        assertEquals("find", main.getCurrentTabTag());
        controller.newIntent(new Intent().putExtra("extra_key_selected_tab", "nowhere"));
        assertEquals("find", main.getCurrentTabTag());
        // Turning the phone rebuilds the screen: the tab shown stays, and it alone is attached.
        main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals("find", main.getCurrentTabTag());
        assertFalse(fragment(main, "find").isDetached());
        // After recreation the home fragment may not have been restored at all, or may come back
        // detached. Either state passes, as long as find is the only attached fragment.
        assertTrue(fragment(main, "home") == null || fragment(main, "home").isDetached());
        // Clicking child 0 returns to home, which must now be attached while find is detached, the
        // reverse of the state just before.
        main.tabHost.getTabWidget().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("home", main.getCurrentTabTag());
        assertFalse(fragment(main, "home").isDetached());
        assertTrue(fragment(main, "find").isDetached());
    }

    // Looks up a tab's fragment by the tag its tab uses. This returns null when no fragment with
    // that tag has been added.
    private static Fragment fragment(MainFragmentActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    // The served discover page has one t_discover_3 module with two items, and only the first item
    // sets showRedDot.
    @Test
    public void discoverTabShowsItsTitleAndOnlyThePagesCellsCarryTheirRedDot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPageServer pages = new AppPageServer(0);
        pages.setPage("app://app.example/v4/discover", "{\"modules\":[{\"templateId\":\"t_discover_3\",\"moduleId\":\"d1\","
                + "\"items\":[{\"title\":\"Games\",\"link\":\"http://web.example/g\",\"linkType\":\"html5\",\"showRedDot\":true},"
                + "{\"title\":\"Music\",\"link\":\"http://web.example/m\",\"linkType\":\"html5\"}]}]}");
        pages.start();
        try {
            // The server address is stored under DataCommon.DEFAULT_CMS_HOST in the ServerHosts
            // preferences, with a synchronous commit, before the activity is built, so the
            // discover fragment asks this server for its page.
            app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(DataCommon.DEFAULT_CMS_HOST, pages.base()).commit();
            MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
            // Child 3 of the tab widget is the find tab, in the order home, sports, vip, find,
            // user.
            main.tabHost.getTabWidget().getChildAt(3).performClick();
            ShadowLooper.idleMainLooper();
            View page = fragment(main, "find").getView();
            DiscoverTemplate[] grid = new DiscoverTemplate[1];
            // The template view appears only after the page has loaded asynchronously, so await
            // polls until DetailTestSupport.find locates it. The one-element array lets the lambda
            // hand the found view out.
            App18TestSupport.await(() -> (grid[0] = DetailTestSupport.find(page, DiscoverTemplate.class)) != null);
            View decor = main.getWindow().getDecorView();
            // Measures, lays out and draws the whole window at 720 by 1280, so the grid's cells
            // have been through a full pass before their views are inspected.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            decor.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));

            TextView title = (TextView) page.findViewById(R.id.title_bar_title);
            assertEquals(app.getString(R.string.tab_find), title.getText().toString());
            assertTrue(title.isShown());
            // Two items in three columns: the third cell is the grid's padding, empty and without a dot.
            ViewGroup row = (ViewGroup) grid[0].getChildAt(0);
            assertEquals(3, row.getChildCount());
            // Only the first item set showRedDot, so its cell alone shows the dot. The second item
            // omitted the flag and shows none.
            assertTrue(row.getChildAt(0).findViewById(R.id.reddot).isShown());
            assertFalse(row.getChildAt(1).findViewById(R.id.reddot).isShown());
            assertFalse(row.getChildAt(2).findViewById(R.id.reddot).isShown());
            assertEquals("", ((TextView) row.getChildAt(2).findViewById(R.id.title)).getText().toString());
        } finally {
            pages.stop();
        }
    }

    // The server starts with no discover page registered, so the first load cannot get the page
    // and the fragment ends up showing its empty view.
    @Test
    public void discoverTabThatFailedToLoadShowsItsPageWithoutTheErrorOnceItLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPageServer pages = new AppPageServer(0);
        pages.start();
        try {
            app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(DataCommon.DEFAULT_CMS_HOST, pages.base()).commit();
            ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
            MainFragmentActivity main = controller.get();
            main.tabHost.getTabWidget().getChildAt(3).performClick();
            ShadowLooper.idleMainLooper();
            View page = fragment(main, "find").getView();
            View empty = page.findViewById(R.id.empty);
            // Polls until the empty view is visible, which means the failed load has been handled.
            App18TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);

            // The page is there now; coming back to the screen loads it.
            pages.setPage("app://app.example/v4/discover", "{\"modules\":[{\"templateId\":\"t_discover_3\",\"moduleId\":\"d1\","
                    + "\"items\":[{\"title\":\"Games\",\"link\":\"http://web.example/g\",\"linkType\":\"html5\"}]}]}");
            // pause() and then resume() on the same controller keep the same activity and
            // fragment, so the page and empty references taken earlier still point at the live
            // views after the reload.
            controller.pause().resume();
            App18TestSupport.await(() -> DetailTestSupport.find(page, DiscoverTemplate.class) != null);
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            pages.stop();
        }
    }
}
