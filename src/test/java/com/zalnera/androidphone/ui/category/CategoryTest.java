/*
 * Serves a category page and a home page from a local AppPageServer and points every server host
 * at it. It then checks the home tab's channel bar and editor, how CategoryLauncher routes each
 * kind of link, how FilterParamHelper parses a query, and how CategoryWebActivity loads the link
 * of each model it is given. setUp also sets ContextHolder.appContext and clears CategoryHelper's
 * cache, so each test starts from the served pages rather than from channels an earlier test
 * saved. tearDown stops the server after every test. Asynchronous loads are awaited with a
 * sleep-and-idle poll.
 */
package com.zalnera.androidphone.ui.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.data.model.WebCategory;
import com.zalnera.android.data.model.WebInfo;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.stub.AppPageServer;
import com.zalnera.androidphone.ui.MainFragmentActivity;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.guessyoulike.GuessYouLikeActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import com.zalnera.androidphone.RealTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's channels and editor, the category launcher and the app's web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CategoryTest {
    private AppPageServer pages;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        pages = new AppPageServer(0);
        // There are three category modules, the last without a link. The bar ends up with three
        // children, with Movies at index 1, so the unlinked module adds no entry.
        pages.setPage(CategoryHelper.CATEGORY_LOCATION, "{\"modules\":[{\"title\":\"Movies\",\"link\":\"app://c/movie\"},"
                + "{\"title\":\"Anime\",\"link\":\"app://c/anime\"},{\"title\":\"No link\"}]}");
        pages.setPage(CategoryHelper.HOME_LOCATION, "{\"modules\":[{\"templateId\":\"t_text_1\",\"title\":\"Today\","
                + "\"items\":[{\"title\":\"River Town\",\"link\":\"http://www.video.example/a\",\"linkType\":\"html5\"}]}]}");
        pages.start();
        ContextHolder.appContext = app;
        app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + pages.port()).commit();
        CategoryHelper.clearCache(app);
    }

    @After
    public void tearDown() {
        pages.stop();
    }

    // Polls up to 60 times, 50 ms apart (about 3 seconds), idling the main looper each round. It
    // then checks the condition one last time, so a timeout fails the test.
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Test
    public void homeShowsTheCategoryPageChannelsAndTheEditorHidesOne() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        final HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        final LinearLayout bar = (LinearLayout) home.getView().findViewById(R.id.channel_bar);
        // Waits for both the three bar entries and the list view, since both come from loads that
        // finish after setup.
        waitFor(() -> bar.getChildCount() == 3 && home.listView != null);
        assertTrue(CategoryConfig.isEnabled());
        assertEquals("Movies", ((TextView) bar.getChildAt(1)).getText().toString());
        assertTrue(bar.getChildAt(0).isSelected());

        // Clicking Movies switches the fragment's location to that module's link and moves the
        // selection to it.
        bar.getChildAt(1).performClick();
        assertEquals("app://c/movie", home.location);
        assertTrue(bar.getChildAt(1).isSelected());

        home.getView().findViewById(R.id.category_edit_button).performClick();
        ListView list = (ListView) home.getView().findViewById(R.id.category_edit_list);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.category_edit_layout).getVisibility());
        // The list is measured and laid out by hand so its adapter can build row 0, the Movies
        // row, which starts checked as visible.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View movies = list.getAdapter().getView(0, null, list);
        assertTrue(((CheckBox) movies.findViewById(R.id.category_edit_check)).isChecked());
        // Clicking the row unticks Movies, and Done applies the change.
        movies.performClick();
        home.getView().findViewById(R.id.category_edit_done).performClick();
        ShadowLooper.idleMainLooper();

        // Movies is hidden now, also for the next run; its page gave way to the home feed.
        assertEquals(2, bar.getChildCount());
        assertEquals("Anime", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals(CategoryHelper.HOME_LOCATION, home.location);
        // The saved channels are read back with loadChannels, and exactly one of them remains
        // visible.
        assertEquals(1, CategoryHelper.getVisibleChannels(app, CategoryHelper.loadChannels(app)).size());
    }

    @Test
    public void launcherOpensEachLinkAsItsKindSays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLinkInfo page = new AppLinkInfo();
        page.type = "html5";
        page.url = "http://help.example/page";
        page.title = "Help";
        // An html5 link opens the web activity, which receives a WebInfo under _type carrying the
        // same url.
        CategoryLauncher.launch(activity, page, 7);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://help.example/page", ((WebInfo) web.getSerializableExtra("_type")).url);

        // A ChannelInfo opens the detail screen, with the same vid under the detail extra.
        CategoryLauncher.launch(activity, new ChannelInfo(42), 7);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(42, ((ChannelInfo) detail.getSerializableExtra("detail")).getVid());

        // Native links' keys are hidden (blank) in ActivityRouter: each takes its first branch.
        AppLinkInfo nativeLink = new AppLinkInfo();
        nativeLink.type = "native";
        nativeLink.url = "app://app.example/v4/cache/app";
        CategoryLauncher.launch(activity, nativeLink, -1);
        assertEquals(GuessYouLikeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An AppLinkInfo with no type and no url starts nothing.
        CategoryLauncher.launch(activity, new AppLinkInfo(), 7);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        Bundle filter = new Bundle();
        // The query is split into pairs on & and =. The percent-encoded area value is decoded, and
        // bad, which has no =, is dropped, leaving two entries.
        FilterParamHelper.parseToBundle(filter, "order=n&area=%E4%B8%AD&bad");
        assertEquals("n", filter.getString("order"));
        assertEquals("中", filter.getString("area"));
        assertEquals(2, filter.size());
    }

    @Test
    public void webPageOpensTheLinkOfWhicheverModelItIsGiven() {
        ChannelType manual = new ChannelType();
        manual.url = "http://manual.example/start";
        // A ChannelType sent with manual set to true loads its url and shows the enter_app entry.
        Intent intent = new Intent(app, CategoryWebActivity.class).putExtra("_type", manual).putExtra("manual", true);
        CategoryWebActivity start = Robolectric.buildActivity(CategoryWebActivity.class, intent).setup().get();
        WebView page = (WebView) start.findViewById(R.id.webview);
        assertEquals("http://manual.example/start", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, start.findViewById(R.id.enter_app).getVisibility());

        WebCategory help = new WebCategory();
        help.url = "http://help.example/forum";
        help.title = "Help";
        // A WebCategory sent with extra_title_bar_show set to false loads its url with the title
        // bar gone, and the screen stays open.
        intent = new Intent(app, CategoryWebActivity.class).putExtra("_type", help).putExtra("extra_title_bar_show", false);
        CategoryWebActivity web = Robolectric.buildActivity(CategoryWebActivity.class, intent).setup().get();
        assertEquals("http://help.example/forum", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, web.titleBar.getVisibility());
        assertFalse(web.isFinishing());
    }
}
