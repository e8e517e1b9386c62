/*
 * Stand-in for the account sync server (favourites and play history) that SyncManager talks to.
 * Not the real server: it keeps each user's records of each category in memory, on 127.0.0.1.
 */
package com.zalnera.android.data.sync.stub;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /sync/records: GET (username, token, category) answers {"errorCode":0,"result":[records]},
 * newest first ("time", or "syncTime" for play history); POST (the same, and "records": a JSON
 * array) applies each record by its "op": "add" keeps it in place of the one of its "vid",
 * "delete" drops that one. A token that addUser did not give the user answers {"errorCode":401}.
 */
public class SyncServer {
    private final HttpServer server;
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Map<String, JSONObject>> records = new HashMap<String, Map<String, JSONObject>>();

    public SyncServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sync/records", this::handle);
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

    public synchronized void addUser(String username, String token) {
        tokens.put(username, token);
    }

    /** The user's records of the category, newest first. */
    public synchronized List<JSONObject> records(String username, String category) {
        List<JSONObject> list = new ArrayList<JSONObject>(category(username, category).values());
        list.sort((a, b) -> time(b).compareTo(time(a)));
        return list;
    }

    /** A record that another device sent. */
    public synchronized void put(String username, String category, JSONObject record) {
        category(username, category).put(record.optString("vid"), record);
    }

    private Map<String, JSONObject> category(String username, String category) {
        return records.computeIfAbsent(username + "/" + category, k -> new LinkedHashMap<String, JSONObject>());
    }

    private static String time(JSONObject o) {
        return o.has("syncTime") ? o.optString("syncTime") : o.optString("time");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        }
        String body;
        try {
            body = answer(ex.getRequestMethod(), params);
        } catch (JSONException e) {
            body = "{\"errorCode\":400}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized String answer(String method, Map<String, String> p) throws JSONException {
        String user = p.get("username");
        String token = tokens.get(user);
        if (token == null || !token.equals(p.get("token"))) {
            return "{\"errorCode\":401}";
        }
        String category = p.get("category");
        if ("POST".equals(method)) {
            JSONArray list = new JSONArray(p.containsKey("records") ? p.get("records") : "[]");
            for (int i = 0; i < list.length(); i++) {
                JSONObject r = list.getJSONObject(i);
                String op = (String) r.remove("op");
                if ("delete".equals(op)) {
                    category(user, category).remove(r.optString("vid"));
                } else {
                    put(user, category, r);
                }
            }
            return "{\"errorCode\":0}";
        }
        return new JSONObject().put("errorCode", 0).put("result", new JSONArray(records(user, category))).toString();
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
