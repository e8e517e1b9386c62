/*
 * Stand-in for the sports live server (competitions with their modules, quiz topics and their
 * votes). Not the real server: it answers on 127.0.0.1 from what a test puts in it, in the JSON
 * the sports live page's loaders read.
 */
package com.zalnera.androidphone.ui.live.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Paths: GET /competition (id): {"competition": {...}, "modules": [...]}, or {"errorCode":404}
 * for an unknown one; GET /topics (competition, type): {"topics": [...]}; POST /vote (topic,
 * option, username): one more vote for the option, {"errorCode":0}, or {"errorCode":404} for an
 * unknown topic or option. Hosts reach it through the server_hosts settings.
 */
public class SportsLiveServer extends HttpStandIn {
    private final Map<String, JSONObject> competitions = new HashMap<String, JSONObject>();
    private final Map<String, JSONArray> topics = new HashMap<String, JSONArray>();

    public SportsLiveServer(int port) throws IOException {
        super(port);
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

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = fields(ex);
        String body;
        try {
            synchronized (this) {
                body = answer(ex.getRequestURI().getPath(), q);
            }
        } catch (JSONException e) {
            body = "{\"errorCode\":500}";
        }
        respond(ex, 200, JSON, body);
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
}
