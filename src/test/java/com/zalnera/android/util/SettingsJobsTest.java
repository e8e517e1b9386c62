/*
 * Writes and reads ConfigUtil settings in ConfigUtil.PREFS on Robolectric's application. It covers
 * several areas: switch defaults and setters, the game red dot flag, comma-separated play host
 * lists, the copy of the discover time and JSON ad slots that give null when unset or broken. It
 * also checks that AsyncImageView keeps its placeholder when images are off on mobile data. The
 * @After method sets the mobile network flag back to false after every test, because it is set on
 * the class rather than on one view.
 */
package com.zalnera.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.zalnera.android.gamecenter.GCSharedPreferences;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings are read back as written, and hosts and switches come from them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void wifi() {
        AsyncImageView.setMobileNetwork(false);
    }

    private void put(String key, String value) {
        // Writes raw strings straight into the preferences, so the getters' parsing is tested
        // rather than their own setters.
        context.getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @Test
    public void switchesReadBackAsWritten() {
        // With nothing written, Wi-Fi autoplay defaults to on and mobile autoplay to off.
        assertTrue(ConfigUtil.isWifiAutoplayEnabled(context));
        assertFalse(ConfigUtil.isMobileAutoplayEnabled(context));
        ConfigUtil.setWifiAutoplayEnabled(context, false);
        ConfigUtil.setMobileAutoplayEnabled(context, true);
        ConfigUtil.set3GNoImage(context, true);
        // Starting from 0, passing the current count plus one leaves the stored count at 1.
        ConfigUtil.increaseDlnaOprate(context, ConfigUtil.getDlnaOperate(context) + 1);
        assertFalse(ConfigUtil.isWifiAutoplayEnabled(context));
        assertTrue(ConfigUtil.isMobileAutoplayEnabled(context));
        assertTrue(ConfigUtil.is3GNoImage(context));
        assertEquals(1, ConfigUtil.getDlnaOperate(context));
        // The game red dot shows until setGameRedDotShouldShow is called once, which turns it off.
        assertTrue(GCSharedPreferences.getGameRedDotShouldShow(context));
        GCSharedPreferences.setGameRedDotShouldShow(context);
        assertFalse(GCSharedPreferences.getGameRedDotShouldShow(context));
    }

    @Test
    public void hostListsComeFromSettings() {
        // With no setting, getPlayUrls returns an empty array, not null.
        assertEquals(0, ConfigUtil.getPlayUrls(context).length);
        put(ConfigUtil.KEY_PLAY_URLS, "127.0.0.1:8080, play.api.video.example");
        // The list is split on the comma and trimmed, so the space after the comma is gone in the
        // second entry.
        assertArrayEquals(new String[] {"127.0.0.1:8080", "play.api.video.example"}, ConfigUtil.getPlayUrls(context));
        ConfigUtil.setEPGFirst(context, "127.0.0.1:8081");
        assertEquals("127.0.0.1:8081", ConfigUtil.getEPGFirst(context));
    }

    @Test
    public void discoverTimeSeenFollowsTheServersAndAdSlotsParse() {
        put(ConfigUtil.KEY_DISCOVER_ACT_TIME, "0901");
        // The local copy is empty until setDiscoverActTimeLocal copies the stored server value
        // 0901 into it.
        assertEquals("", ConfigUtil.getDiscoverActTimeLocal(context));
        ConfigUtil.setDiscoverActTimeLocal(context);
        assertEquals("0901", ConfigUtil.getDiscoverActTimeLocal(context));
        put(ConfigUtil.KEY_SVIP_AD, "{\"posterUrl\":\"http://img.example/s.png\",\"link\":\"x\"}");
        // With only KEY_SVIP_AD set, passing true parses that JSON into posterUrl, while passing
        // false gives null.
        assertEquals("http://img.example/s.png", ConfigUtil.getVipBuyAdInfo(context, true).posterUrl);
        assertNull(ConfigUtil.getVipBuyAdInfo(context, false));
        put(ConfigUtil.KEY_MVIP_AD, "{broken");
        // Malformed JSON gives null instead of throwing.
        assertNull(ConfigUtil.getMVipBuyAdInfo(context));
    }

    @Test
    public void noImagesOnMobileDataKeepsThePlaceholder() {
        ConfigUtil.set3GNoImage(context, true);
        AsyncImageView.setMobileNetwork(true);
        AsyncImageView view = new AsyncImageView(context);
        // With no-image on 3G and the mobile flag both set, only the placeholder resource is shown
        // and the URL is not loaded.
        view.setImageUrl("http://img.example/a.png", R.drawable.player_popbg2);
        assertEquals(R.drawable.player_popbg2, shadowOf(view.getDrawable()).getCreatedFromResId());
        // An empty URL clears the view's drawable to null.
        view.setImageUrl("");
        assertNull(view.getDrawable());
    }
}
