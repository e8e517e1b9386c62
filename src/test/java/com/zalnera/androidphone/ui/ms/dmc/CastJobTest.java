package com.zalnera.androidphone.ui.ms.dmc;

import static com.zalnera.androidphone.App18TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.RealTabHost;
import com.zalnera.androidphone.layout.PlayerTesting;
import com.zalnera.androidphone.ui.MainFragmentActivity;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.androidphone.ui.ms.remote.RemoteDownloadListActivity;
import com.zalnera.androidphone.ui.ms.stub.RendererStandIn;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Casting to a device found on this machine (the renderer stand-in): from the detail page, as the
 * app starts with casting on; and the device's download remote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CastJobTest {

    private RendererStandIn tv;
    private Application app;
    // Only started by castFromTheDetailPage, so tests that never cast leave its content null.
    private final DetailTestSupport servers = new DetailTestSupport();

    @Before
    public void setUp() throws Exception {
        tv = new RendererStandIn("Living room TV", "uuid:tv-1");
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(DMCUIReceiver.PREFS, Context.MODE_PRIVATE).edit()
                .putString(DMCUIReceiver.KEY_SEARCH_ADDRESS, tv.searchAddress()).commit();
    }

    @After
    public void tearDown() {
        DMCUIReceiver.exitDmc(app);
        tv.stop();
        // Content is null when the test never called castFromTheDetailPage, and stopping servers
        // that never started is skipped.
        if (servers.content != null) {
            servers.stop();
        }
    }

    /**
     * On Wi-Fi the app starts (casting is on by default), the detail page plays its video, the
     * controls are shown with a tap, and the page's cast button lists the device, which is picked.
     * Gives the page.
     */
    private View castFromTheDetailPage() throws Exception {
        servers.start();
        PlayerTesting.onWifi(app);
        // Play addresses point at the local content server's port, which is why the cast request
        // in the first test goes to 127.0.0.1.
        app.getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ConfigUtil.KEY_PLAY_URLS, "127.0.0.1:" + servers.content.port()).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Waits for the device search that starting the main screen began, so the cast dialog
        // later has the device to list.
        await(() -> !DMCUIReceiver.deviceList.isEmpty()); // the search that the start began

        ChannelInfo detail = new ChannelInfo();
        detail.setVid(200);
        View page = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent(app, ChannelDetailActivity.class).putExtra("detail", detail)).setup().get()
                .getWindow().getDecorView();
        // The cast button is present only once the detail page has loaded its data from the
        // content server.
        await(() -> page.findViewById(R.id.detail_dlna) != null);
        // the video surface that Android makes when the view shows
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) page.findViewById(R.id.player_video_view))
                .getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks while it runs cannot
        // break the loop over the holder's own list.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        SeekBar seekBar = (SeekBar) page.findViewById(R.id.player_seekbar);
        // Waits until the local player has prepared the video and enabled seeking, before the
        // controls are brought up.
        await(seekBar::isEnabled);
        // Start and end y are both 0.5, so the swipe is a tap at the centre, which shows the
        // player controls.
        swipe(page.findViewById(R.id.player_touch_view), 0.5f, 0.5f, 0.5f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        System.gc(); // as a phone collects, in the minutes a video plays
        page.findViewById(R.id.detail_dlna).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Living room TV", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.render_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        await(() -> "PLAYING".equals(tv.getState()));
        return page;
    }

    /** A vertical swipe (or a tap) on the picture at x, from y0 to y1, in parts of its size. */
    private static void swipe(View v, float x, float y0, float y1) {
        // Every event shares this down time, so the views read them as one gesture.
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth(), h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * w, y0 * h, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves 20 ms apart at even steps; for y0 0.9 and y1 0.3 they land at 0.75, 0.6,
            // 0.45 and 0.3 of the height, so the last move already reaches y1.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x * w, (y0 + (y1 - y0) * i / 4) * h, 0));
        }
        // The release comes 100 ms after the press, at the end point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x * w, y1 * h, 0));
    }

    @Test
    public void videoCastFromTheDetailPagePlaysSeeksPausesAndStopsOnTheDevice() throws Exception {
        View page = castFromTheDetailPage();
        // the play request's address, through the P2P engine
        assertTrue(tv.getUri().matches("http://127\\.0\\.0\\.1:\\d+/play\\?url=http%3A%2F%2Fcdn%2F200-hd&ft=1"));
        assertEquals("Living room TV", ((TextView) page.findViewById(R.id.dlna_devicename)).getText().toString());

        SeekBar seekBar = (SeekBar) page.findViewById(R.id.player_seekbar);
        assertTrue(seekBar.isShown() && seekBar.isEnabled());
        TextView duration = (TextView) page.findViewById(R.id.player_time_right);
        // The duration comes from the device rather than the local player, whose media was given
        // 600000 ms; the device's 3600 s shows as 01:00:00 after a poll.
        await(() -> { // the device's duration, read every second
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return "01:00:00".equals(duration.getText().toString());
        });
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // Half the bar on a 3600 s video is 1800 s; the check below allows up to 100 s more for
        // playing on before the position is read.
        seekBar.setProgress(seekBar.getMax() / 2);
        drag.onStopTrackingTouch(seekBar);
        await(() -> tv.getPosition() >= 1800 && tv.getPosition() < 1900);

        View play = page.findViewById(R.id.player_play); // a tap pauses the device, the next one plays it on
        play.performClick();
        await(() -> "PAUSED_PLAYBACK".equals(tv.getState()));
        play.performClick();
        await(() -> "PLAYING".equals(tv.getState()));

        View pull = page.findViewById(R.id.dlna_pull);
        assertTrue(pull.isShown());
        pull.performClick();
        await(() -> "STOPPED".equals(tv.getState()));
    }

    @Test
    public void volumeSwipeWhileCastingSetsTheDevicesVolume() throws Exception {
        View page = castFromTheDetailPage();
        // The swipe runs on the right half and covers 0.9 minus 0.3, which is 0.6 of the height,
        // so the device's volume should become 60.
        swipe(page.findViewById(R.id.player_touch_view), 0.75f, 0.9f, 0.3f); // up the right half: 60%
        await(() -> tv.getVolume() == 60);
    }

    @Test
    public void foundDeviceDownloadsArePausedFromTheRemote() throws Exception {
        // Starts device search without the main screen, so only the remote screen is involved.
        DMCUIReceiver.startDmc(app);
        await(() -> DMCUIReceiver.deviceList.size() == 1);
        tv.addDownload(7, "Episode 7", 1, 100, 50);
        RemoteDownloadListActivity remote = Robolectric.buildActivity(RemoteDownloadListActivity.class,
                new Intent().putExtra("device_id", "uuid:tv-1")).setup().get();
        ListView list = (ListView) remote.findViewById(R.id.remote_list);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        await(() -> tv.getDownloadControl(7) == 2);

        DMCUIReceiver.stopDmc(app);
        // Stopping casting must also empty the static device map.
        assertTrue(DMCUIReceiver.devices.isEmpty());
    }

    @Test
    public void nothingToCastIsStoppedWithANote() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With nothing to cast, showIfNeeded returns true and only shows the toast checked below.
        assertTrue(DMCRenderListPopup.showIfNeeded(activity, 0));
        assertEquals(activity.getString(com.zalnera.hebdai.xkj.androidphone.R.string.dmc_nothing_to_cast),
                ShadowToast.getTextOfLatestToast());
        assertFalse(DMCRenderListPopup.shouldIntercept(activity, 12));
    }
}
