/*
 * Checks the festival detail page against a local content server holding one series, vid 700, with
 * two episodes. setUp loads that data, points the app's hosts at the server, then logs in over
 * plain HTTP to get a token and posts two comments on episode 702. openFinal opens the page for
 * episode 702 and waits until the page has settled on a current video; the tests then check the
 * episode chosen, the comment list under it, and the landscape layout. await idles the main looper
 * between polls and is shared with FestivalErrorsTest.
 */
package com.zalnera.androidphone.ui.musicfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.layout.PlayerTesting;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** The festival page: the series plays its asked-for episode and the comments of that episode list under it, once each; turned, the player has the whole screen. */
@RunWith(RobolectricTestRunner.class)
public class FestivalDetailJobTest {

    private ContentServer content;

    @Before
    public void setUp() throws Exception {
        // The port the server ends up on is read back with port() whenever an address is built.
        content = new ContentServer(0);
        content.load("{\"channels\":[{\"vid\":700,\"title\":\"Summer Festival\",\"type\":\"3\","
                + "\"videos\":[{\"vid\":701,\"title\":\"Opening\"},{\"vid\":702,\"title\":\"Final\"}]}]}");
        content.register("fan", "pw");
        content.start();
        Context app = RuntimeEnvironment.getApplication();
        // Set before any page opens, since ContextHolder.appContext is a static the app's data
        // code reads.
        ContextHolder.appContext = app;
        app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + content.port()).commit();
        // The token from the login reply is required by both comment posts below.
        String token = new org.json.JSONObject(call("/login?username=fan&password=pw")).getString("token");
        call("/api/v3/comment?username=fan&token=" + token + "&program=vod_702&content=Good%20opening");
        // Both comments go to vod_702, the episode the tests open; the test expects the later
        // post, "Great final", first in the list.
        call("/api/v3/comment?username=fan&token=" + token + "&program=vod_702&content=Great%20final");
    }

    @After
    public void tearDown() {
        content.stop();
    }

    /**
     * Makes a GET against the local content server and returns the reply body as UTF-8 text; a
     * failing status surfaces as the exception thrown by getInputStream.
     */
    private String call(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + content.port() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 s in all, idling the main looper before
     * each check so posted UI work runs; on timeout it throws AssertionError.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void playsTheAskedEpisodeAndListsItsComments() throws Exception {
        FestivalDetailActivity activity = openFinal();
        assertEquals(702, activity.currentVideo.vid);
        assertEquals(2, activity.series.getVideoList().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());

        await(() -> findComments(activity) != null && !findComments(activity).comments.isEmpty());
        FestivalCommentFragment comments = findComments(activity);
        assertEquals("Great final", comments.comments.get(0).getContent());
        View decor = activity.getWindow().getDecorView();
        // Each pass measures and lays out the window at 480 by 1600 px and idles, so the list
        // reaching its end can ask for and receive another page.
        for (int i = 0; i < 10; i++) { // laid out as shown: the list's end asks for the next page
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 1600);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still two groups after the layout passes, so asking for another page added no repeated
        // comments.
        assertEquals(2, comments.listView.getExpandableListAdapter().getGroupCount());
        assertNotNull(comments.listView.getExpandableListAdapter().getGroup(0));
        assertTrue(((TextView) comments.getView().findViewById(R.id.comment_text)).getText().length() > 0);
    }

    @Test
    public void turnedOnItsSideThePlayerHasTheWholeScreen() throws Exception {
        FestivalDetailActivity activity = openFinal();
        PlayerTesting.turnOnItsSide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // In landscape the player's height must equal the full screen height.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.findViewById(R.id.player_layout).getHeight());
    }

    /** The festival page as a link opens it, on the series' second episode, once that episode is found. */
    private static FestivalDetailActivity openFinal() throws Exception {
        // The ids go in as strings, as a link would carry them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FestivalDetailActivity.class)
                .putExtra("sid", "700").putExtra("vid", "702");
        FestivalDetailActivity activity = Robolectric.buildActivity(FestivalDetailActivity.class, intent).setup().get();
        // currentVideo is set only once the series has loaded and its episode has been found, so
        // callers never see it null.
        await(() -> activity.currentVideo != null);
        return activity;
    }

    private static FestivalCommentFragment findComments(FestivalDetailActivity activity) {
        return (FestivalCommentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.festival_comment_container);
    }
}
