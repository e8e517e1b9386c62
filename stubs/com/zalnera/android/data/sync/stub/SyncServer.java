/*
 * Stand-in for the account sync server (favourites and play history) that SyncManager talks to.
 * Not the real server: it keeps each user's records of each category in memory, on 127.0.0.1.
 */
package com.zalnera.android.data.sync.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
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
public class SyncServer extends HttpStandIn {
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Map<String, JSONObject>> records = new HashMap<String, Map<String, JSONObject>>();

    public SyncServer(int port) throws IOException {
        super(port, "/sync/records", false);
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

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = fields(ex);
        String body;
        try {
            body = answer(ex.getRequestMethod(), params);
        } catch (JSONException e) {
            body = "{\"errorCode\":400}";
        }
        respond(ex, 200, JSON, body);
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
}
