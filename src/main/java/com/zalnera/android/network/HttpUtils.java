/*
 * Builds query strings and signed headers, then sends every GET and POST through one private
 * request method. That method opens an HttpURLConnection on the resolved host, writes any body,
 * reads the answer (decompressed when the server says gzip) and wraps status, text and expiry time
 * into a BaseLocalModel. The httpGet overloads only fill in defaults and all lead to the
 * eleven-argument httpGet, which consults LocalCacheManager before and after the request. A
 * failure reaches the caller as null or a non-200 errorCode, and reaches the optional listener
 * through httpStateError.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.util.FileUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * The app's HTTP: GET and POST that answer a BaseLocalModel holding the status (errorCode) and
 * the body (data), or null when no answer came (no connection, timeout). Urls go through
 * ServerHosts first; GETs of urls marked in LocalCacheManager are answered from there while fresh.
 */
public class HttpUtils {
    /** Used where a caller passes no timeout (0). */
    public static final int DEFAULT_TIMEOUT = 30000;
    /** How long a kept answer stays fresh when the server gives no max-age. */
    static final long DEFAULT_CACHE_MILLIS = 10 * 60 * 1000L;
    /**
     * Finds the seconds in a Cache-Control value such as "public, max-age=300"; maxAge turns that
     * into 300000 ms.
     */
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");

    /** Told of each failed request: the HTTP status (0 when none came) and the exception, if any. */
    public abstract static class HttpListener {
        public abstract void httpStateError(int responseCode, Exception exception);
    }

    /** "k=v&k2=v2" of the bundle's entries in key order, values URL-encoded. */
    public static String generateQuery(Bundle params) {
        return generateQuery(params, true);
    }

