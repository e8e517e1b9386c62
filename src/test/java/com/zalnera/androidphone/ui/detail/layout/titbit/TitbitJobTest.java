/*
 * Builds a DramaTitbitView whose listener records each callback's video, position and type. The
 * test gives it two titbits and taps the container of the second cell. The listener must be called
 * once, with a Video made from the TitbitVideo: the string vid "502" becomes 502L, the duration
 * "60" becomes 60.0 seconds, and the title is kept. The position is the cell's index, 1.
 */
package com.zalnera.androidphone.ui.detail.layout.titbit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnera.android.data.model.TitbitVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.detail.callback.VideoClickListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Titbits: the row shows each titbit, and a tap hands its video, position and kind (1) on. */
@RunWith(RobolectricTestRunner.class)
public class TitbitJobTest {

    @Test
    public void tappedTitbitIsHandedOnAsAVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback is stored as video, position and type, in that order.
        final ArrayList<Object[]> picked = new ArrayList<Object[]>();
        DramaTitbitView view = new DramaTitbitView(activity, new VideoClickListener() {
            @Override
            public void onVideoClick(Video video, int position, int type) {
                picked.add(new Object[] {video, position, type});
            }
        });
        ArrayList<TitbitVideo> items = new ArrayList<TitbitVideo>();
        items.add(titbit("501", "Behind the scenes", "95"));
        items.add(titbit("502", "Bloopers", "60"));
        view.setData(items, 1);

        // The cell comes straight from the adapter, with a FrameLayout as parent so inflation has
        // layout params to resolve against.
        View cell = view.listView.getAdapter().getView(1, null, new FrameLayout(activity));
        cell.findViewById(R.id.container).performClick();

        // One tap means exactly one callback; the first titbit is never tapped.
        assertEquals(1, picked.size());
        Video video = (Video) picked.get(0)[0];
        assertEquals(502L, video.vid);
        assertEquals("Bloopers", video.title);
        assertEquals(60.0, video.durationSecond, 0);
        assertEquals(1, picked.get(0)[1]);
        assertEquals(1, picked.get(0)[2]);
    }

    /**
     * TitbitVideo keeps vid and duration as text; the view converts them into Video's numeric
     * fields.
     */
    private static TitbitVideo titbit(String vid, String title, String duration) {
        TitbitVideo t = new TitbitVideo();
        t.vid = vid;
        t.title = title;
        t.duration = duration;
        return t;
    }
}
