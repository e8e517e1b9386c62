/*
 * Fetches a detail page's promotion and keeps its raw data for later lookups. getVideoForPlay
 * queues a GET on ThreadPool and takes only the first promotion. It stores that promotion's JSON
 * in a process-wide map by id, then posts a PromotionItemData with just id and type, or a failure,
 * to the main thread. The static getters read the map under the same lock. They return -1 or ""
 * until a promotion with that id has loaded, so rows should query them only after
 * onPromotionLoaded.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.promotion.PromotionItemData;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The promotion of a detail page: GET {@link #URL}?channel=..&amp;vid=..&amp;type=.. answers
 * {"promotions":[{"id","type","index","title","image","link"}]} where index is the slot on the
 * page (0 above the page, 1 above the comments). The first one is handed to the listener on the
 * main thread; the slot, text, picture and link of each loaded promotion are kept by id, for
 * the page's rows to show.
 */
public class PromotionHelper {

    public static final String URL = "http://api.promotion.video.example/detail";

    final Context context;
    /**
     * Static, so it is shared by every helper and lasts for the process. It is locked because the
     * pool thread writes it while the main thread reads. Entries are never removed, and a later
     * load with the same id replaces the earlier one.
     */
    private static final HashMap<String, JSONObject> loaded = new HashMap<String, JSONObject>();

    public PromotionHelper(Context context) {
        this.context = context;
    }

    public void getVideoForPlay(final String channelVid, final String vid, final String type,
                                final PromotionListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                PromotionItemData found = null;
                try {
                    String data = HttpUtils.httpGet(URL, "channel=" + channelVid + "&vid=" + vid + "&type=" + type,
                            10000).getData();
                    JSONArray list = new JSONObject(data).optJSONArray("promotions");
                    // A missing or empty array leaves found null, which the listener hears as
                    // onPromotionFailed.
                    if (list != null && list.length() > 0) {
                        JSONObject p = list.getJSONObject(0);
                        // Stored before the result is posted, so the getters already see it when
                        // the listener runs.
                        synchronized (loaded) {
                            loaded.put(p.optString("id"), p);
                        }
                        found = new PromotionItemData();
                        found.id = p.optString("id");
                        found.type = p.optString("type");
                    }
                } catch (Exception e) {
                    LogUtils.error("promotion: " + e);
                }
                // A final copy is needed because found is reassigned and the inner Runnable can
                // only capture final locals.
                final PromotionItemData item = found;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (item == null) {
                            listener.onPromotionFailed();
                        } else {
                            listener.onPromotionLoaded(item);
                        }
                    }
                });
            }
        });
    }

    /** The slot of a loaded promotion (0 or 1), -1 for one not loaded. */
    public static int findIndex(String id) {
        JSONObject p = get(id);
        // A loaded promotion without "index" also gives -1, the same as one not loaded.
        return p == null ? -1 : p.optInt("index", -1);
    }

    public static String getTitle(String id) {
        JSONObject p = get(id);
        // optString gives "" for an absent key too, so "" covers both "not loaded" and "no title".
        return p == null ? "" : p.optString("title");
    }

    public static String getImage(String id) {
        JSONObject p = get(id);
        return p == null ? "" : p.optString("image");
    }

    public static String getLink(String id) {
        JSONObject p = get(id);
        return p == null ? "" : p.optString("link");
    }

    private static JSONObject get(String id) {
        synchronized (loaded) {
            return loaded.get(id);
        }
    }
}
