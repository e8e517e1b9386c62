/*
 * Checks the promotion slot and a related-programme row by building ChannelDetailAdapter over a
 * ChannelDetailFragment's item list. setUp registers a promotion for channel 100 on the extras
 * server. The test asks PromotionHelper for it and waits until the callback has replaced item 0. A
 * related row is then put at position 5. Clicks on both rows are checked through the next started
 * activity's intent: the promotion opens its link, and the related item opens
 * ChannelDetailActivity for its channel.
 */
package com.zalnera.androidphone.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.ui.detail.model.item.DetailItem;
import com.zalnera.androidphone.ui.detail.promotion.PromotionHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Recommendations and the promotion entry: a related programme opens its page; the promotion takes its slot and opens its link. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationJobTest {

    private final DetailTestSupport servers = new DetailTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start();
        // The promotion names index 0, the slot the wait below expects it to fill in the item
        // list.
        servers.extras.addPromotion("100", "{\"id\":\"pr1\",\"type\":\"t_image_text\",\"index\":0,"
                + "\"title\":\"Summer pass\",\"image\":\"http://img/p.jpg\",\"link\":\"http://promo.example/summer\"}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void relatedProgrammeAndPromotionOpenWhatTheyName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ChannelDetailFragment fragment = new ChannelDetailFragment();
        fragment.itemList = new ArrayList<DetailItem>();
        // Twenty-one placeholder items give the promotion and the related row positions to take.
        for (int i = 0; i < 21; i++) {
            fragment.itemList.add(new DetailItem(0));
        }
        fragment.promotionHelper = new PromotionHelper(activity);
        // The lookup runs in the background and its result lands in fragment.itemList, so the list
        // and helper must be set before this call.
        fragment.promotionHelper.getVideoForPlay("100", "101", "2", new PromotionCallback(fragment));
        // The wait ends once item 0 has been replaced by the promotion's item.
        DetailTestSupport.await(() -> fragment.itemList.get(0).getType() == 23);

        RelatedItem related = new RelatedItem();
        related.setChannelId(200);
        related.title = "Mountain Song";
        ArrayList<RelatedItem> relatedList = new ArrayList<RelatedItem>();
        relatedList.add(related);
        DetailItem relatedRow = new DetailItem(7);
        relatedRow.setItems(relatedList);
        // Replaces position 5, so getGroupView(5) below renders this one related programme.
        fragment.itemList.set(5, relatedRow);
        ChannelDetailAdapter adapter = new ChannelDetailAdapter(activity, new ChannelDetail(100),
                new ArrayList<VideoItem>(), fragment.itemList, null, null, null, null, null, null);

        View promotion = adapter.getGroupView(0, true, null, new FrameLayout(activity));
        assertEquals("Summer pass", ((TextView) promotion.findViewById(R.id.promotion_text)).getText().toString());
        promotion.performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // one that the related row starts.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://promo.example/summer", link.getDataString());

        View row = adapter.getGroupView(5, true, null, new FrameLayout(activity));
        ((View) row.findViewById(R.id.long_video_image).getParent().getParent()).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries a ChannelInfo under detail with the related channel's id, 200,
        // matching how the detail page is opened elsewhere.
        assertEquals(200, ((ChannelInfo) open.getSerializableExtra("detail")).getVid());
    }
}
