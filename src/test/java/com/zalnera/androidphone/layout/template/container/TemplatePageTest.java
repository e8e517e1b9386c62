/*
 * End-to-end tests of TemplateContainerImpl against a local AppPageServer, whose address is
 * written into the ServerHosts preferences before each test. load builds a container, records
 * error levels and the produced list through its listener, and pumps the main looper until one of
 * them arrives. The first test serves a page with one module per template, then walks every
 * adapter row: it checks the row's text, taps its first clickable view and inspects the started
 * intent. The others compare error levels for a missing page and an unreachable host, and check
 * that a pull refresh that replaces 2 modules with 30 binds all of them.
 */
package com.zalnera.androidphone.layout.template.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.WebInfo;
import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.template.views.BaseView;
import com.zalnera.androidphone.layout.template.views.VipItemTemplate;
import com.zalnera.androidphone.stub.AppPageServer;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.guessyoulike.GuessYouLikeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplatePageTest {
    /**
     * Templates whose items are plain link() objects; tapping any of them is expected to open
     * CategoryWebActivity with that item's URL.
     */
    static final List<String> LINK_TEMPLATES = Arrays.asList("t_header_1", "t_grid_2", "t_topic_1", "t_text_1",
            "t_discover_3", "t_footer_logo_1", "t_footer_search_1", "t_popular_1", "t_msg_1", "t_logo_1", "t_news_1",
            "t_studio_1", "t_quick_tab_1", "t_overlap_1", "t_live_tab_1", "t_group_1", "t_preview_1");
    /**
     * Link templates whose rows are not checked for a visible item title.
     */
    static final List<String> WITHOUT_TEXT = Arrays.asList("t_header_1", "t_logo_1", "t_overlap_1", "t_footer_logo_1");

    private AppPageServer server;
    private Activity activity;
    /**
     * Each level reported to onError is appended as digits, so "" means no error and "2" means one
     * error of level 2.
     */
    private String error = "";
    /**
     * Set by onListReady; load stops polling as soon as it is non-null.
     */
    private PullToRefreshListView list;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which port() then reports.
        server = new AppPageServer(0);
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.appContext = activity.getApplicationContext();
        // commit() writes synchronously, so the host is in place before any container is built.
        activity.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + server.port()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject module(String templateId, JSONArray items) throws Exception {
        return new JSONObject().put("templateId", templateId).put("moduleId", "m_" + templateId)
                .put("title", "Module " + templateId).put("items", items);
    }

    private static JSONObject link(String templateId, int i) throws Exception {
        return new JSONObject().put("title", "T " + templateId + " " + i).put("imageUrl", "drawable://1")
                .put("link", "http://web.example/" + templateId + "/" + i).put("linkType", "html5")
                .put("type", "t_header_1".equals(templateId) && i == 0 ? "logo" : "");
    }

    private TemplateContainerImpl load(String location) {
        TemplateContainerImpl container = new TemplateContainerImpl(activity, location, 7);
        container.setListener(new TemplateContainerListener() {
            @Override
            public void onError(int level) {
                // Appending rather than assigning means two errors of level 2 would read "22".
                error += level;
            }

            @Override
            public void onViewReady(View view, String tag) {
            }

            @Override
            public void onListReady(PullToRefreshListView view) {
                list = view;
            }
        });
        // Polls at most 200 times, idling the looper and sleeping 20 ms each time, which is about
        // 4 s. It stops at the first list or error and returns the container even if neither came;
        // callers assert on that.
        for (int i = 0; i < 200 && list == null && error.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return container;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, in pre-order. It returns the first view that has a click listener and is itself
     * VISIBLE; a view that fails the check is still searched through its children.
     */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first; only a TextView whose whole text equals the given string counts as a match.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyCellOfThePageBindsItsItemsAndOpensTheirLinks() throws Exception {
        JSONArray modules = new JSONArray();
        for (String id : LINK_TEMPLATES) {
            // Every link template gets three items, with indices 0 to 2.
            modules.put(module(id, new JSONArray().put(link(id, 0)).put(link(id, 1)).put(link(id, 2))));
        }
        // The live recommendation item carries a channel id and a time span rather than a link;
        // its row falls to the last branch of the loop below.
        modules.put(module("t_live_recom_1", new JSONArray().put(new JSONObject().put("channelId", "300")
                .put("title", "Night news").put("startTime", "2099-01-01 20:00").put("endTime", "2099-01-01 21:00"))));
        modules.put(module("t_vip_channel_1", new JSONArray().put(new JSONObject().put("vid", 41).put("title", "Drama 41"))));
        // The expected count of LINK_TEMPLATES.size() + 2 means that these three extra modules add
        // only two rows between them.
        modules.put(module("t_unknown_9", new JSONArray()));
        server.setPage("app://aph.example/home", new JSONObject().put("modules", modules).toString());
        TemplateContainerImpl container = load("app://aph.example/home");
        assertNotNull("error " + error, list);
        assertTrue(container.hasContent());
        // With 17 link templates the adapter must hold 19 rows.
        assertEquals(LINK_TEMPLATES.size() + 2, container.adapter.getCount());

        for (int i = 0; i < container.adapter.getCount(); i++) {
            BaseView view = (BaseView) container.adapter.getItem(i);
            // The VIP channel module keeps no template id of its own.
            String id = view instanceof VipItemTemplate ? "t_vip_channel_1" : view.getTemplateId();
            // The text check accepts the title of item 0 or item 1, whichever the template shows.
            if (!WITHOUT_TEXT.contains(id) && LINK_TEMPLATES.contains(id)) {
                assertTrue(id + " shows its item", showsText(view, "T " + id + " 0") || showsText(view, "T " + id + " 1"));
            }
            View cell = firstClickable(view);
            assertNotNull(id + " has a tappable cell", cell);
            cell.performClick();
            // Taking the intent removes it, so each row sees only what its own click started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(id + " opens something", opened);
            if (LINK_TEMPLATES.contains(id)) {
                assertEquals(id, CategoryWebActivity.class.getName(), opened.getComponent().getClassName());
                // The WebInfo travels under "_type", and only the URL prefix is checked, so any of
                // the three items passes.
                String url = ((WebInfo) opened.getSerializableExtra("_type")).url;
                assertTrue(id + " opens " + url, url.startsWith("http://web.example/" + id + "/"));
            } else if ("t_vip_channel_1".equals(id)) {
                assertEquals(41, ((ChannelInfo) opened.getSerializableExtra("detail")).getVid());
            } else {
                assertEquals(GuessYouLikeActivity.class.getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void aPageTheServerLacksIsADataErrorAndNoAnswerANetworkError() {
        load("app://aph.example/none");
        // A location the server does not have is reported as level 2.
        assertEquals("2", error);
        // The reset is needed because load stops polling at once while error is non-empty.
        error = "";
        // Nothing listens on loopback port 1, so the request cannot connect; that is reported as
        // level 3.
        activity.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:1").commit();
        load("app://aph.example/none");
        assertEquals("3", error);
    }

    /** Text modules t_text_1, each with one link titled "T <module>". */
    private static String textModules(int count) throws Exception {
        JSONArray modules = new JSONArray();
        for (int i = 0; i < count; i++) {
            // Item titles run "T 0" up to "T count-1", so the 30-module page ends with "T 29".
            modules.put(new JSONObject().put("templateId", "t_text_1").put("moduleId", "m" + i)
                    .put("items", new JSONArray().put(new JSONObject().put("title", "T " + i)
                            .put("link", "http://web.example/" + i).put("linkType", "html5"))));
        }
        return new JSONObject().put("modules", modules).toString();
    }

    @Test
    public void aPullThatBringsMoreModulesScrollsThroughAllOfThem() throws Exception {
        server.setPage("app://aph.example/home", textModules(2));
        TemplateContainerImpl container = load("app://aph.example/home");
        assertNotNull("error " + error, list);
        // Putting the list in the window lets setSelection lay out real rows, which the final
        // search of the decor view needs.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // From now on the server answers with 30 modules, so the refresh fetches the longer page.
        server.setPage("app://aph.example/home", textModules(30));
        long t = SystemClock.uptimeMillis(); // the user pulls the list down
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        // Thirty moves of 40 px take the finger to y = 1200 before it lifts.
        for (float y = 40; y <= 1200; y += 40) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1200, 0));
        // Waits up to 200 × 20 ms for the refreshed adapter to hold all 30 modules.
        for (int i = 0; i < 200 && container.adapter.getCount() != 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals(30, container.adapter.getCount());

        // Each selection is followed by an idle pass so that row is laid out; at the end the last
        // title must be in the hierarchy.
        for (int i = 0; i < list.getCount(); i++) { // and scrolls down row by row
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(showsText(activity.getWindow().getDecorView(), "T 29"));
    }
}
