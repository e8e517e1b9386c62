/*
 * Checks util rules directly under Robolectric. ImageFile trims its directory by age once the file
 * count passes IMAGE_MAX_COUNT, and the channel toast puts its text in a bubble with a background.
 * ThreeDESUtil round-trips under key types 1 to 10, and the push decoder undoes a repeating-key
 * XOR wrapped in Base64. Strings.match anchors wildcard patterns to the whole URL, while
 * ParseUtil, DateUtils and TimeUtil parse and format server text and durations. Only the image
 * test touches the disk.
 */
package com.zalnera.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The util rules that the app's jobs rest on: caches, codecs, parsing and formats. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void imageCacheDropsTheOldestFilesPastItsLimit() throws Exception {
        File dir = new File(DirectoryManager.getImageDir());
        // Registering block counts for the image directory makes any StatFs query on it report
        // free space.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        // Two files over the limit, so adding one more must remove exactly the two oldest.
        int count = ImageFile.IMAGE_MAX_COUNT + 2;
        long base = System.currentTimeMillis() - 1000000L;
        for (int i = 0; i < count; i++) {
            File f = new File(dir, "img" + i);
            assertTrue(f.createNewFile());
            // the newest files are made first, so the order on disk is not the age order
            f.setLastModified(base + (count - i) * 1000L);
        }
        // Creating the local file for a new URL is what triggers the trim, and the returned path
        // must exist.
        String path = ImageFile.createLocalFile("http://img.example/a.png");
        assertNotNull(path);
        assertTrue(new File(path).exists());
        // The two oldest, img(count-1) and img(count-2), are gone, while img(count-3) and the
        // newest, img0, remain.
        assertFalse(new File(dir, "img" + (count - 1)).exists());
        assertFalse(new File(dir, "img" + (count - 2)).exists());
        assertTrue(new File(dir, "img" + (count - 3)).exists());
        assertTrue(new File(dir, "img0").exists());
    }

    @Test
    public void channelDetailToastShowsTheMessageOnThePlayerBubble() {
        Context context = RuntimeEnvironment.getApplication();
        ChannelDetailToastUtil.showCustomToast(context, "剩余1分钟开播", Toast.LENGTH_SHORT, true);
        Toast toast = ShadowToast.getLatestToast();
        // The toast view is a LinearLayout whose first child is the TextView carrying the message.
        TextView text = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
        assertEquals("剩余1分钟开播", text.getText().toString());
        assertNotNull(text.getBackground());
    }

    @Test
    public void threeDesRoundTripsUnderEachKeyAndKeysDiffer() throws Exception {
        String text = "{\"event\":\"10\",\"token\":\"t\"}";
        for (int type = 1; type <= 10; type++) {
            // Each type from 1 to 10 must decode what it encoded back to the same text.
            assertEquals(text, ThreeDESUtil.Decode(ThreeDESUtil.Encode(text, type), type));
        }
        // Types 5 and 6 give different ciphertext for the same text, so their keys differ.
        assertNotEquals(ThreeDESUtil.Encode(text, 5), ThreeDESUtil.Encode(text, 6));
        try {
            // Type 11 has no key and throws IllegalArgumentException.
            ThreeDESUtil.Encode(text, 11);
            fail("no key 11");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void pushPayloadDecodesWithItsKey() throws Exception {
        byte[] plain = "{\"type\":2,\"title\":\"新片\"}".getBytes("UTF-8");
        byte[] key = "pptv_push".getBytes("UTF-8");
        byte[] mixed = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            // Builds the payload the way decode undoes it: byte i is XORed with key byte i mod the
            // key length. The key is 9 bytes, so byte 9 uses key byte 0 again.
            mixed[i] = (byte) (plain[i] ^ key[i % key.length]);
        }
        // Base64 wraps the XORed bytes, and decode is expected to return the original UTF-8 text.
        String payload = Base64.encodeToString(mixed, Base64.DEFAULT);
        assertEquals(new String(plain, "UTF-8"), PPTVBase64Encoding.decode(payload, "pptv_push"));
    }

    @Test
    public void whiteListPatternsMatchTheWholeUrl() {
        // An asterisk matches any run of characters and case is ignored on both sides.
        assertTrue(Strings.match("http://a.video.example/x.mp4", "http://*.video.example/*"));
        assertTrue(Strings.match("HTTP://A.VIDEO.EXAMPLE/x", "http://a.video.example/x"));
        assertFalse(Strings.match("http://a.other.example/x.mp4", "http://*.video.example/*"));
        // The pattern must cover the whole URL, so a bare host does not match and an empty pattern
        // matches nothing.
        assertFalse(Strings.match("http://a.video.example/x", "a.video.example"));
        assertFalse(Strings.match("http://a.video.example/x", ""));
    }

    @Test
    public void serverTextParsesLenientlyAndDatesFormat() {
        // Surrounding spaces are trimmed, a decimal fails and returns the given default of -1, and
        // null gives 0.
        assertEquals(12, ParseUtil.parseInt(" 12 "));
        assertEquals(-1, ParseUtil.parseInt("1.5", -1));
        assertEquals(0, ParseUtil.parseInt(null));
        // parseLong handles 2^32, which is past int range.
        assertEquals(4294967296L, ParseUtil.parseLong("4294967296"));
        // Month 13 and day 45 make parsing fail with null, rather than rolling over to a later
        // date.
        assertNull(ParseUtil.parseDate("2016-13-45 xx", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2016.08.18", DateUtils.stringToString("2016-08-18 10:00:00", "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));
        // Text that does not parse is returned unchanged instead of throwing.
        assertEquals("soon", DateUtils.stringToString("soon", "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));
        // Same day compares calendar dates rather than a 24-hour window. One hour apart across
        // midnight is false, while almost 24 hours within one date is true.
        assertFalse(DateUtils.isInSameDay("2016-08-18 23:30:00", "2016-08-19 00:30:00"));
        assertTrue(DateUtils.isInSameDay("2016-08-18 00:00:00", "2016-08-18 23:59:59"));
    }

    @Test
    public void durationsShowAsClockAndCountdown() {
        // 3723000 ms is 3723 s, which is 1 h 2 min 3 s; a negative value clamps to all zeros.
        assertEquals("01:02:03", TimeUtil.stringForHMS(3723000));
        assertEquals("00:00:00", TimeUtil.stringForHMS(-5));
        // 90061000 ms is 1 day plus 3600 + 60 + 1 s, and the seconds are dropped. A whole 2 hours
        // omits the zero days but keeps 0分钟, and 30 s still shows 1分钟.
        assertEquals("1天1小时1分钟", TimeUtil.getLeftTime(90061000L));
        assertEquals("2小时0分钟", TimeUtil.getLeftTime(7200000L));
        assertEquals("1分钟", TimeUtil.getLeftTime(30000L));
    }
}
