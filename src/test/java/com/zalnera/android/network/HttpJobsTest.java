/*
 * Exercises HttpUtils, ServerHosts and LocalCacheManager against a local server that echoes each
 * request back as text. The echo holds the method, path, raw query, Content-Type, the cobratoken
 * header, the body and a hit count. start maps the code's passport host to the server's base URL
 * in ServerHosts.PREFS, so requests written for that host land locally. Tests read the echo to see
 * how URLs, queries, form bodies and headers were built, and the hit count to tell cached answers
 * from real requests.
 */
package com.zalnera.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HTTP helpers against a small server on 127.0.0.1, reached through the host that settings
 * name for the code's own hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpJobsTest {
    private HttpServer server;
    private String base;
    /**
     * Counts requests the server handled and is echoed as "hit=N", so an answer served from a
     * cache repeats an older N. JUnit creates a new instance for each test, so the count starts at
     * zero every time.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                hits.incrementAndGet();
                String path = ex.getRequestURI().getPath();
                String body = ex.getRequestMethod() + " " + path + "?" + ex.getRequestURI().getRawQuery()
                        + " ct=" + ex.getRequestHeaders().getFirst("Content-Type")
                        + " token=" + ex.getRequestHeaders().getFirst("cobratoken")
                        + " body=" + FileUtil.readStream(ex.getRequestBody()) + " hit=" + hits.get();
                byte[] out = body.getBytes("UTF-8");
                // Paths starting with "/fail" answer 500 with the same echo body. Paths starting
                // with "/gz" get the echo gzip-compressed with a Content-Encoding header.
                int status = path.startsWith("/fail") ? 500 : 200;
                if (path.startsWith("/gz")) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream gz = new GZIPOutputStream(zipped);
                    gz.write(out);
                    gz.close();
                    out = zipped.toByteArray();
                    ex.getResponseHeaders().add("Content-Encoding", "gzip");
                }
                // The length is that of the bytes actually sent, so after compression it is the
                // compressed size.
                ex.sendResponseHeaders(status, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the host mapping is in place before any test request is
        // made.
        app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString("api.passport.example", base).commit();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getReachesTheHostThatSettingsName() {
        Bundle b = new Bundle();
        b.putString("username", "a b");
        b.putString("format", "json");
        // The bundle becomes the query: the space is encoded as "+", and the test expects format
        // before username.
        BaseLocalModel m = HttpUtils.httpGet("https://api.passport.example/v3/query/userprofile.do?", HttpUtils.generateQuery(b));
        assertEquals(200, m.getErrorCode());
        assertTrue(m.getData(), m.getData().startsWith("GET /v3/query/userprofile.do?format=json&username=a+b "));
    }

    @Test
    public void hostsResolveFromSettingsWithAFallbackForAll() {
        Context app = RuntimeEnvironment.getApplication();
        // An unmapped host is returned unchanged until ANY_HOST is set. After that, its scheme,
        // host and port are replaced by that entry's, while the path and query are kept. A host
        // with its own entry still resolves to that entry, not to ANY_HOST.
        assertEquals("http://other.example:81/a?b=1", ServerHosts.resolve("http://other.example:81/a?b=1"));
        app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:9/").commit();
        assertEquals("http://127.0.0.1:9/a?b=1", ServerHosts.resolve("http://other.example:81/a?b=1"));
        assertEquals(base + "/v3/x.do", ServerHosts.resolve("https://api.passport.example/v3/x.do"));
    }

    @Test
    public void postSendsTheBundleAsAFormWithTheToken() throws Exception {
        Bundle b = new Bundle();
        b.putString("infovalue", "x&y");
        BaseLocalModel m = HttpUtils.httpPost("https://api.passport.example/v3/login/mobile_thirdparty.do", b);
        // The URL has no query, so the echo prints the raw query as "null". The bundle goes as a
        // form body, with "&" escaped as "%26".
        assertTrue(m.getData(), m.getData().contains("POST /v3/login/mobile_thirdparty.do?null ct=application/x-www-form-urlencoded"));
        assertTrue(m.getData(), m.getData().contains("body=infovalue=x%26y "));
        // The token given to addVerifyHearder arrives in the cobratoken header.
        m = HttpUtils.httpGet("https://api.passport.example/v", "", HttpUtils.addVerifyHearder("tk", "a=1"));
        assertTrue(m.getData(), m.getData().contains("token=tk "));
    }

    @Test
    public void failuresReachTheListener() {
        // Starts at -2 so that a listener call reporting 0 can be told apart from no call at all.
        final int[] told = {-2};
        final Exception[] error = {null};
        HttpUtils.HttpListener listener = new HttpUtils.HttpListener() {
            @Override
            public void httpStateError(int responseCode, Exception exception) {
                told[0] = responseCode;
                error[0] = exception;
            }
        };
        // A 500 answer still returns a model with that status, and it also reaches the listener.
        BaseLocalModel m = HttpUtils.httpGet(null, "https://api.passport.example/fail", null, 5000, false, null, false, listener);
        assertEquals(500, m.getErrorCode());
        assertEquals(500, told[0]);
        // With the server stopped, the connection fails: httpGet returns null, and the listener
        // gets code 0 along with the exception.
        server.stop(0);
        assertNull(HttpUtils.httpGet(null, "https://api.passport.example/ok", null, 2000, false, null, false, listener));
        assertEquals(0, told[0]);
        assertNotNull(error[0]);
    }

    @Test
    public void cachableGetsAreAnsweredFromTheCacheUntilARefresh() {
        String url = "https://api.passport.example/modules?location=home";
        // The URL is marked cachable before the first request, so that request's answer is stored.
        LocalCacheManager.getInstance().setCachable(url);
        assertEquals(200, HttpUtils.httpGets(url, null).getErrorCode());
        // The second answer still ends in hit=1, so it came from the cache, and the cached pair
        // holds the same body.
        assertTrue(HttpUtils.httpGets(url, null).getData().endsWith("hit=1"));
        assertTrue(LocalCacheManager.getInstance().getLocalPair(url).second.endsWith("hit=1"));
        // After setForceReresh, the next httpGets goes to the server again, making two real
        // requests in all.
        LocalCacheManager.getInstance().setForceReresh(url);
        assertTrue(HttpUtils.httpGets(url, null).getData().endsWith("hit=2"));
        assertEquals(2, hits.get());
    }

    @Test
    public void gzipAnswersAreInflated() {
        // With the last argument true, the gzip-compressed echo comes back inflated to readable
        // text.
        BaseLocalModel m = HttpUtils.httpGet("https://api.passport.example/gz", "a=1", 5000, true);
        assertTrue(m.getData(), m.getData().startsWith("GET /gz?a=1"));
    }
}
