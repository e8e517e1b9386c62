/*
 * Runs episode downloads end to end under Robolectric against local stub servers. A content server
 * answers the play request, and a FileServer streams the clip at a set pace. The first test
 * chooses a download folder, opens a channel's detail page, selects two episodes in the download
 * panel, and pauses all tasks during the transfer. It then resumes them from the download list and
 * checks that both files arrive whole in the chosen folder. The other tests build the panel and
 * SerialsDownloadManager directly, to check the blue-ray prompt and the purchase rule for paid
 * episodes. Each test starts with singletons forgotten.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.android.ad.stub.FileServer;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.model.pay.VideoPriceInfo;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.App18TestSupport;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.DetailHeaderView;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.androidphone.ui.download.ChangeDirectoryActivity;
import com.zalnera.androidphone.ui.download.DownloadListActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

/**
 * Downloads: episodes chosen in the detail page's panel are counted and download from the address their play request
 * gives, into the download folder the user chose, paused and resumed from the download list; blue-ray asks for VIP;
 * paid episodes download only when bought and not expired.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Before
    public void forget() throws Exception {
        // Resets the app's singletons so nothing built in an earlier test carries state into this
        // one.
        App18TestSupport.forgetSingletons();
        // a download asks the play hosts for its address: none answers here unless a test serves one
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString(ConfigUtil.KEY_PLAY_URLS, "127.0.0.1:1").commit();
    }

    @Test
    public void twoEpisodesChosenOnTheDetailPageDownloadPauseAndResume() throws Exception {
        // These stub servers answer the detail page's requests; the catalogue loaded below is what
        // they serve.
        DetailTestSupport servers = new DetailTestSupport();
        servers.start();
        FileServer files = new FileServer(0);
        // Random is seeded, so the 200 KB clip is the same on every run and can be compared byte
        // for byte at the end.
        byte[] clip = new byte[200 * 1024];
        new Random(3).nextBytes(clip);
        files.put("/river-1.mp4", clip);
        files.setPace(40); // slow enough to be seen running
        files.start();
        Context app = RuntimeEnvironment.getApplication();
        // Loads the catalogue fixture and gives its first channel a play response whose single
        // stream url points at the FileServer, so the download address resolves to the clip.
        try (InputStream in = getClass().getResourceAsStream("/data-model/catalogue.json")) {
            JSONObject catalogue = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            catalogue.getJSONArray("channels").getJSONObject(0).put("play", new JSONObject(
                    "{\"channel\":{\"id\":\"100\",\"title\":\"River Town\"},\"dataType\":\"4\",\"streams\":[{\"ft\":1,\"url\":\""
                    + files.url("/river-1.mp4") + "\"}]}"));
            servers.content.load(catalogue.toString());
        }
        // Points the play hosts at the content server, which overrides the closed port set in
        // forget.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString(ConfigUtil.KEY_PLAY_URLS, "127.0.0.1:" + servers.content.port()).commit();
        // the user picks a download folder first (the settings' storage screen offers only the phone's storage here)
        File folder = Files.createTempDirectory("chosen").toFile();
        ChangeDirectoryActivity chooser = Robolectric.buildActivity(ChangeDirectoryActivity.class).setup().get();
        ((EditText) chooser.findViewById(R.id.edit_text)).setText(folder.getAbsolutePath());
        chooser.findViewById(R.id.confirm).performClick();
        // The chooser finishes only when it accepts the folder, so later downloads can be expected
        // there.
        assertTrue(chooser.isFinishing());
        // The finally block stops downloads and servers even when an assertion fails, so no
        // download thread or open port outlives the test.
        try {
            final ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class,
                    new Intent(app, ChannelDetailActivity.class).putExtra("detail", new ChannelInfo(100))).setup().get();
            View page = activity.findViewById(R.id.serials_detail);
            // The detail page fills itself in asynchronously, so the header must exist before its
            // download button is tapped.
            DetailTestSupport.await(() -> DetailTestSupport.find(page, DetailHeaderView.class) != null);
            DetailTestSupport.find(page, DetailHeaderView.class).findViewById(R.id.detail_download).performClick();
            // The download panel is placed inside the popup container, not inside the page.
            DramaSerialsDownloadView panel = DetailTestSupport.find(activity.findViewById(R.id.popupview),
                    DramaSerialsDownloadView.class);
            // The count is read before any taps, so two taps must raise the shown count by exactly
            // 2; for example, 0 running becomes "2".
            int running = panel.remainingCount;
            GridView grid = DetailTestSupport.find(panel, GridView.class);
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
            assertEquals(String.valueOf(running + 2), panel.countText.getText().toString());
            assertEquals(2, panel.episodeView.downloadStates[0]);
            // Tasks are looked up by the episodes' vids and kept in final ints so the lambdas
            // below can read them.
            final int first = (int) DownloadHelper.getDownloadIDByVideo(app, null, 101);
            final int second = (int) DownloadHelper.getDownloadIDByVideo(app, null, 102);

            // Waits for some bytes first, so the pause lands during a transfer; the pace of 40
            // keeps the download from finishing before that.
            DetailTestSupport.await(() -> DownloadHelper.getTask(app, first).mCurrentBytes > 0);
            DownloadManager.getInstance(app).pauseAllTasks(false, null);
            // Pausing takes effect asynchronously, so the test waits for the task's control to
            // read paused.
            DetailTestSupport.await(() -> DownloadHelper.getTask(app, first).mControl == DownloadInfo.CONTROL_PAUSED);
            // Removing the pace lets the resumed downloads finish quickly.
            files.setPace(0);
            DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
            ListView rows = (ListView) list.findViewById(R.id.download_list);
            // For the first task's row, the test checks the paused label and a progress above
            // zero; clicking the rows of both tasks is what resumes them.
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                DownloadInfo row = (DownloadInfo) rows.getAdapter().getItem(i);
                if (row.mId == first) {
                    View shown = rows.getAdapter().getView(i, null, rows);
                    assertEquals(list.getString(R.string.download_status_paused),
                            ((TextView) shown.findViewById(R.id.download_control_text)).getText().toString());
                    assertTrue(((ProgressBar) shown.findViewById(R.id.download_progress)).getProgress() > 0);
                }
                if (row.mId == first || row.mId == second) {
                    rows.performItemClick(null, i, i);
                }
            }
            // Both tasks must reach done; the second one was also stopped by pauseAllTasks.
            DetailTestSupport.await(() -> DownloadHelper.getTask(app, first).mControl == DownloadInfo.CONTROL_DONE
                    && DownloadHelper.getTask(app, second).mControl == DownloadInfo.CONTROL_DONE);
            for (int id : new int[] {first, second}) {
                File video = new File(DownloadHelper.getTask(app, id).mFileName);
                assertEquals(folder, video.getParentFile()); // the folder the user chose
                assertArrayEquals(clip, Files.readAllBytes(video.toPath()));
            }
            assertTrue(files.ranges().stream().anyMatch(r -> r.startsWith("bytes="))); // the paused one went on
            // The play request carries the channel id 100 as sid.
            assertEquals("100", servers.content.lastRequest("/boxplay.api").get("sid"));
        } finally {
            // Downloads are stopped before the servers they read from.
            DownloadManager.getInstance(app).stopDownload(app);
            files.stop();
            servers.stop();
        }
    }

    @Test
    public void blueRayAsksForVip() throws Exception {
        // The panel is built directly, with one free episode and no account saved in this test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelDetail channel = new ChannelDetail(100);
        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
        videos.add(episode(101, null));
        DramaSerialsDownloadView panel = new DramaSerialsDownloadView(activity, channel, videos, videos.get(0), 1, null);
        // Choosing blue-ray without a login shows a dialog whose text asks the user to log in.
        panel.findViewById(R.id.quality_3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.download_need_login),
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // The panel stays at pageIndex 1.
        assertEquals(1, panel.pageIndex);
    }

    @Test
    public void paidEpisodeNeedsAPurchaseThatHolds() {
        Context context = RuntimeEnvironment.getApplication();
        // A user is logged in first, so only the purchase decides whether a paid episode
        // downloads.
        Account.saveUserInfo(context, Account.parseLoginResult(context,
                "{\"errorCode\":0,\"result\":{\"username\":\"amy\",\"token\":\"t\"}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SerialsDownloadManager manager = new SerialsDownloadManager(activity);
        ChannelDetail channel = new ChannelDetail(300);
        // A one-element array lets the lambda increment the count.
        final int[] added = {0};
        DownloadStateListener counter = () -> added[0]++;

        // With no purchases, and then with a purchase that was bought but has expired, no task is
        // added and the listener is not called.
        manager.download(channel, episode(301, "1"), 1, null, counter);
        manager.download(channel, episode(301, "1"), 1, purchases(301, true, true), counter);
        assertEquals(0, added[0]);
        assertFalse(DownloadHelper.isExist(activity, null, 301));

        // A purchase that was bought and has not expired adds the task and calls the listener
        // once.
        manager.download(channel, episode(301, "1"), 1, purchases(301, true, false), counter);
        assertEquals(1, added[0]);
        assertTrue(DownloadHelper.isExist(activity, null, 301));
    }

    /**
     * Builds a single purchase record for the vid, with price 2 and the given bought and expired
     * flags.
     */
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

    /**
     * The pay value is kept as given: null for the free episode, "1" for the paid one.
     */
    private static VideoItem episode(long vid, String pay) {
        Video v = new Video();
        v.vid = vid;
        v.title = String.valueOf(vid);
        v.pay = pay;
        return new VideoItem(v, 0);
    }
}
