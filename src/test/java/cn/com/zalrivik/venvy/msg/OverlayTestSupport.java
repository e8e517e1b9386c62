/*
 * Gives overlay tests a VenvyServiceStub with one registered video and a Robolectric activity that
 * hosts a VenvyIvaLayout configured with the same key and package. It also supplies helpers that
 * run the main looper, filter the requests the service recorded, build tag JSON and search the
 * view tree. setUpOverlay points HttpRequest at the service's base URL before it creates the
 * overlay. tearDownOverlay destroys the overlay before it stops the service. The overlay reads the
 * playback position through a lambda over the mutable position field, so a test moves playback by
 * assigning that field. startBroker, waitFor, advance, tag and find are static, so other tests can
 * call them without this setup.
 */
package cn.com.zalrivik.venvy.msg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import cn.com.zalrivik.venvy.net.HttpRequest;
import cn.com.zalrivik.venvy.param.VenvyIvaLayout;
import cn.com.zalrivik.venvy.stub.VenvyServiceStub;

/** The overlay as a player drives it, against the stand-in service. */
public abstract class OverlayTestSupport {
    /**
     * KEY and PKG go both to the service's constructor and to the overlay, so the two sides agree
     * on them.
     */
    static final String KEY = "test-key";
    static final String PKG = "com.zalnera.androidphone";
    static final String URL = "http://video.example/1.mp4";
    Activity activity;
    VenvyServiceStub service;
    VenvyServiceStub.Video video;
    VideoOverlayView overlay;
    /**
     * The listener set in setUpOverlay reads this field on every call. Its 1000 lies inside the
     * start 0 to end 10000 window that tag() gives every tag.
     */
    long position = 1000;

    @Before
    public void setUpOverlay() throws Exception {
        resetClickThrottle();
        // The service is created first because its baseUrl is needed on the next line.
        service = new VenvyServiceStub(0, KEY, PKG);
        HttpRequest.setServiceBase(service.baseUrl());
        video = service.addVideo(URL, "v1", "c1", "p1");
        // setup() takes the activity through create, start and resume, so it can take a content
        // view at once.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        overlay = new VenvyIvaLayout(activity);
        activity.setContentView(overlay);
        overlay.setVenvyKey(KEY);
        overlay.setVenvyPageName(PKG);
        overlay.setCurrentListener(() -> position);
        overlay.setVideoRenderView(1280, 720);
    }

    @After
    public void tearDownOverlay() {
        // Teardown reverses setup: the overlay is destroyed first, then the service it talks to is
        // stopped.
        overlay.onDestroy();
        service.stop();
    }

    /** The click throttle's last tap is static: a tap of an earlier test must not count in this one. */
    public static void resetClickThrottle() throws Exception {
        // Reflection reaches the private field. The null target works only because lastClickTime
        // is static, and setLong needs a long field.
        java.lang.reflect.Field lastClick = cn.com.zalrivik.venvy.util.AnimationFactory.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    /** Starts the broker on a free port of 127.0.0.1 and points the overlay at it; its address. */
    public static String startBroker(Server broker) throws Exception {
        int port;
        // Binding port 0 makes the OS pick a free port. The socket closes at once so the broker
        // can bind the same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        // The WebSocket listener is off, broker state stays in memory only, and clients may
        // connect without credentials.
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        broker.startServer(new MemoryConfig(p));
        String url = "tcp://127.0.0.1:" + port;
        // The URL is set through a static setter, so overlays created later in the same JVM use it
        // too.
        VideoOverlayView.setBrokerUrl(url);
        return url;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds, each advancing the looper clock by 20 ms and sleeping 20 ms of
        // real time: 500 × 20 ms = 10 s of looper time. The real sleep lets background threads
        // make progress between rounds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a condition first met in the last
        // round passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** Lets the main looper's clock run on (delayed messages, the click throttle). */
    static void advance(long millis) {
        // Moves the Robolectric clock forward and runs every message that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns every recorded request whose "path" entry equals path, in the order
     * service.requests() gives them. An unknown path yields an empty list.
     */
    List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : service.requests()) {
            if (path.equals(r.get("path"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** A tag shown from 0 to 10 s at (0.25, 0.5), opening a card of the type. */
    public static JSONObject tag(String id, int cardType, String tagType, int tipMode, int kind) throws JSONException {
        // The same six image entries are reused by the card's images, collect, action and detail
        // objects.
        JSONArray images = new JSONArray();
        for (int i = 0; i < 6; i++) {
            images.put(new JSONObject().put("url", "http://127.0.0.1:1/img" + i + ".png"));
        }
        // The extra's id and like URL come from the tag id: for id "a" they are "xa" and
        // SERVICE_HOST + "/api/like?item=xa".
        JSONArray extras = new JSONArray().put(new JSONObject().put("_id", "x" + id).put("likeCount", "7")
                .put("likeUrl", HttpRequest.SERVICE_HOST + "/api/like?item=x" + id));
        JSONArray links = new JSONArray();
        for (int i = 0; i < 3; i++) {
            links.put(new JSONObject().put("url", "http://shop.example/" + id + "/" + i));
        }
        // One card holds links, extras, collect, action and detail together, so a test can change
        // cardType without changing the JSON.
        JSONObject card = new JSONObject().put("_id", "card-" + id).put("tagId", id).put("type", cardType)
                .put("title", "Title " + id).put("description", "About " + id).put("images", images)
                .put("links", links).put("extras", extras)
                .put("link", new JSONObject().put("primaryUrl", "http://ad.example/" + id))
                .put("collect", new JSONObject().put("images", images))
                .put("action", new JSONObject().put("buttonText", "Go").put("link", "http://shop.example/" + id)
                        .put("images", images))
                .put("detail", new JSONObject().put("copyText", "CODE-" + id).put("buttonText", "Copy")
                        .put("images", images));
        // The tag's own tag.type is the kind argument and is separate from tagType. Location
        // duration is a string, while layout delay is a number.
        return new JSONObject().put("_id", id).put("title", "Tag " + id).put("tagType", tagType)
                .put("tipMode", tipMode).put("start", 0).put("end", 10000)
                .put("link", new JSONObject().put("url", "http://shop.example/" + id))
                .put("layout", new JSONObject().put("widthRatio", 0.1).put("heightRatio", 0.1).put("delay", 2000))
                .put("location", new JSONObject().put("x", 0.25).put("y", 0.5).put("duration", "2000"))
                .put("tag", new JSONObject().put("_id", "t-" + id).put("type", kind)).put("card", card);
    }

    /** The first view under root of the class with the text, or without a text the first clickable one. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // With text null, the match is the first instance of type that has a click listener. With
        // a text, type must be a TextView subtype, or the cast fails.
        if (type.isInstance(root) && (text == null ? root.hasOnClickListeners() : text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        // Searches depth-first, checking the view itself before its children in index order, and
        // returns null when nothing matches.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
