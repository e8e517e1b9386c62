package com.zalnera.androidphone.ui.ms.dmc;

import static com.zalnera.androidphone.App18TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.zalnera.androidphone.ui.ms.remote.RemoteDownloadListActivity;
import com.zalnera.androidphone.ui.ms.stub.RendererStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Casting to a device found on this machine (the renderer stand-in), and the device's download remote. */
@RunWith(RobolectricTestRunner.class)
public class CastJobTest {

    private RendererStandIn tv;
    private Application app;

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
    }

    @Test
    public void foundDeviceIsDrivenAndItsDownloadsPaused() throws Exception {
        DMCUIReceiver.b(app);
        await(() -> DMCUIReceiver.deviceList.size() == 1);
        DmcDevice device = DMCUIReceiver.deviceList.get(0);
        assertEquals("Living room TV", device.getName());

        device.play("http://127.0.0.1/v.mp4?a=1&b=2", 30);
        device.setVolume(40);
        await(() -> tv.getVolume() == 40);
        assertEquals("http://127.0.0.1/v.mp4?a=1&b=2", tv.getUri());
        assertEquals("PLAYING", tv.getState());
        assertTrue(tv.getPosition() >= 30);
        await(() -> device.getDuration() == 3600);
        device.pause();
        await(() -> "PAUSED_PLAYBACK".equals(tv.getState()));

        tv.addDownload(7, "Episode 7", 1, 100, 50);
        RemoteDownloadListActivity remote = Robolectric.buildActivity(RemoteDownloadListActivity.class,
                new Intent().putExtra("device_id", "uuid:tv-1")).setup().get();
        ListView list = (ListView) remote.findViewById(com.zalnera.hebdai.xkj.androidphone.R.id.remote_list);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        await(() -> tv.getDownloadControl(7) == 2);

        DMCUIReceiver.c(app);
        assertTrue(DMCUIReceiver.devices.isEmpty());
    }

    @Test
    public void nothingToCastIsStoppedWithANote() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(DMCRenderListPopup.showIfNeeded(activity, 0));
        assertEquals(activity.getString(com.zalnera.hebdai.xkj.androidphone.R.string.dmc_nothing_to_cast),
                ShadowToast.getTextOfLatestToast());
        assertFalse(DMCRenderListPopup.shouldIntercept(activity, 12));
    }
}
