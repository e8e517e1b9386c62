/*
 * Loads a video's topics off the main thread and hands them back on it. load queues a job on
 * ThreadPool that calls fetch. fetch sends the GET, turns each "playlists" entry into a
 * PlaylistItem with EpisodeItem options, and wraps them in a PlaylistGroup. The job then posts the
 * group to a main-looper Handler, so the listener always runs on the UI thread. fetch returns null
 * for a missing or empty array and for any failure, so the listener must expect null.
 */
package com.zalnera.androidphone.ui.detail.loader;

import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.detail.callback.PlaylistListener;
import com.zalnera.androidphone.ui.detail.model.item.PlaylistGroup;
import com.zalnera.androidphone.ui.detail.model.topic.EpisodeItem;
import com.zalnera.androidphone.ui.detail.model.topic.PlaylistItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the topics of a video from the topic server:
 * GET {@link #URL}?vid=..&amp;type=.. answers {"playlists":[{"id","type","content","userName",
 * "avatarUrl","options":[{"id","name","voteCount"}]}]}. The listener gets them, or null when the
 * request failed or there are none, on the main thread.
 */
public class VideoStatusLoader {

    public static final String URL = "http://api.topic.video.example/video/status";

    public void load(final String vid, final String type, final PlaylistListener listener) {
        // The Handler is bound to the main looper rather than the caller's, so load may be called
        // from any thread and the callback still lands on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread, so the network call never blocks the UI.
                final PlaylistGroup group = fetch(vid, type);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // group may be null; listener itself is not checked, so callers must pass
                        // one.
                        listener.onPlaylistLoaded(group);
                    }
                });
            }
        });
    }

    /**
     * Static and package-private, so it can be called directly, off the main thread, without a
     * loader instance.
     */
    static PlaylistGroup fetch(String vid, String type) {
        try {
            // vid and type are appended to the query string as given.
            String data = HttpUtils.httpGet(URL, "vid=" + vid + "&type=" + type, 10000).getData();
            // optJSONArray gives null when the key is absent or not an array; both cases end as a
            // null result below.
            JSONArray lists = new JSONObject(data).optJSONArray("playlists");
            if (lists == null || lists.length() == 0) {
                return null;
            }
            PlaylistGroup group = new PlaylistGroup();
            ArrayList<PlaylistItem> items = new ArrayList<PlaylistItem>();
            for (int i = 0; i < lists.length(); i++) {
                // getJSONObject throws on a non-object element, which reaches the catch and drops
                // the whole group, not just that entry.
                JSONObject p = lists.getJSONObject(i);
                PlaylistItem item = new PlaylistItem();
                item.setId(p.optString("id"));
                item.setType(p.optString("type"));
                item.setContent(p.optString("content"));
                item.setUserName(p.optString("userName"));
                item.setAvatarUrl(p.optString("avatarUrl"));
                JSONArray options = p.optJSONArray("options");
                // When "options" is absent the item keeps the empty list PlaylistItem starts with.
                for (int k = 0; options != null && k < options.length(); k++) {
                    JSONObject o = options.getJSONObject(k);
                    EpisodeItem option = new EpisodeItem();
                    option.setId(o.optString("id"));
                    option.setName(o.optString("name"));
                    // A missing voteCount becomes "0", and a numeric value comes back as its text,
                    // so 12 becomes "12".
                    option.setVoteCount(o.optString("voteCount", "0"));
                    item.getOptions().add(option);
                }
                items.add(item);
            }
            group.setPlaylists(items);
            return group;
        } catch (Exception e) {
            LogUtils.error("video status: " + e);
            return null;
        }
    }
}