    public static String generateQuery(Bundle params, boolean encode) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // TreeSet sorts the keys so the same bundle always gives the same text. This matters
        // because the text becomes part of the url used as the cache key, and may feed a
        // signature.
        for (String key : new TreeSet<String>(params.keySet())) {
            Object value = params.get(key);
            // Null values are dropped entirely rather than sent as "key=null"; String.valueOf
            // turns other values, such as an int 5, into "5".
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // With encode false the value goes in raw, so an '&' or '=' inside it would split it
            // into extra pairs.
            sb.append(key).append('=').append(encode ? encode(String.valueOf(value)) : String.valueOf(value));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this branch is not expected to run. It becomes an
            // unchecked exception so that callers need not catch it.
            throw new IllegalStateException(e);
        }
    }

    /** The headers of a signed request: the login token and the MD5 of "params&token". */
    public static HashMap<String, String> addVerifyHearder(String token, String params) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // A null or empty token leaves this header out, but the signature below is still computed
        // with an empty token.
        if (!TextUtils.isEmpty(token)) {
            headers.put("cobratoken", token);
        }
        // With params "a=1" and token "t" the hash is of "a=1&t"; with both null it is of "&". The
        // joiner and the null-to-empty rule decide the value sent.
        headers.put("verify", MD5.MD5_32((params == null ? "" : params) + "&" + (token == null ? "" : token)));
        return headers;
    }

    public static BaseLocalModel httpGet(String url, String query) {
        return httpGet(url, query, DEFAULT_TIMEOUT);
    }

    public static BaseLocalModel httpGet(String url, String query, int timeout) {
        return httpGet(url, query, timeout, false);
    }

    public static BaseLocalModel httpGet(String url, String query, int timeout, boolean gzip) {
        return httpGet(url, query, timeout, gzip, null);
    }

    public static BaseLocalModel httpGet(String url, String query, Map<String, String> headers) {
        return httpGet(url, query, DEFAULT_TIMEOUT, false, headers);
    }

    public static BaseLocalModel httpGet(String url, Bundle params, Map<String, String> headers) {
        return httpGet(url, generateQuery(params), DEFAULT_TIMEOUT, false, headers);
    }

    public static BaseLocalModel httpGet(String url, String query, int timeout, boolean gzip, Map<String, String> headers) {
        // No context is passed, so request skips its network check; the cache is used and no
        // listener is told.
        return httpGet(null, url, query, timeout, gzip, headers, true, null);
    }

    /** GET with the url's params in a bundle. */
    public static BaseLocalModel httpGets(String url, Bundle params) {
        // Gives the same result as httpGet(url, params, headers) with null headers.
        return httpGet(url, generateQuery(params), DEFAULT_TIMEOUT, false, null);
    }

    public static BaseLocalModel httpGet(Context context, String url, String query, int timeout, boolean gzip,
                                         Map<String, String> headers, boolean useCache, HttpListener listener) {
        // The defaults are no cookie, no retries (one attempt) and redirects followed.
        return httpGet(context, url, query, timeout, gzip, headers, useCache, null, listener, 0, true);
    }

    /**
     * The GET all others come to. query is appended after '?' (or '&' when the url has one);
     * with a context and no connection it fails at once; retries counts further tries after an
     * I/O failure.
     */
    public static BaseLocalModel httpGet(Context context, String url, String query, int timeout, boolean gzip,
                                         Map<String, String> headers, boolean useCache, String cookie,
                                         HttpListener listener, int retries, boolean followRedirects) {
        // The cache key is the full url with its query, but the cachable check uses the url alone.
        // One setCachable mark therefore covers every query of that url, each kept in its own
        // file.
        String full = withQuery(url, query);
        LocalCacheManager cache = LocalCacheManager.getInstance();
        boolean cachable = useCache && cache.isCachable(url);
        // && stops before takeForceRefresh for urls that are not cachable, so a mark on such a url
        // is never used up. A used mark is gone even if the request then fails.
        if (cachable && !cache.takeForceRefresh(url)) {
            Pair<Long, String> kept = cache.getLocalPair(full);
            // kept.first is the expiry time. A fresh kept answer comes back as status 200, with no
            // network use and with its first expiry.
            if (kept != null && kept.first > System.currentTimeMillis()) {
                return model(200, kept.second, kept.first);
            }
        }
        BaseLocalModel model = request("GET", context, full, null, timeout, gzip, headers, cookie, listener, retries, followRedirects);
        // Only 200 answers are kept, so an error page or a null answer never replaces a good kept
        // one.
        if (cachable && model != null && model.getErrorCode() == 200) {
            cache.put(full, model.getExpire(), model.getData());
        }
        return model;
    }

    /** POST of the bundle as a form. */
    public static BaseLocalModel httpPost(String url, Bundle params) {
        return httpPost(url, params, DEFAULT_TIMEOUT, null);
    }

    public static BaseLocalModel httpPost(String url, Bundle params, int timeout, String cookie) {
        // Form posts go with no context, gzip, listener or retries, so the network check is
        // skipped and one failure returns null.
        HttpEntity form = new StringEntity(generateQuery(params), ContentType.create("application/x-www-form-urlencoded", "UTF-8"));
        return request("POST", null, url, form, timeout, false, null, cookie, null, 0, true);
    }

    public static BaseLocalModel httpPost(String url, HttpEntity entity, int timeout, String cookie, boolean gzip,
                                          Map<String, String> headers, HttpListener listener, boolean followRedirects,
                                          int retries) {
        return request("POST", null, url, entity, timeout, gzip, headers, cookie, listener, retries, followRedirects);
    }

    /** An opened (not yet sent) connection to the url, where the host is first resolved. */
    public static HttpURLConnection openConnection(String url, boolean gzip, Map<String, String> headers, int timeout)
            throws IOException {
        // ServerHosts.resolve may swap scheme and host, so the connection can go elsewhere than
        // the url names, while httpGet's cache key stays the unresolved url.
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerHosts.resolve(url)).openConnection();
        // A timeout of 0 or less becomes 30 s. It applies to connect and to read separately, so
        // one attempt can wait about twice that.
        int t = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        conn.setConnectTimeout(t);
        conn.setReadTimeout(t);
        if (gzip) {
            conn.setRequestProperty("Accept-Encoding", "gzip");
        }
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                // Entries with a null value are left out rather than sent.
                if (h.getValue() != null) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
        }
        return conn;
    }

    private static String withQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    private static BaseLocalModel request(String method, Context context, String url, HttpEntity body, int timeout,
                                          boolean gzip, Map<String, String> headers, String cookie,
                                          HttpListener listener, int retries, boolean followRedirects) {
        // A missing network fails with status 0 before any attempt or retry; with no context the
        // attempt itself finds out.
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            fail(listener, 0, new IOException("no network"));
            return null;
        }
        IOException last = null;
        // retries 2 means up to three attempts, and a negative value still gives one. Only an
        // IOException leads to another try: any HTTP status, even 500, returns at once.
        for (int attempt = 0; attempt <= Math.max(0, retries); attempt++) {
            HttpURLConnection conn = null;
            try {
                conn = openConnection(url, gzip, headers, timeout);
                conn.setRequestMethod(method);
                conn.setInstanceFollowRedirects(followRedirects);
                if (!TextUtils.isEmpty(cookie)) {
                    conn.setRequestProperty("Cookie", cookie);
                }
                if (body != null) {
                    conn.setDoOutput(true);
                    // A Content-Type passed in headers wins over the entity's own; openConnection
                    // has already set it, so it is not overwritten here.
                    if (body.getContentType() != null && (headers == null || !headers.containsKey("Content-Type"))) {
                        conn.setRequestProperty("Content-Type", body.getContentType().getValue());
                    }
                    // Opening the output stream starts the request, so every property and header
                    // must be set before this line.
                    OutputStream out = conn.getOutputStream();
                    body.writeTo(out);
                    out.close();
                }
                // getResponseCode blocks until the status arrives, and an IOException it throws
                // counts as a failed attempt.
                int status = conn.getResponseCode();
                // The body is read for error statuses too, so the caller gets the server's error
                // text in data.
                String data = readBody(conn, status);
                // Any status but 200, including 204, is reported to the listener, yet the model is
                // still returned; the caller must check getErrorCode itself.
                if (status != HttpURLConnection.HTTP_OK) {
                    fail(listener, status, null);
                }
                // expire is now plus max-age: "max-age=60" at time T gives T + 60000, and no such
                // header gives T + 600000. httpGet stores this value and checks it later.
                return model(status, data, System.currentTimeMillis() + maxAge(conn.getHeaderField("Cache-Control")));
            } catch (IOException e) {
                last = e;
                LogUtils.error(method + " " + url + ": " + e);
            } finally {
                // disconnect runs after the model is built, so the body has already been read.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Reached only when every attempt threw; last holds the final exception.
        fail(listener, 0, last);
        return null;
    }

    private static void fail(HttpListener listener, int status, Exception e) {
        if (listener != null) {
            listener.httpStateError(status, e);
        }
    }

    private static long maxAge(String cacheControl) {
        Matcher m = cacheControl == null ? null : MAX_AGE.matcher(cacheControl);
        // A digit run too long for a long makes parseLong give 0, so the answer expires at once
        // and is fetched again next time.
        return m != null && m.find() ? ParseUtil.parseLong(m.group(1)) * 1000 : DEFAULT_CACHE_MILLIS;
    }

    private static String readBody(HttpURLConnection conn, int status) throws IOException {
        // For 4xx and 5xx the body comes from getErrorStream, which may be null; data is then
        // null.
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return null;
        }
        try {
            // The body is decompressed only when the server labels it gzip, so asking for gzip and
            // getting a plain reply still reads correctly.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            return FileUtil.readStream(in);
        } finally {
            // Closing the outer stream also closes the connection stream it wraps.
            in.close();
        }
    }

    private static BaseLocalModel model(int status, String data, long expire) {
        BaseLocalModel model = new BaseLocalModel();
        model.setErrorCode(status);
        model.setData(data);
        model.setExpire(expire);
        return model;
    }
}
