/*
 * Stand-in for the sports live server (competitions with their modules, quiz topics and their
 * votes). Not the real server: it answers on 127.0.0.1 from what a test puts in it, in the JSON
 * the sports live page's loaders read.
 */
package com.zalnera.androidphone.ui.live.stub;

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
 * Paths: GET /competition (id): {"competition": {...}, "modules": [...]}, or {"errorCode":404}
 * for an unknown one; GET /topics (competition, type): {"topics": [...]}; POST /vote (topic,
 * option, username): one more vote for the option, {"errorCode":0}, or {"errorCode":404} for an
 * unknown topic or option. Hosts reach it through the server_hosts settings.
 */
public class SportsLiveServer {
    private final HttpServer server;
    private final Map<String, JSONObject> competitions = new HashMap<String, JSONObject>();
    private final Map<String, JSONArray> topics = new HashMap<String, JSONArray>();

    public SportsLiveServer(int port) throws IOException {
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

    /** A competition and its modules: {"competition": {"id", ...}, "modules": [...]}. */
    public synchronized void putCompetition(String json) throws JSONException {
        JSONObject page = new JSONObject(json);
        competitions.put(page.getJSONObject("competition").optString("id"), page);
    }

    /** A quiz topic of the competition: {"id", "title", "options": [{"id", "name", "votes"}]}. */
    public synchronized void addTopic(String competitionId, String json) throws JSONException {
        topics.computeIfAbsent(competitionId, k -> new JSONArray()).put(new JSONObject(json));
    }

    /** The votes the option has now, or -1 when there is no such option. */
    public synchronized int votes(String topicId, String optionId) {
        JSONObject option = option(topicId, optionId);
        return option == null ? -1 : option.optInt("votes");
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
            case "/competition": {
                JSONObject page = competitions.get(q.get("id"));
                return page == null ? "{\"errorCode\":404}" : page.toString();
            }
            case "/topics": {
                JSONArray list = topics.get(q.get("competition"));
                return new JSONObject().put("topics", list == null ? new JSONArray() : list).toString();
            }
            case "/vote": {
                JSONObject option = option(q.get("topic"), q.get("option"));
                if (option == null) {
                    return "{\"errorCode\":404}";
                }
                option.put("votes", option.optInt("votes") + 1);
                return "{\"errorCode\":0}";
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
