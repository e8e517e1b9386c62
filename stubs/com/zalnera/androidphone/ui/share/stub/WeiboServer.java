/*
 * Stand-in for Weibo's web API (api.weibo.com). Not the real service: it answers on 127.0.0.1 the
 * calls the app's Weibo share makes, in their JSON: a post (statuses/update) is taken for the one
 * access token a test sets (else error 21315, expired sign-in), the same text twice is error 20019;
 * the user lookup (users/show) gives the screen name. Hosts reach it through the server_hosts
 * settings.
 */
package com.zalnera.androidphone.ui.share.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboServer {
    private final HttpServer server;
    private final String token;
    private final String screenName;
    private final List<String> posts = new ArrayList<String>();

    public WeiboServer(String token, String screenName) throws IOException {
        this.token = token;
        this.screenName = screenName;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The texts posted so far. */
    public synchronized List<String> posts() {
        return new ArrayList<String>(posts);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        params.putAll(parse(read(ex.getRequestBody())));
        String answer;
        if (!token.equals(params.get("access_token"))) {
            answer = "{\"error_code\":21315,\"error\":\"expired_token\"}";
        } else if (path.equals("/2/statuses/update.json")) {
            String status = params.get("status");
            if (posts.contains(status)) {
                answer = "{\"error_code\":20019,\"error\":\"repeated content\"}";
            } else {
                posts.add(status);
                answer = "{\"id\":" + posts.size() + ",\"text\":\"posted\"}";
            }
        } else if (path.equals("/2/users/show.json")) {
            answer = "{\"id\":\"" + params.get("uid") + "\",\"screen_name\":\"" + screenName + "\"}";
        } else {
            answer = "{\"error_code\":10014,\"error\":\"unknown api\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
