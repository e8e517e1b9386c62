/*
 * Serves favourites to screens and syncs both favourites and play history. A local edit is first
 * written to FavoriteManager as a pending row and then starts a post-only sync on the thread pool.
 * sync posts pending favourites and history first; only a full sync then fetches each category and
 * swaps it in for the rows already synced. Every request goes through post or fetch, whose answers
 * count only when result finds errorCode 0. Local rows are marked synced only after a successful
 * post, so failures are retried on the next sync.
 */
package com.zalnera.android.data.sync;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.DownloadTitleUtil;
import com.zalnera.android.data.database.SyncHistoryDatabase;
import com.zalnera.android.data.history.LocalHistoryStore;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.LocalHistory;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.data.model.VideoRecord;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The signed-in user's favourites (kept by FavoriteManager) and the sync of the account's
 * favourites ("Favorites") and play history ("Recent") with the sync server: GET of a category's
 * records, POST of changes made here ("records": a JSON array, each with "op" add or delete).
 */
public class SyncManager {
    public static final String URL = "http://sync.video.example/sync/records";
    public static final String FAVORITES = "Favorites";
    public static final String RECENT = "Recent";
    private static SyncManager instance;

    private final Context context;
    private final FavoriteManager favorites;

    private SyncManager(Context context) {
        this.context = context.getApplicationContext();
        favorites = FavoriteManager.getInstance(context);
    }

    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }

    private String user() {
        return AccountPreferences.getUsername(context);
    }

    public boolean isCollected(String vid) {
        return favorites.contains(user(), vid);
    }

    /** The vids of the user's favourites (column 0), newest first. */
    public Cursor getCollections() {
        return favorites.vids(user());
    }

    /** Makes the programme a favourite, at the episode given, and tells the server. */
    public void add(ChannelDetail detail, long subVid) {
        VideoRecord r = new VideoRecord();
        r.vid = String.valueOf(detail.getVid());
        r.subVid = String.valueOf(subVid);
        r.title = detail.getTitle();
        r.subTitle = SyncHistoryDatabase.getSubTitle(detail, detail.findVideo(subVid));
        r.imageUrl = detail.getImgurl();
        r.type = detail.getType();
        r.act = detail.getAct();
        // The current time puts the new favourite first in the newest-first lists.
        r.time = System.currentTimeMillis();
        // It is saved as ADDED before posting, so it shows at once and later syncs retry it if
        // this post fails.
        favorites.save(user(), r, FavoriteManager.ADDED);
        postInBackground();
    }

    public void remove(String vid) {
        favorites.remove(user(), vid);
        postInBackground();
    }

    private void postInBackground() {
        // The username is read now, on the caller's thread, so the account that made the change is
        // the one synced even if the user signs out or switches before the task runs.
        final String username = user();
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                sync(username, true);
            }
        });
    }

    /**
     * Sends what changed here for the user (favourites, and play history, this device's too),
     * then, unless postOnly, takes the server's lists in place of the synced ones. False when the
     * user is missing or the server failed.
     */
    public synchronized boolean sync(String username, boolean postOnly) {
        // With a null or empty username nothing is sent and the result is false.
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        // The non-short-circuit & makes history post even when the favourites post failed.
        boolean ok = postFavorites(username) & postHistory(username);
        if (!postOnly) {
            JSONArray favs = fetch(username, FAVORITES);
            // A failed fetch leaves the local list as it was; only a successful fetch replaces the
            // synced rows.
            if (favs != null) {
                ArrayList<VideoRecord> list = new ArrayList<VideoRecord>();
                for (int i = 0; i < favs.length(); i++) {
                    list.add(toRecord(favs.optJSONObject(i)));
                }
                favorites.replaceSynced(username, list);
            }
            JSONArray recent = fetch(username, RECENT);
            if (recent != null) {
                ArrayList<SyncItem> list = new ArrayList<SyncItem>();
                for (int i = 0; i < recent.length(); i++) {
                    list.add(toItem(recent.optJSONObject(i)));
                }
                SyncHistoryDatabase.getInstance(context).replaceSynced(username, list);
            }
            // A full sync succeeds only if both posts and both fetches did.
            ok &= favs != null && recent != null;
        }
        return ok;
    }

    private boolean postFavorites(String username) {
        ArrayList<VideoRecord> added = favorites.pending(username, FavoriteManager.ADDED);
        ArrayList<VideoRecord> removed = favorites.pending(username, FavoriteManager.REMOVED);
        // With nothing pending, the method reports success without making a request.
        if (added.isEmpty() && removed.isEmpty()) {
            return true;
        }
        JSONArray records = new JSONArray();
        try {
            for (VideoRecord r : added) {
                records.put(toJson(r).put("op", "add"));
            }
            for (VideoRecord r : removed) {
                // A delete carries only the op and the vid.
                records.put(new JSONObject().put("op", "delete").put("vid", r.vid));
            }
        } catch (JSONException e) {
            return false;
        }
        // On failure nothing is marked, so the same rows are posted again on the next sync.
        if (!post(username, FAVORITES, records)) {
            return false;
        }
        favorites.markSynced(username, added, removed);
        return true;
    }

    /** This device's unsent plays (the newest of each programme) and the account's unsent records. */
    private boolean postHistory(String username) {
        SyncHistoryDatabase db = SyncHistoryDatabase.getInstance(context);
        LocalHistoryStore local = new LocalHistoryStore(context);
        ArrayList<LocalHistory> plays = local.getUnsynced();
        ArrayList<SyncItem> items = new ArrayList<SyncItem>();
        Set<Long> seen = new HashSet<Long>();
        for (LocalHistory h : plays) {
            // The account's stored record for this programme, if any, is compared by time below.
            SyncItem mine = db.query(username, String.valueOf(h.channel.getVid()));
            // seen.add runs first, so only the first play of each vid in the list is a candidate.
            // That play is sent only if the account has no record of the programme or an older
            // one; for example, with a stored record at time 100, a play at 200 is sent and a play
            // at 50 is skipped.
            if (seen.add(h.channel.getVid()) && (mine == null || SyncHistoryDatabase.getTime(mine) < h.time)) {
                items.add(toItem(username, h));
            }
        }
        // The account's records that are still unsent follow this device's plays.
        items.addAll(db.getUnsynced(username));
        if (items.isEmpty()) {
            return true;
        }
        JSONArray records = new JSONArray();
        try {
            for (SyncItem item : items) {
                records.put(toJson(item).put("op", "add"));
            }
        } catch (JSONException e) {
            return false;
        }
        if (!post(username, RECENT, records)) {
            return false;
        }
        // These saves run only after the server accepted the post. Every play read above is then
        // marked, skipped ones included. When nothing was to be sent the method returned earlier,
        // so no play was marked.
        for (SyncItem item : items) {
            db.save(item, true);
        }
        local.markSynced(plays);
        return true;
    }

    private static SyncItem toItem(String username, LocalHistory h) {
        SyncItem s = new SyncItem();
        // Each play gets a new random uuid.
        s.uuid = UUID.randomUUID().toString();
        s.videoType = "3";
        s.category = "16";
        s.categoryCode = "16";
        s.vid = String.valueOf(h.channel.getVid());
        s.channelType = h.channel.getType();
        s.title = h.channel.getTitle();
        s.videoId = String.valueOf(h.video.getVid());
        s.downloadTitle = DownloadTitleUtil.getTitle(h.channel, h.video);
        s.duration = h.duration;
        // Integer division, so a position of 90500 is sent as 90.
        s.position = h.position / 1000;
        s.syncTime = SyncUtil.formatTime(h.time);
        s.source = RECENT;
        s.username = username;
        return s;
    }

    private Bundle params(String username, String category) {
        Bundle params = new Bundle();
        params.putString("username", username);
        // Every request carries the stored login token together with the username and category.
        params.putString("token", AccountPreferences.getLoginToken(context));
        params.putString("category", category);
        params.putString("format", "json");
        return params;
    }

    private boolean post(String username, String category, JSONArray records) {
        Bundle params = params(username, category);
        params.putString("records", records.toString());
        // Success means only that the answer parsed with errorCode 0.
        return result(HttpUtils.httpPost(URL, params)) != null;
    }

    private JSONArray fetch(String username, String category) {
        JSONObject answer = result(HttpUtils.httpGet(URL, HttpUtils.generateQuery(params(username, category))));
        // An answer without a result array is treated like a failed request.
        return answer == null ? null : answer.optJSONArray("result");
    }

    /** The answer when it says errorCode 0, else null. */
    private static JSONObject result(BaseLocalModel model) {
        if (model == null || TextUtils.isEmpty(model.getData())) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(model.getData());
            // A missing errorCode reads as -1, so that answer fails too.
            return o.optInt("errorCode", -1) == 0 ? o : null;
        } catch (JSONException e) {
            LogUtils.error("sync answer: " + e);
            return null;
        }
    }

    /**
     * The key order must match the value array in the VideoRecord toJson and the indices in
     * toRecord; changing one means changing both.
     */
    private static final String[] RECORD_KEYS = {"vid", "subVid", "title", "subTitle", "imageUrl", "type", "act"};
    /**
     * The same rule holds for the SyncItem toJson and toItem.
     */
    private static final String[] ITEM_KEYS = {"uuid", "category", "categoryCode", "vid", "videoId", "title",
            "channelType", "downloadTitle", "source", "syncTime", "videoType", "slotUrl"};

    private static JSONObject toJson(VideoRecord r) throws JSONException {
        String[] values = {r.vid, r.subVid, r.title, r.subTitle, r.imageUrl, r.type, r.act};
        JSONObject o = put(new JSONObject(), RECORD_KEYS, values);
        // time leaves as formatted text; toRecord parses it back, and text that does not parse
        // becomes 0.
        return o.put("time", SyncUtil.formatTime(r.time)).put("updateFlag", r.updateFlag);
    }

    private static VideoRecord toRecord(JSONObject o) {
        VideoRecord r = new VideoRecord();
        String[] v = get(o, RECORD_KEYS);
        r.vid = v[0];
        r.id = r.vid;
        r.subVid = v[1];
        r.title = v[2];
        r.subTitle = v[3];
        r.imageUrl = v[4];
        r.type = v[5];
        r.act = v[6];
        r.time = SyncUtil.parseTime(o.optString("time"));
        r.updateFlag = o.optInt("updateFlag");
        return r;
    }

    private static JSONObject toJson(SyncItem s) throws JSONException {
        String[] values = {s.uuid, s.category, s.categoryCode, s.vid, s.videoId, s.title, s.channelType,
                s.downloadTitle, s.source, s.syncTime, s.videoType, s.slotUrl};
        return put(new JSONObject(), ITEM_KEYS, values).put("duration", s.duration).put("position", s.position)
                .put("flags", s.flags);
    }

    private static SyncItem toItem(JSONObject o) {
        SyncItem s = new SyncItem();
        String[] v = get(o, ITEM_KEYS);
        s.uuid = v[0];
        s.category = v[1];
        s.categoryCode = v[2];
        s.vid = v[3];
        s.videoId = v[4];
        s.title = v[5];
        s.channelType = v[6];
        s.downloadTitle = v[7];
        s.source = v[8];
        s.syncTime = v[9];
        s.videoType = v[10];
        s.slotUrl = v[11];
        s.duration = o.optLong("duration");
        s.position = o.optLong("position");
        s.flags = o.optInt("flags");
        return s;
    }

    private static JSONObject put(JSONObject o, String[] keys, String[] values) throws JSONException {
        for (int i = 0; i < keys.length; i++) {
            // In org.json, put with a null value removes the key, so null fields are left out of
            // the record.
            o.put(keys[i], values[i]);
        }
        return o;
    }

    private static String[] get(JSONObject o, String[] keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // isNull is true for missing keys and for JSON null, so both come back as null rather
            // than optString's empty text.
            values[i] = o.isNull(keys[i]) ? null : o.optString(keys[i]);
        }
        return values;
    }
}
