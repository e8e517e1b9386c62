/*
 * Runs the guess-you-like activity under Robolectric against a local ContentServer that serves a
 * five-channel catalogue. setUp starts the server and stores its port in the app's host
 * preference. It also reports a connected Wi-Fi network, so the fragments' requests reach the
 * server. tearDown stops the server after each test. Each test waits for the fragments' adapters
 * through await, which runs the main looper between polls. It then reaches the video through
 * playFirstRow, which lays out the highlights list and asks it to pick its active row, and through
 * the recursive find.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.ui.guessyoulike.view.ChannelTextureView;
import com.zalnera.androidphone.ui.guessyoulike.view.SimpleVideoControll;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Guess-you-like: the theater's clipped pager with its page counter, and the highlights list whose row in view plays by itself. */
@RunWith(RobolectricTestRunner.class)
public class GuessYouLikeJobTest {

    /**
     * The tests expect the three "126" entries in the theater pager (count 3, "Sea Story" third)
     * and the two "127" entries in the highlights list (count 2, first row vid 400). The text
     * "pv":7} appears only in vid 400's entry, so the second test's replace changes that entry
     * alone.
     */
    static final String CATALOGUE = "{\"channels\":["
            + "{\"vid\":100,\"title\":\"River Town\",\"recommend\":[\"126\"],\"typeName\":\"Drama\",\"pv\":40},"
            + "{\"vid\":200,\"title\":\"Hill Song\",\"recommend\":[\"126\"]},"
            + "{\"vid\":300,\"title\":\"Sea Story\",\"recommend\":[\"126\"]},"
            + "{\"vid\":400,\"title\":\"Short One\",\"recommend\":[\"127\"],\"pv\":7},"
            + "{\"vid\":500,\"title\":\"Short Two\",\"recommend\":[\"127\"]}]}";

    /**
     * Built with port 0 and read back through port() once started; every test gets a fresh server
     * from setUp.
     */
    private ContentServer content;

