/*
 * Each instance copies its parameters when it is made, and send() encodes them once: appended to
 * the address for a GET, written as a form body for a POST. Requests run on a shared cached thread
 * pool. The callback variant posts the outcome to the main looper, and the plain variant drops it.
 * Addresses starting with SERVICE_HOST are rewritten through the current service base at send
 * time, so a new base affects only requests sent after the change.
 */
package cn.com.zalrivik.venvy.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request of the SDK: a GET with query parameters or a POST of a form, run on the SDK's
 * worker thread, its answer handed to a ResponseCallback on the main thread.
 * <p>
 * The service's host is {@link #SERVICE_HOST}; {@link #setServiceBase(String)} points it
 * elsewhere (a test points it at a server on this machine).
 */
public final class HttpRequest {
    /** The address the SDK's code names for its service. */
    public static final String SERVICE_HOST = "http://service.example";
    /**
     * A cached pool makes threads as needed and reuses idle ones, so concurrent requests do not
     * wait on each other.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static volatile String serviceBase = SERVICE_HOST;

    private final String method;
    private final String url;
    private final Map<String, String> params;
    /**
     * Written on a worker thread and read from the caller's thread, hence volatile. It changes
     * only when an answer carries a usable Date header.
     */
    private volatile long serverTimeOffset;

    private HttpRequest(String method, String url, Map<String, String> params) {
        this.method = method;
        this.url = url;
        // Because of the copy, later changes to the caller's map do not affect this request. A
        // null map sends no parameters.
        this.params = params != null ? new LinkedHashMap<>(params) : new LinkedHashMap<String, String>();
    }

    /** Where requests to SERVICE_HOST go, e.g. "http://127.0.0.1:8080". */
    public static void setServiceBase(String base) {
        serviceBase = base;
    }

    public static HttpRequest post(String url, Map<String, String> params) {
        return new HttpRequest("POST", url, params);
    }

    public static HttpRequest get(String url, Map<String, String> params) {
        return new HttpRequest("GET", url, params);
    }

    /** The address actually asked: the service host replaced by the configured base. */
    static String resolve(String url) {
        // Only the prefix is swapped: SERVICE_HOST followed by /api/tags becomes the base followed
        // by /api/tags. Other URLs pass through unchanged.
        return url.startsWith(SERVICE_HOST) ? serviceBase + url.substring(SERVICE_HOST.length()) : url;
    }

    static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (IOException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
        return sb.toString();
    }

    /**
     * The server's clock minus this device's, in ms, from the answer's Date header ("0" before the
     * answer or without that header).
     */
    public String getServerTime() {
        return String.valueOf(serverTimeOffset);
    }

    /** Sends the request and drops the answer. */
    public void execute() {
        WORKER.execute(() -> {
            try {
                send();
            } catch (IOException ignored) {
                // a report that does not arrive is not retried
            }
        });
    }

    /** Sends the request; the callback hears of it on the main thread. */
    public void execute(final ResponseCallback callback) {
        // The handler is bound to the main looper rather than to the calling thread, so execute
        // can be called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            try {
                final String body = send();
                main.post(() -> callback.onResponse(body));
            } catch (final IOException e) {
                main.post(() -> callback.onFailure(e));
            }
        });
    }

    String send() throws IOException {
        String query = encode(params);
        String target = resolve(url);
        if ("GET".equals(method) && query.length() > 0) {
            // The parameters join an existing query with & or start a new one with ?.
            target += (target.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            byte[] form = query.getBytes(StandardCharsets.UTF_8);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form);
            }
        }
        try {
            int code = c.getResponseCode();
            // The offset is taken before the status check, so an error answer updates it too. A
            // missing or unreadable Date gives 0 and leaves the old value.
            long date = c.getHeaderFieldDate("Date", 0);
            if (date != 0) {
                serverTimeOffset = date - System.currentTimeMillis();
            }
            // Any status outside 200-299 becomes an IOException, which the callback variant passes
            // to onFailure.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + target);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the answer declares.
                return buf.toString("UTF-8");
            }
        } finally {
            c.disconnect();
        }
    }
}
