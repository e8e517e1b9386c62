/*
 * Stand-in for the channel detail page's extra servers (topics and votes, promotions, VIP share
 * tickets). Not the real servers: it answers on 127.0.0.1 from what a test puts in it, in the JSON
 * the detail page's loaders read.
 */
package com.zalnera.androidphone.ui.detail.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Paths: GET /video/status (vid): {"playlists":[topics of the video]}; POST /vote (topic, option):
 * one more vote for the option, {"errorCode":0}, or 404 for an unknown topic or option; GET /detail
 * (channel): {"promotions":[...]}; GET /shareTicket/queryShareTicket (username, channelId):
 * {"errorcode":"0","count":n}. Hosts reach it through the server_hosts settings.
 */
public class DetailExtrasServer extends HttpStandIn {
    private final Map<String, JSONArray> topics = new HashMap<String, JSONArray>();
    private final Map<String, JSONArray> promotions = new HashMap<String, JSONArray>();
    private final Map<String, Integer> tickets = new HashMap<String, Integer>();

    public DetailExtrasServer(int port) throws IOException {
        super(port);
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
}
