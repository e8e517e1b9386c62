/*
 * Serves a small PNG from a JDK HttpServer on a loopback port and maps the image host to it
 * through ServerHosts.PREFS. It then checks that AsyncImageView replaces its placeholder with a
 * BitmapDrawable of that image. The fetch runs off the main thread, so the test idles the main
 * looper until the bitmap arrives. The server is stopped in finally whatever the outcome.
 */
package com.zalnera.android.util.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A cover image is fetched from the host that settings name and shown in place of its placeholder. */
@RunWith(RobolectricTestRunner.class)
public class AsyncImageViewTest {
    /**
     * The handler answers every path with these bytes, and the decoded bitmap is expected to be 3
     * pixels wide.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==", 0);

    @Test
    public void webImageLoadsThroughTheMappedHost() throws Exception {
        // Port 0 takes any free port, and a backlog of 0 leaves the queue length to the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.getResponseHeaders().add("Content-Type", "image/png");
                // The length is the exact byte count, so the client reads the whole body and the
                // exchange completes.
                ex.sendResponseHeaders(200, PNG.length);
                OutputStream out = ex.getResponseBody();
                out.write(PNG);
                out.close();
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The key is the bare image host name and the value is the base URL put in its place,
            // so the request lands on the local server.
            context.getSharedPreferences(ServerHosts.PREFS, 0).edit()
                    .putString("img.videosite.example", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            AsyncImageView view = new AsyncImageView(context);
            view.setImageUrl("http://img.videosite.example/cp308/a.png", R.drawable.player_popbg2);
            Drawable shown = view.getDrawable();
            // Polls up to 100 times at 50 ms, about 5 s in all; the fetched bitmap only reaches
            // the view once the main looper runs what was posted to it.
            for (int i = 0; i < 100 && !(shown instanceof BitmapDrawable); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                shown = view.getDrawable();
            }
            // The failure message prints whatever drawable is showing, such as the placeholder if
            // the fetch never arrived.
            assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
            assertEquals(3, ((BitmapDrawable) shown).getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }
}
