/*
 * Collects statistics events in one static queue shared by every page and sends them in batches on
 * background threads. Each event is a Bundle of name, type, value, refer page and wall-clock time,
 * turned into a string by HttpUtils.generateQuery. One instance at a time stands for the current
 * page, named by its context's class. setReferPage copies that page into a static field that later
 * events and intents carry.
 */
package com.zalnera.android.data.model.bip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import java.util.ArrayList;

/** The app's behaviour statistics ("bip"): events are queued with the page they came from and sent in batches to the statistics server. */
public class BipManager {
    /** tk a tap, ex an exposure, mv a page move, rf a refresh, st a stay. */
    public enum EventType {
        tk, ex, mv, rf, st
    }

    public static final String BIP_URL = "http://i.bip.video.example/bip";
    /**
     * When the queue reaches this many events, it is sent; for example, the twentieth event takes
     * all 20 and leaves the queue empty.
     */
    static final int BATCH = 20;
    private static BipManager instance;
    private static final ArrayList<String> queue = new ArrayList<String>();
    private final String page;
    private static String referPage = "";

    private BipManager(Context context) {
        this.page = context.getClass().getSimpleName();
    }

    public static synchronized BipManager getInstance(Context context) {
        // The instance is replaced whenever a context of another class asks, so it names the page
        // that asked last; pages with the same simple class name share one instance.
        if (instance == null || !instance.page.equals(context.getClass().getSimpleName())) {
            instance = new BipManager(context);
        }
        return instance;
    }

    /** The page that opens next names this one as where it came from. */
    public void setReferPage() {
        referPage = page;
    }

    public static String getReferPage() {
        return referPage;
    }

    public static void onEvent(Context context, String name, EventType type, String value) {
        Bundle b = new Bundle();
        // A null name or value becomes "" and a null type counts as a tap, so every event has all
        // five keys.
        b.putString("name", name == null ? "" : name);
        b.putString("type", type == null ? EventType.tk.name() : type.name());
        b.putString("value", value == null ? "" : value);
        b.putString("refer", referPage);
        b.putLong("time", System.currentTimeMillis());
        ArrayList<String> batch = null;
        synchronized (queue) {
            queue.add(HttpUtils.generateQuery(b));
            // The copy and the clear happen under the lock, so no event lands between them and
            // none goes into two batches; the send runs after the lock is released.
            if (queue.size() >= BATCH) {
                batch = new ArrayList<String>(queue);
                queue.clear();
            }
        }
        if (batch != null) {
            send(batch);
        }
    }

    /** A tap on a template's item: the module and template name it. */
    public static void onEvent(Context context, TemplateData data, String moduleId, String templateId) {
        String title = data instanceof com.zalnera.android.data.model.template.AppLinkInfo
                ? ((com.zalnera.android.data.model.template.AppLinkInfo) data).title : null;
        // The name joins module and template, as in "m1.t2", and a null id shows up as "null". The
        // value is the title only for an AppLinkInfo; otherwise it becomes "".
        onEvent(context, moduleId + "." + templateId, EventType.tk, title);
    }

    /** Notes the link that opens a page on its intent and counts the move. */
    public static void sendInfo(Intent intent, Context context, String link) {
        if (intent != null) {
            intent.putExtra("bip_refer", referPage);
            intent.putExtra("bip_link", link);
        }
        // Counted even when intent is null, with the link as name and the current refer page as
        // value.
        onEvent(context, link, EventType.mv, referPage);
    }

    /** How many events wait to be sent. */
    public static int pending() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /** Sends what is queued (at the app's exit). */
    public static void exit() {
        ArrayList<String> batch;
        synchronized (queue) {
            batch = new ArrayList<String>(queue);
            queue.clear();
        }
        if (!batch.isEmpty()) {
            send(batch);
        }
        // The next getInstance builds a fresh instance; referPage keeps its value.
        instance = null;
    }

    private static void send(final ArrayList<String> batch) {
        // Each batch gets its own thread, named bip, which sends the events one by one in order.
        // An event whose GET returns null is logged and not queued again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String event : batch) {
                    if (HttpUtils.httpGet(BIP_URL, event) == null) {
                        LogUtils.error("bip: not sent " + event);
                    }
                }
            }
        }, "bip").start();
    }
}
