/*
 * Checks three text helpers against fixed inputs. UrlParamParser reads query values from links,
 * ImageUrlHelper rewrites the size segment of image addresses for the screen it was built with,
 * and DanmuParser turns a JSON reply into bullet comments.
 */
package com.zalnera.androidphone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnera.androidphone.danmu.data.Danmu;
import com.zalnera.androidphone.danmu.data.DanmuParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UrlRulesTest {

    @Test
    public void linkParametersAreReadAsWrittenAndMissingOnesAreNull() {
        String link = "app://aph.example/v4/cate?type=2&param=a%3Db&title=&x=1#top";
        assertEquals("2", UrlParamParser.getParam(link, "type"));
        // Values come back still percent-encoded. An empty value is an empty string rather than
        // null, and the #top fragment is kept out of the last value, x.
        assertEquals("a%3Db", UrlParamParser.getParam(link, "param"));
        assertEquals("", UrlParamParser.getParam(link, "title"));
        assertEquals("1", UrlParamParser.getParam(link, "x"));
        assertNull(UrlParamParser.getParam(link, "none"));
        assertNull(UrlParamParser.getParam(null, "type"));
        assertEquals("app://aph.example/v4/cate", UrlParamParser.getBaseUrl(link));
        assertTrue(UrlParamParser.hasParamValue("http://a.example/p?share=1", "share", "1"));
        assertFalse(UrlParamParser.hasParamValue("http://a.example/p?share=0", "share", "1"));
        assertEquals("v4/cate/7", UrlParamParser.parseCid("x://y?cid=v4/cate/7"));
        // With a cid parameter its value is returned; without one, the address before the query is
        // returned.
        assertEquals("x://y/cate/8", UrlParamParser.parseCid("x://y/cate/8?type=1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void imageSizesFollowTheScreenAndTheSegmentCanBeDropped() {
        // At mdpi and 360dp wide this counts as a small screen, so size 308 segments become 120.
        ImageUrlHelper small = new ImageUrlHelper(RuntimeEnvironment.getApplication());
        assertEquals("http://img.example/sp120/a.jpg", small.applyResolutionPath("http://img.example/sp308/a.jpg"));
        assertEquals("http://img.example/cp308/a.jpg", small.normalizeToCp308("http://img.example/sp120/a.jpg"));
        // Both the letter and the size change here, sp308 becoming cp120, while normalizeToCp308
        // above only goes to cp308.
        assertEquals("http://img.example/cp120/a.jpg", small.adjustQualityPath("http://img.example/sp308/a.jpg"));
        assertEquals("http://img.example/a.jpg", ImageUrlHelper.stripPathSegment("http://img.example/cp120/a.jpg"));
        // An address with no size segment passes through convert unchanged.
        assertEquals("http://img.example/a.jpg", small.convert("http://img.example/a.jpg"));
    }

    @Test
    public void bulletCommentsAreReadWithTheirTimesInMilliseconds() throws Exception {
        Danmu danmu = DanmuParser.parse("{\"err\":0,\"data\":{\"infos\":[{\"id\":3,\"content\":\"hi\",\"play_point\":125,"
                + "\"mode\":4},{\"id\":4,\"content\":\"yo\"}]}}");
        assertEquals(2, danmu.list.size());
        // play_point 125 becomes 12500, so time is play_point times 100.
        assertEquals(12500, danmu.list.get(0).time);
        assertEquals(4, danmu.list.get(0).type);
        // A comment given no color gets opaque white, #ffffffff.
        assertEquals("#ffffffff", danmu.list.get(1).color);
        // A non-zero err gives an empty list, not null.
        assertEquals(0, DanmuParser.parse("{\"err\":1}").list.size());
    }
}
