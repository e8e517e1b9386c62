/*
 * Shared fixture for the detail tests. start launches a content server loaded from the catalogue
 * resource and an extras server, both built with port 0 and read back through port(). It then
 * writes their addresses into the app's host preferences; stop shuts both servers down. await
 * drives the Robolectric main looper between checks of a condition, and find walks a view tree
 * depth first. Panels records the views that an ActionListener is told to show or close.
 */
package com.zalnera.androidphone.ui.detail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.ui.detail.stub.DetailExtrasServer;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** The content and detail-extras stand-ins on this machine, and waiting for background work. */
public class DetailTestSupport {

    /**
     * Set by start and read by tests for ports, registration, promotions and last requests; stop
     * dereferences both fields, so it needs start to have run.
     */
    public ContentServer content;
    public DetailExtrasServer extras;

    public void start() throws Exception {
        com.zalnera.androidphone.App18TestSupport.forgetSingletons(); // a new install's store: no play history of earlier tests
        content = new ContentServer(0);
        try (InputStream in = getClass().getResourceAsStream("/data-model/catalogue.json")) {
            content.load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The catalogue is loaded before start, so the first request already sees it.
        content.start();
        extras = new DetailExtrasServer(0);
        extras.start();
        Context context = RuntimeEnvironment.getApplication();
        // ContextHolder.appContext is set before any test code builds an activity.
        ContextHolder.appContext = context;
        String extrasBase = "http://127.0.0.1:" + extras.port();
        // ANY_HOST gets the content server's address and the three named host keys get the extras
        // server's; commit writes synchronously, so the activity built next reads the new values.
        context.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + content.port())
                .putString("api.topic.video.example", extrasBase)
                .putString("api.promotion.video.example", extrasBase)
                .putString("api.ddp.vip.video.example", extrasBase).commit();
    }

    public void stop() {
        content.stop();
        extras.stop();
    }

    /** Runs the main looper until the condition holds (background work posts to it), or fails. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds with 25 ms sleeps, so about five seconds of sleeping plus the time
        // spent idling pass before the AssertionError.
        for (int i = 0; i < 200; i++) {
            // Idling runs the work posted to the main looper, such as results from background
            // threads, so the condition sees those results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The first view of the class in the tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root is tested before its children, so a match at the root wins; children are then
        // searched in index order, depth first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Keeps the panels laid over the page and taken away. */
    public static class Panels implements com.zalnera.androidphone.ui.detail.listener.ActionListener {
        /**
         * The two lists may be one and the same, as EpisodeFormsJobTest passes, and that list then
         * records shows and closes in the order they happen.
         */
        public final java.util.List<View> shown;
        public final java.util.List<View> closed;

        public Panels(java.util.List<View> shown, java.util.List<View> closed) {
            this.shown = shown;
            this.closed = closed;
        }

        public void onItemSelected(int index, long commentId) { }
        public void onStop() { }
        public void onStart() { }
        public void onViewPressed(View view) { shown.add(view); }
        public void onViewReleased(View view) { closed.add(view); }
        public void onViewClicked(View view) { }
    }
}
