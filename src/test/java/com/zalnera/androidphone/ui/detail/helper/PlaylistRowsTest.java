/*
 * Fills three of a Playlist's lists with Video entries and checks how DetailHelper turns them into
 * RecommendItem rows. collectAllVideos joins the first and third lists in order, so vids 1, 3 and
 * 4 become string vids. getFirstThreeVideos takes only the fifth list, cut to three.
 */
package com.zalnera.androidphone.ui.detail.helper;

import static org.junit.Assert.assertEquals;

import com.zalnera.android.data.model.Playlist;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A channel's feature lists become the detail page's rows: the first four lists in order, the fifth (three at most) apart. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRowsTest {

    /**
     * Each Video gets the given vid, title "t" plus the vid, and a duration of 61.5 seconds.
     */
    private static ArrayList<Video> videos(long... vids) {
        ArrayList<Video> list = new ArrayList<Video>();
        for (long vid : vids) {
            Video v = new Video();
            v.vid = vid;
            v.title = "t" + vid;
            v.durationSecond = 61.5;
            list.add(v);
        }
        return list;
    }

    @Test
    public void featureListsBecomeRows() {
        Playlist playlist = new Playlist();
        playlist.setFirstList(videos(1));
        playlist.setThirdList(videos(3, 4));
        playlist.setFifthList(videos(5, 6, 7, 8));

        ArrayList<RecommendItem> all = DetailHelper.collectAllVideos(playlist);
        // There are three rows: 1 from the first list and 3 and 4 from the third; the fifth list
        // stays out.
        assertEquals(3, all.size());
        assertEquals("1", all.get(0).vid);
        assertEquals("4", all.get(2).vid);
        assertEquals("t3", all.get(1).title);
        // The duration of 61.5 seconds is shown as "61", with the fraction dropped.
        assertEquals("61", all.get(1).duration);

        ArrayList<RecommendItem> top = DetailHelper.getFirstThreeVideos(playlist);
        assertEquals(3, top.size());
        // The fifth list holds 5, 6, 7 and 8 and is cut to 5, 6 and 7, so index 2 is "7".
        assertEquals("7", top.get(2).vid);
    }
}
