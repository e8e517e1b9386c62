/*
 * Drives PushManager with an encoded news message and checks the posted notifications through
 * Robolectric shadows. The app process is first reported as foreground and the manager is
 * initialised. A message whose indate has passed then posts nothing. One whose indate lies far
 * ahead posts a notification whose content intent opens ChannelDetailActivity for the message's
 * channel, tagged with its push id.
 */
package com.zalnera.androidphone.push.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.igexin.sdk.PushManager;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** A push message from the push service stand-in becomes a notification that opens its programme; an expired one does not. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * Encodes a message as UTF-8 bytes XORed with a fixed key that repeats, so byte i uses key[i %
     * key.length]. The result is Base64 without line breaks, returned as UTF-8 bytes.
     */
    private static byte[] payload(String json) throws Exception {
        byte[] bytes = json.getBytes("UTF-8");
        byte[] key = "pptv_push".getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP).getBytes("UTF-8");
    }

    private static String news(String id, String indate) {
        // A type 3 news item for channel 555 and video 556; only the push id and indate vary
        // between calls.
        return "{\"news\":{\"type\":3,\"channelid\":555,\"newsTitle\":\"New episode\",\"newsBody\":\"Out now\","
                + "\"indate\":\"" + indate + "\",\"id\":\"" + id + "\",\"videoid\":\"556\"}}";
    }

    @Test
    public void programmeMessageOpensItsDetailAndExpiredOneShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The process takes the app's package name, pid 1 and no package list.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The process list is in place before initialize, so any query of running processes sees
        // the app in the foreground.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        PushManager.getInstance().initialize(app);
        // Runs what initialize posted to the main looper before the first delivery.
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // This indate is long past, so no notification may appear.
        PushManager.getInstance().deliver(app, payload(news("n1", "2000-01-01 00:00:00")));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());

        // This indate is far in the future, so the message is shown.
        PushManager.getInstance().deliver(app, payload(news("n2", "2099-01-01 00:00:00")));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent returns the intent the PendingIntent was built from.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChannelDetailActivity.class.getName(), open.getComponent().getClassName());
        // The vid comes from channelid 555, not from videoid 556.
        assertEquals(555, ((ChannelInfo) open.getSerializableExtra("detail")).getVid());
        assertEquals("n2", open.getStringExtra("push_id"));
    }
}
