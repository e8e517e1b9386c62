/*
 * Stand-in for the channel detail page's extra servers (topics and votes, promotions, VIP share
 * tickets). Not the real servers: it answers on 127.0.0.1 from what a test puts in it, in the JSON
 * the detail page's loaders read.
 */
package com.zalnera.androidphone.ui.detail.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Paths: GET /video/status (vid): {"playlists":[topics of the video]}; POST /vote (topic, option):
 * one more vote for the option, {"errorCode":0}, or 404 for an unknown topic or option; GET /detail
 * (channel): {"promotions":[...]}; GET /shareTicket/queryShareTicket (username, channelId):
 * {"errorcode":"0","count":n}. Hosts reach it through the server_hosts settings.
 */
public class DetailExtrasServer {
    private final HttpServer server;
    private final Map<String, JSONArray> topics = new HashMap<String, JSONArray>();
    private final Map<String, JSONArray> promotions = new HashMap<String, JSONArray>();
    private final Map<String, Integer> tickets = new HashMap<String, Integer>();

    public DetailExtrasServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A topic of the video: {"id","type","content","userName","avatarUrl","options":[{"id","name","voteCount"}]}. */
    public synchronized void addTopic(String vid, String json) throws JSONException {
        topics.computeIfAbsent(vid, k -> new JSONArray()).put(new JSONObject(json));
    }

    /** A promotion of the channel: {"id","type","index","title","image","link"}. */
    public synchronized void addPromotion(String channel, String json) throws JSONException {
        promotions.computeIfAbsent(channel, k -> new JSONArray()).put(new JSONObject(json));
    }

    public synchronized void setTickets(String username, String channelId, int count) {
        tickets.put(username + "/" + channelId, count);
    }

    /** The votes the option has now, or -1 when there is no such option. */
    public synchronized int votes(String topicId, String optionId) {
        JSONObject option = option(topicId, optionId);
        return option == null ? -1 : option.optInt("voteCount");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(parse(read(ex.getRequestBody())));
        }
        String body;
        try {
            synchronized (this) {
                body = answer(ex.getRequestURI().getPath(), q);
            }
        } catch (JSONException e) {
            body = "{\"errorCode\":500}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, Map<String, String> q) throws JSONException {
        switch (path) {
            case "/video/status": {
                JSONArray list = topics.get(q.get("vid"));
                return new JSONObject().put("playlists", list == null ? new JSONArray() : list).toString();
            }
            case "/vote": {
                JSONObject option = option(q.get("topic"), q.get("option"));
                if (option == null) {
                    return "{\"errorCode\":404}";
                }
                option.put("voteCount", String.valueOf(option.optInt("voteCount") + 1));
                return "{\"errorCode\":0}";
            }
            case "/detail": {
                JSONArray list = promotions.get(q.get("channel"));
                return new JSONObject().put("promotions", list == null ? new JSONArray() : list).toString();
            }
            case "/shareTicket/queryShareTicket": {
                Integer count = tickets.get(q.get("username") + "/" + q.get("channelId"));
                return new JSONObject().put("errorcode", "0").put("count", count == null ? 0 : count).toString();
            }
            default:
                return "{\"errorCode\":404}";
        }
    }

    private JSONObject option(String topicId, String optionId) {
        for (JSONArray list : topics.values()) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject topic = list.optJSONObject(i);
                if (topic != null && topic.optString("id").equals(topicId)) {
                    JSONArray options = topic.optJSONArray("options");
                    for (int k = 0; options != null && k < options.length(); k++) {
                        if (options.optJSONObject(k).optString("id").equals(optionId)) {
                            return options.optJSONObject(k);
                        }
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
