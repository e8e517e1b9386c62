package com.zalnera.androidphone.ui.detail.layout.serials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.model.pay.VideoPriceInfo;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Downloads: the panel adds an episode's download and counts it; paid episodes download only when bought and not expired. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Test
    public void panelDownloadsAnEpisodeAndBlueRayAsksForVip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelDetail channel = new ChannelDetail(100);
        channel.setTitle("River Town");
        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
        videos.add(episode(101, null));
        videos.add(episode(102, null));
        DramaSerialsDownloadView panel = new DramaSerialsDownloadView(activity, channel, videos, videos.get(0), 1, null);
        activity.setContentView(panel);
        int running = panel.remainingCount;
        GridView grid = DetailTestSupport.find(panel, GridView.class);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        assertEquals(String.valueOf(running + 1), panel.countText.getText().toString());
        assertEquals(2, panel.episodeView.downloadStates[0]);
        assertTrue(DownloadHelper.isExist(activity, null, 101));

        panel.findViewById(R.id.quality_3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.download_need_login),
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertEquals(1, panel.pageIndex);
    }

    @Test
    public void paidEpisodeNeedsAPurchaseThatHolds() {
        Context context = RuntimeEnvironment.getApplication();
        Account.saveUserInfo(context, Account.parseLoginResult(context,
                "{\"errorCode\":0,\"result\":{\"username\":\"amy\",\"token\":\"t\"}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SerialsDownloadManager manager = new SerialsDownloadManager(activity);
        ChannelDetail channel = new ChannelDetail(300);
        final int[] added = {0};
        DownloadStateListener counter = () -> added[0]++;

        manager.download(channel, episode(301, "1"), 1, null, counter);
        manager.download(channel, episode(301, "1"), 1, purchases(301, true, true), counter);
        assertEquals(0, added[0]);
        assertFalse(DownloadHelper.isExist(activity, null, 301));

        manager.download(channel, episode(301, "1"), 1, purchases(301, true, false), counter);
        assertEquals(1, added[0]);
        assertTrue(DownloadHelper.isExist(activity, null, 301));
    }

    private static ArrayList<CommentInfo> purchases(long vid, boolean bought, boolean expired) {
        CommentInfo info = new CommentInfo();
        VideoPriceInfo price = new VideoPriceInfo();
        price.setVid(vid);
        price.setPrice(2);
        info.setVideoInfo(price);
        info.setBought(bought);
        info.setExpired(expired);
        ArrayList<CommentInfo> list = new ArrayList<CommentInfo>();
        list.add(info);
        return list;
    }

    private static VideoItem episode(long vid, String pay) {
        Video v = new Video();
        v.vid = vid;
        v.title = String.valueOf(vid);
        v.pay = pay;
        return new VideoItem(v, 0);
    }
}