    @Before
    public void setUp() throws Exception {
        content = new ContentServer(0);
        // The second test calls load again after start and expects the new catalogue to be served,
        // so loading has to work while the server runs.
        content.load(CATALOGUE);
        content.start();
        Context app = RuntimeEnvironment.getApplication();
        // Static and set before any activity is built, so app code that reads it sees this test's
        // application.
        ContextHolder.appContext = app;
        // commit writes synchronously, so the host is stored before the activity's first request
        // is made.
        app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + content.port()).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code that reads the active network sees a connected Wi-Fi link.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        content.stop();
    }

    /**
     * Polls at most 200 times with 25 ms sleeps, about five seconds plus looper time. Each round
     * first runs the main looper, so callbacks posted from background responses have run before
     * the check. An exception from the condition, such as a null adapter, is not caught and fails
     * the test at once. A timeout throws AssertionError.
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
    public void theaterCountsItsPagesAndTheRowInViewPlaysByItself() throws Exception {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the test can pause and resume it later.
        org.robolectric.android.controller.ActivityController<GuessYouLikeActivity> controller =
                Robolectric.buildActivity(GuessYouLikeActivity.class).setup();
        GuessYouLikeActivity activity = controller.get();
        final PPTheaterMomentFragment theater = (PPTheaterMomentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_pp_theater);
        final WonderfulMomentFragment wonderful = (WonderfulMomentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_wonderful_moment);
        // theater.adapter is read without a null check, so it must exist once setup returns; only
        // the highlights adapter may arrive later.
        await(() -> theater.adapter.getCount() == 3 && wonderful.adapter != null);

        TextView count = (TextView) theater.getView().findViewById(R.id.pp_item_count);
        // The counter is 1-based, "<current/total>". It is read again right after setCurrentItem
        // without running the looper, so it changes synchronously when the page is selected.
        assertEquals("<1/3>", count.getText().toString());
        theater.pager.setCurrentItem(2);
        assertEquals("<3/3>", count.getText().toString());
        assertEquals("Sea Story", theater.adapter.getItem(2).getTitle());

        // the highlights tab shows first; its first row is made active and its video starts in that row
        assertTrue(wonderful.isVisible() && !theater.isVisible());
        // Two rows, one for each "127" channel.
        assertEquals(2, wonderful.adapter.getCount());
        ChannelTextureView video = playFirstRow(wonderful);
        // The texture view sits two levels below the slot with id video_player_layout; the slot's
        // parent is the row, and the row holds play_btn.
        View slot = (View) ((View) video.getParent()).getParent();
        assertEquals(R.id.video_player_layout, slot.getId());
        // The play button is gone while the row's video plays.
        assertEquals(View.GONE, ((View) slot.getParent()).findViewById(R.id.play_btn).getVisibility());
        assertEquals(View.VISIBLE, video.getVisibility());
        // vid 400 is the first "127" entry, so the first row is the one made active.
        assertEquals(400L, video.getVideo().getVid());
        assertTrue(video.isStarted());

        // leaving the screen stops the row's video; coming back plays the same row again
        controller.pause();
        // Checks the old row view held in slot: the play button shows again after pause.
        assertEquals(View.VISIBLE, ((View) slot.getParent()).findViewById(R.id.play_btn).getVisibility());
        // After pause no ChannelTextureView is left anywhere in the list, so the video view is
        // removed, not just hidden.
        assertTrue(find(wonderful.listView, ChannelTextureView.class) == null);
        controller.resume();
        // The video view comes back asynchronously after resume, so the test waits for it.
        await(() -> find(wonderful.listView, ChannelTextureView.class) != null);
        assertEquals(400L, find(wonderful.listView, ChannelTextureView.class).getVideo().getVid());
    }

    @Test
    public void tappingAClipShorterThanASecondShowsItsSeekBar() throws Exception {
        // Adds a play object with one stream to vid 400 only, so the first row has a clip to
        // prepare.
        content.load(CATALOGUE.replace("\"pv\":7}", "\"pv\":7,\"play\":{\"channel\":{\"id\":\"400\",\"title\":\"Short One\"},"
                + "\"state\":\"3\",\"streams\":[{\"ft\":1,\"url\":\"http://cdn/400\"}]}}"));
        // Every MediaPlayer source reports an 800 ms duration, under a second, with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        GuessYouLikeActivity activity = Robolectric.buildActivity(GuessYouLikeActivity.class).setup().get();
        final WonderfulMomentFragment wonderful = (WonderfulMomentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_wonderful_moment);
        await(() -> wonderful.adapter != null && wonderful.adapter.getCount() == 2);
        ChannelTextureView video = playFirstRow(wonderful);
        // the surface that Android makes when the video view shows
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 607);
        // Waits until the view reports a playback state, which follows from the surface set up
        // above.
        await(video::isInPlaybackState);
        // Clicks go to the panel that holds the video, not to the video view itself.
        View panel = (View) video.getParent();

        // the row's clip waits paused: a first tap plays it, the next shows its seek bar
        panel.performClick();
        assertTrue(video.isPlaying());
        panel.performClick();
        // Runs the main looper 200 ms ahead, so anything the second click posted with a delay has
        // run before the seek bar is checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(find(panel, SimpleVideoControll.class).isSeekVisible());
    }

    /**
     * Depth-first and pre-order: returns root itself if it matches, otherwise the first match
     * among its children in child order, otherwise null. The loop condition checks for ViewGroup
     * on every pass, so a leaf view ends the loop at once.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The highlights list laid out on the screen; its first row is made active and its video starts. */
    private static ChannelTextureView playFirstRow(WonderfulMomentFragment wonderful) throws Exception {
        // Measured and laid out at 1080 × 1920 exactly. Until then the ListView has no child rows,
        // and the active-row check would find nothing.
        wonderful.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        wonderful.listView.layout(0, 0, 1080, 1920);
        // Called after layout, so it works on the rows just created.
        wonderful.scheduleActiveCheck();
        await(() -> find(wonderful.listView, ChannelTextureView.class) != null);
        ChannelTextureView video = find(wonderful.listView, ChannelTextureView.class);
        return video;
    }
}
