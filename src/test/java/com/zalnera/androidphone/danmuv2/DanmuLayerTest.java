/*
 * Fetches on-screen comments from a local page server and draws them frame by frame on a 1080x540
 * bitmap, with a timer whose time the test moves by idling the main looper. Display density,
 * screen size and the speed range are static, and setUp sets all three, so every test starts from
 * the same layout and speed.
 */
package com.zalnera.androidphone.danmuv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.danmu.DanmuManager;
import com.zalnera.androidphone.danmu.data.DanmuParams;
import com.zalnera.androidphone.danmu.data.DanmuResult;
import com.zalnera.androidphone.danmuv2.controller.DanmuTimer;
import com.zalnera.androidphone.danmuv2.draw.DanmuDrawer;
import com.zalnera.androidphone.danmuv2.item.DanmuFactory;
import com.zalnera.androidphone.danmuv2.item.DanmuItem;
import com.zalnera.androidphone.danmuv2.item.config.DanmuConfig;
import com.zalnera.androidphone.danmuv2.model.DanmuModel;
import com.zalnera.androidphone.danmuv2.util.DanmuDisplayUtil;
import com.zalnera.androidphone.stub.AppPageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DanmuLayerTest {
    private AppPageServer server;
    private Context context;
    /**
     * One canvas the size of the screen set in setUp; every frame draws on it.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 540, Bitmap.Config.ARGB_8888));

    @Before
    public void setUp() throws Exception {
        server = new AppPageServer(0);
        server.start();
        context = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = context;
        context.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + server.port()).commit();
        // Density 1 and a 1080x540 screen fix the sizes the items are measured and moved against.
        DanmuDisplayUtil.setDensity(1f);
        DanmuDisplayUtil.setScreenSize(1080, 540);
        DanmuConfig.speedRange = new float[] {0f, 0.2f}; // as the app starts: a player's settings may have changed it
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an active drawer of the screen's size, holding one prepared item per comment.
     */
    private DanmuDrawer drawer(List<DanmuParams> comments) {
        DanmuDrawer drawer = new DanmuDrawer(new DanmuModel());
        drawer.setSize(1080, 540);
        drawer.setActive(true);
        List<DanmuItem> items = new ArrayList<DanmuItem>();
        for (DanmuParams params : comments) {
            DanmuItem item = DanmuFactory.createItem(context, params);
            item.prepare();
            items.add(item);
        }
        drawer.addDanmus(items);
        return drawer;
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * One frame: the timer takes the time the looper has moved to, the drawer draws, and the items
     * on screen are counted.
     */
    private int frame(DanmuDrawer drawer, DanmuTimer timer) {
        timer.tick();
        drawer.draw(canvas, timer);
        return drawer.getShown().size();
    }

    @Test
    public void fetchedCommentsShowAtTheirPlayTimeAndLeaveAsTheTimeMoves() throws Exception {
        // The third argument becomes milliseconds times 100, so 15 gives 1500 ms. The comment at
        // 300 lies past what the fetch returns, which is why the list holds only two.
        server.addDanmu("vod_7", "first", 15, 0);
        server.addDanmu("vod_7", "on top", 40, 4);
        server.addDanmu("vod_7", "another stretch", 300, 0);
        DanmuResult result = DanmuManager.fetchDanmu(context, false, 0, 7, false, false);
        assertFalse(result.failed);
        assertEquals(2, result.danmu.list.size());
        assertEquals(1500, result.danmu.list.get(0).time);

        DanmuDrawer drawer = drawer(result.danmu.list);
        DanmuTimer timer = new DanmuTimer(0);
        assertEquals(0, frame(drawer, timer));
        advance(2000);
        // At 2000 ms the first comment, due at 1500, is on screen; the second, due at 4000, is not
        // yet.
        assertEquals(1, frame(drawer, timer));
        DanmuItem first = drawer.getShown().get(0);
        assertEquals("first", first.getText());
        advance(2500);
        // At 4500 ms both comments are shown, and the first has moved in from the right edge.
        assertEquals(2, frame(drawer, timer));
        assertTrue(first.x < 1080);
        advance(8000);
        // By 12500 ms both comments have crossed the screen and left.
        assertEquals(0, frame(drawer, timer));
    }

    @Test
    public void aJumpForwardSkipsCommentsLongPastAndClearEmptiesTheScreen() throws Exception {
        DanmuParams early = new DanmuParams();
        early.text = "early";
        early.time = 1000;
        DanmuParams late = new DanmuParams();
        late.text = "late";
        late.time = 9500;
        DanmuDrawer drawer = drawer(java.util.Arrays.asList(early, late));
        DanmuTimer timer = new DanmuTimer(0);
        // Seeking to 10000 skips the comment at 1000 but draws the one at 9500, which is only 500
        // ms behind.
        timer.seek(10000);
        assertEquals(1, frame(drawer, timer));
        assertEquals("late", drawer.getShown().get(0).getText());
        // clear removes every shown item at once.
        drawer.clear();
        assertEquals(0, drawer.getShown().size());
    }
}
