/*
 * Covers play history kept on the device by LocalHistoryStore, favourites and history synced with
 * a SyncServer on a free port, and the download list grouped by programme. The sync test depends
 * on its order. History is saved before sign-in, and favourites are added and removed with await
 * polling for each upload. A favourite is then placed on the server side, and SyncAdapterService
 * runs on the test thread to merge both ways and broadcast its finish action. forget stops any
 * server and clears the singleton instance fields, so each test starts with new stores.
 */
package com.zalnera.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.database.DownloadDatabase;
import com.zalnera.android.data.database.DownloadTitleUtil;
import com.zalnera.android.data.database.SyncHistoryDatabase;
import com.zalnera.android.data.history.LocalHistoryStore;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.LocalHistory;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.VideoRecord;
import com.zalnera.android.data.sync.FavoriteManager;
import com.zalnera.android.data.sync.SyncAdapterService;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.android.data.sync.stub.SyncServer;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ServerHosts;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Play history on this device, the account's favourites and their sync, the download list. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SyncServer server;

    @After
    public void forget() throws Exception {
        if (server != null) {
            server.stop();
        }
        for (Class<?> c : new Class<?>[] {DatabaseHelper.class, SyncManager.class, FavoriteManager.class,
                SyncHistoryDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Builds a programme titled "Show" plus its vid, with one Video per episode vid, each titled
     * with its number. show(2) has no episodes.
     */
    private static ChannelDetail show(long vid, long... episodes) {
        ChannelDetail d = new ChannelDetail(vid);
        d.setTitle("Show" + vid);
        ArrayList<Video> videos = new ArrayList<Video>();
        for (long e : episodes) {
            Video v = new Video();
            v.setVid(e);
            v.setTitle(String.valueOf(e));
            videos.add(v);
        }
        d.setVideos(videos);
        return d;
    }

    @Test
    public void playsAreKeptPerEpisodeAndTheLastOneIsWhereAChannelStarts() {
        LocalHistoryStore store = new LocalHistoryStore(context);
        ChannelDetail show = show(1, 11, 12, 13);
        store.save(show, show.getVideos().get(0), 5000, "", 1200, false);
        store.save(show, show.getVideos().get(1), 9000, "", 1200, false);
        // This entry carries a file path and true as the last argument, so it is found by that
        // path rather than by a vid.
        store.save(show(2), new Video(), 700, "/sd/a.mp4", 0, true);

        // Each episode keeps its own position: episode 11 keeps 5000, and episode 13, never
        // played, has no entry.
        assertEquals(5000, store.queryByVid(11).getPosition());
        assertEquals(700, store.queryByKey("/sd/a.mp4").getPosition());
        assertNull(store.queryByVid(13));
        // getAll has two entries, the local file first and then programme 1 at its last episode,
        // 12. Only the programme's entry needs a sync.
        List<LocalHistory> all = store.getAll();
        assertEquals(2, all.size());
        assertEquals(12, all.get(1).video.getVid());
        assertFalse(all.get(0).needSync());
        assertTrue(all.get(1).needSync());

        // Episode 11 is played but not the latest, 12 is the latest, and 13 is unplayed.
        ArrayList<VideoItem> items = LocalHistoryStore.getPlayHistory(context, show, false);
        assertTrue(items.get(0).getState().isPlayed() && !items.get(0).getState().isLatest());
        assertTrue(items.get(1).getState().isLatest());
        assertFalse(items.get(2).getState().isPlayed());
        // With -1, programme 1's last episode 12 is returned. Passing 13 returns 13, and programme
        // 3, with no history, gives -1.
        assertEquals(12, LocalHistoryStore.getLastSubChannelVid(context, 1, -1, false));
        assertEquals(13, LocalHistoryStore.getLastSubChannelVid(context, 1, 13, false));
        assertEquals(-1, LocalHistoryStore.getLastSubChannelVid(context, 3, -1, false));
        // The download title is the programme title, a space and the episode title.
        assertEquals("Show1 12", DownloadTitleUtil.buildTitle(show, show.getVideos().get(1)));
    }

    private void signIn() {
        Account.saveUserInfo(context, Account.parseLoginResult(context,
                "{\"errorCode\":0,\"result\":{\"username\":\"ann\",\"token\":\"t1\"}}"));
    }

    /**
     * Waits up to about five seconds for the server to hold exactly count records of the category
     * for "ann", then asserts the count, so an upload that never arrives fails here.
     */
    private void await(String category, int count) throws Exception {
        for (int i = 0; i < 100 && server.records("ann", category).size() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, server.records("ann", category).size());
    }

    @Test
    public void favouritesAndHistoryGoToTheAccountAndComeBackFromIt() throws Exception {
        server = new SyncServer(0);
        server.addUser("ann", "t1");
        server.start();
        // Hosts point at the sync server before sign-in and before any manager call, so every
        // upload reaches it.
        context.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + server.port()).commit();
        ChannelDetail show = show(1, 11);
        // The position 42000 is saved before sign-in. It is later uploaded as 42, i.e. divided by
        // 1000.
        new LocalHistoryStore(context).save(show, show.getVideos().get(0), 42000, "", 1200, false);
        signIn();

        SyncManager manager = SyncManager.getInstance(context);
        // Favourites are matched by vid as a string. Each add or remove is uploaded off the test
        // thread, which is why await follows it.
        manager.add(show, 11);
        manager.add(show(2), 0);
        assertTrue(manager.isCollected("1"));
        await("Favorites", 2);
        manager.remove("2");
        assertFalse(manager.isCollected("2"));
        await("Favorites", 1);
        // This favourite exists only on the server, so only the sync below can bring it to the
        // device.
        server.put("ann", "Favorites", new JSONObject().put("vid", "5").put("title", "Elsewhere")
                .put("time", "2000-01-01 00:00:00"));

        Robolectric.buildIntentService(SyncAdapterService.class,
                new Intent(context, SyncAdapterService.class).putExtra("user", "ann")).handleIntent();
        List<VideoRecord> favs = FavoriteManager.getInstance(context).getFavorites();
        // After the merge there are two favourites, the local one and the server's "Elsewhere"
        // second. The first collection row has vid "1".
        assertEquals(2, favs.size());
        assertEquals("Elsewhere", favs.get(1).title);
        Cursor c = manager.getCollections();
        assertTrue(c.moveToFirst());
        assertEquals("1", c.getString(0));
        c.close();
        // The history went up with the episode vid 11 and position 42. The local entry no longer
        // needs a sync, and the synced history keeps subVid "11".
        JSONObject recent = server.records("ann", "Recent").get(0);
        assertEquals("11", recent.getString("videoId"));
        assertEquals(42, recent.getLong("position"));
        assertFalse(new LocalHistoryStore(context).getAll().get(0).needSync());
        assertEquals("11", SyncHistoryDatabase.getInstance(context).getHistory("ann").get(0).subVid);
        assertEquals(SyncAdapterService.ACTION_SYNC_FINISH,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // The stored token is replaced with one the server does not know. The sync then returns
        // false and the server keeps 2 favourites, while the local removal still holds.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
        manager.remove("1");
        assertFalse(SyncManager.getInstance(context).sync("ann", false));
        assertEquals(2, server.records("ann", "Favorites").size());
        assertFalse(manager.isCollected("1"));
        assertEquals(1, FavoriteManager.getInstance(context).getFavorites().size());
    }

    @Test
    public void theDownloadListHasARowPerProgrammeAndState() {
        // With no downloads the query returns null, not an empty cursor.
        assertNull(DownloadDatabase.queryDownloads(context));
        // Four inserts fall into three rows. Programme 5 has two done rows that merge into one
        // with videoCount 2, programme 5 has one running row, and programme 6 has one done row.
        int[][] rows = {{5, DownloadInfo.CONTROL_DONE}, {5, DownloadInfo.CONTROL_DONE}, {5, DownloadInfo.CONTROL_RUN},
                {6, DownloadInfo.CONTROL_DONE}};
        for (int[] row : rows) {
            DownloadInfo d = new DownloadInfo();
            d.channelVid = row[0];
            d.mControl = row[1];
            d.mMimeType = "video/mp4";
            DownloadHelper.insert(context, d);
        }
        Cursor c = DownloadDatabase.queryDownloads(context);
        assertEquals(3, c.getCount());
        c.moveToFirst();
        // The rows come back with programme 6 first, then the running row, then programme 5's
        // merged done row.
        assertEquals(6, DownloadHelper.parseCursorToDownloadInfo(c).channelVid);
        c.moveToNext();
        DownloadInfo running = DownloadHelper.parseCursorToDownloadInfo(c);
        assertEquals(DownloadInfo.CONTROL_RUN, running.mControl);
        c.moveToNext();
        assertEquals(2, DownloadHelper.parseCursorToDownloadInfo(c).videoCount);
        c.close();
    }
}
